/*
 * Defines a recipe that needs two inputs at once: the stack in slot 0 must match sable and the
 * stack in slot 1 must match plaques, each with a minimum count, and it yields resultat over
 * duree. CODEC reads the recipe from data, FLUX carries the same six fields over a byte buffer,
 * and Serialiseur hands both to the recipe machinery. Matching only inspects the two slots and
 * removes nothing from them.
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

public record MoulageRecipe(Ingredient sable, int combienSable,
        Ingredient plaques, int combienPlaques,
        ItemStack resultat, int duree) implements Recipe<MoulageInput> {

    /**
     * Used when the data has no "duree" field.
     */
    public static final int DUREE_PAR_DEFAUT = 120;

    /**
     * Recettes computes the id from the recipe itself, so the record stores no id.
     */
    @Override public ResourceLocation m_6423_() { return Recettes.id(this); }

    /**
     * Only "sable", "plaques" and "result" are required: a recipe giving just those gets counts of
     * 1 and 1 and a duree of 120.
     */
    public static final MapCodec<MoulageRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codecs.INGREDIENT_NONEMPTY.fieldOf("sable").forGetter(MoulageRecipe::sable),
            Codec.INT.optionalFieldOf("sable_count", 1).forGetter(MoulageRecipe::combienSable),
            Codecs.INGREDIENT_NONEMPTY.fieldOf("plaques").forGetter(MoulageRecipe::plaques),
            Codec.INT.optionalFieldOf("plaques_count", 1).forGetter(MoulageRecipe::combienPlaques),
            Codecs.ITEM_STACK.fieldOf("result").forGetter(MoulageRecipe::resultat),
            Codec.INT.optionalFieldOf("duree", DUREE_PAR_DEFAUT).forGetter(MoulageRecipe::duree)
    ).apply(instance, MoulageRecipe::new));

    /**
     * The values are read in this order and passed to the constructor in this order, so the list
     * must follow the record's parameters; swapping two VAR_INT entries would silently exchange
     * counts or duration.
     */
    public static final StreamCodec<FriendlyByteBuf, MoulageRecipe> FLUX = StreamCodec.composite(
            ByteBufCodecs.INGREDIENT, MoulageRecipe::sable,
            ByteBufCodecs.VAR_INT, MoulageRecipe::combienSable,
            ByteBufCodecs.INGREDIENT, MoulageRecipe::plaques,
            ByteBufCodecs.VAR_INT, MoulageRecipe::combienPlaques,
            ByteBufCodecs.ITEM_STACK, MoulageRecipe::resultat,
            ByteBufCodecs.VAR_INT, MoulageRecipe::duree,
            MoulageRecipe::new);

    @Override
    public boolean m_5818_(MoulageInput entree, Level level) {
        // Slot 0 is tested against sable and slot 1 against plaques, so the two inputs cannot be
        // placed the other way round.
        ItemStack s = entree.m_8020_(0);
        ItemStack p = entree.m_8020_(1);
        // Counts are lower bounds: with sable_count 2, a matching slot holding 3 items passes and
        // one holding 1 fails.
        return sable.test(s) && s.m_41613_() >= combienSable
                && plaques.test(p) && p.m_41613_() >= combienPlaques;
    }

    @Override
    public ItemStack m_5874_(MoulageInput entree, RegistryAccess registryAccess) {
        // Passes resultat through m_41777_, whereas m_8043_ returns the stored instance itself.
        return resultat.m_41777_();
    }

    @Override public boolean m_8004_(int w, int h) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess registryAccess) { return resultat; }

    /**
     * Lists sable then plaques, the same order as the slots; the required counts are not carried
     * in this list.
     */
    @Override
    public NonNullList<Ingredient> m_7527_() {
        NonNullList<Ingredient> out = NonNullList.m_122779_();
        out.add(sable);
        out.add(plaques);
        return out;
    }

    /**
     * Both lookups go through Atelier on every call, so they rely on those registrations existing.
     */
    @Override public RecipeSerializer<?> m_7707_() { return Atelier.MOULAGE_SERIALISEUR.get(); }
    @Override public RecipeType<?> m_6671_() { return Atelier.MOULAGE.get(); }

    public static class Serialiseur implements SerialiseurRecette<MoulageRecipe> {
        @Override public MapCodec<MoulageRecipe> codec() { return CODEC; }
        @Override public StreamCodec<FriendlyByteBuf, MoulageRecipe> streamCodec() { return FLUX; }
    }
}
