/*
 * Defines a single-input recipe: the stack in slot 0 must match the entree ingredient and hold at
 * least combien items, and the recipe yields resultat over duree. CODEC reads it from data with a
 * count of 1 and a duration of 80 as defaults. FLUX sends the same four fields in constructor
 * order, and Serialiseur exposes both codecs.
 */
package com.pelvomex.recette;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.Codecs;
import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.SerialiseurRecette;
import com.morecubic.port1201.StreamCodec;
import com.pelvomex.Atelier;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record PoncageRecipe(Ingredient entree, int combien,
        ItemStack resultat, int duree) implements Recipe<LaminageInput> {

    /**
     * Used when the data has no "duree" field.
     */
    public static final int DUREE_PAR_DEFAUT = 80;

    @Override public ResourceLocation m_6423_() { return Recettes.id(this); }

    public static final MapCodec<PoncageRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codecs.INGREDIENT_NONEMPTY.fieldOf("ingredient").forGetter(PoncageRecipe::entree),
            Codec.INT.optionalFieldOf("count", 1).forGetter(PoncageRecipe::combien),
            Codecs.ITEM_STACK.fieldOf("result").forGetter(PoncageRecipe::resultat),
            Codec.INT.optionalFieldOf("duree", DUREE_PAR_DEFAUT).forGetter(PoncageRecipe::duree)
    ).apply(instance, PoncageRecipe::new));

    /**
     * The values are handed to the constructor in this order, so the list must follow the record's
     * parameters.
     */
    public static final StreamCodec<FriendlyByteBuf, PoncageRecipe> FLUX = StreamCodec.composite(
            ByteBufCodecs.INGREDIENT, PoncageRecipe::entree,
            ByteBufCodecs.VAR_INT, PoncageRecipe::combien,
            ByteBufCodecs.ITEM_STACK, PoncageRecipe::resultat,
            ByteBufCodecs.VAR_INT, PoncageRecipe::duree,
            PoncageRecipe::new);

    /**
     * The parameter entree shadows the record component, so the ingredient is reached as
     * this.entree; without "this." the name refers to the input.
     */
    @Override
    public boolean m_5818_(LaminageInput entree, Level level) {
        ItemStack item = entree.m_8020_(0);
        // With a count of 4, a matching stack of 4 passes and one of 3 fails; nothing is consumed
        // here.
        return this.entree.test(item) && item.m_41613_() >= this.combien;
    }

    @Override
    public ItemStack m_5874_(LaminageInput entree, RegistryAccess registryAccess) {
        // Goes through m_41777_, unlike m_8043_, which returns resultat itself.
        return resultat.m_41777_();
    }

    @Override public boolean m_8004_(int w, int h) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess registryAccess) { return resultat; }

    /**
     * Holds only the one ingredient; combien is not part of the list.
     */
    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> out = NonNullList.m_122779_();
        out.add(entree);
        return out;
    }

    /**
     * Resolved through Atelier on each call.
     */
    @Override public RecipeSerializer<?> m_7707_() { return Atelier.PONCAGE_SERIALISEUR.get(); }
    @Override public RecipeType<?> m_6671_() { return Atelier.PONCAGE.get(); }

    public static class Serialiseur implements SerialiseurRecette<PoncageRecipe> {
        @Override public MapCodec<PoncageRecipe> codec() { return CODEC; }
        @Override public StreamCodec<FriendlyByteBuf, PoncageRecipe> streamCodec() { return FLUX; }
    }
}
