/*
 * Describes a single-input milling recipe over LaminageInput: an ingredient, a minimum stack
 * count, a result stack and a duration. CODEC and FLUX decode it from JSON and from the network,
 * and Serialiseur exposes both. m_7707_ and m_6671_ point at the Atelier milling entries, which
 * keeps it a recipe type separate from LaminageRecipe even though both use the same input.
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

/**
 * Recette de fraisage : une entrée, en quantité suffisante, donne un résultat.
 *
 * JSON :
 *   "ingredient": {"item": "..."},
 *   "count": 1,                      // défaut 1 : quantité minimale requise
 *   "result": {"id": "...", "count": ...},
 *   "duree": 120                     // optionnel, défaut 120
 */
public record FraisageRecipe(Ingredient entree, int combien, ItemStack resultat, int duree)
        implements Recipe<LaminageInput> {

    /**
     * Duration that CODEC uses when the JSON omits duree.
     */
    public static final int DUREE_PAR_DEFAUT = 120;

    /** Identifiant de la recette, fourni par Recettes. */
    @Override
    public ResourceLocation m_6423_() {
        return Recettes.id(this);
    }

    /**
     * count falls back to 1 and duree falls back to DUREE_PAR_DEFAUT; ingredient and result are
     * required.
     */
    public static final MapCodec<FraisageRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codecs.INGREDIENT_NONEMPTY.fieldOf("ingredient").forGetter(FraisageRecipe::entree),
            Codec.INT.optionalFieldOf("count", 1).forGetter(FraisageRecipe::combien),
            Codecs.ITEM_STACK.fieldOf("result").forGetter(FraisageRecipe::resultat),
            Codec.INT.optionalFieldOf("duree", DUREE_PAR_DEFAUT).forGetter(FraisageRecipe::duree)
    ).apply(i, FraisageRecipe::new));

    /**
     * Encodes fields in the same order as the record components, and both ends must agree on that
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, FraisageRecipe> FLUX = StreamCodec.composite(
            ByteBufCodecs.INGREDIENT, FraisageRecipe::entree,
            ByteBufCodecs.VAR_INT, FraisageRecipe::combien,
            ByteBufCodecs.ITEM_STACK, FraisageRecipe::resultat,
            ByteBufCodecs.VAR_INT, FraisageRecipe::duree,
            FraisageRecipe::new);

    @Override
    public boolean m_5818_(LaminageInput inv, Level level) {
        ItemStack charge = inv.m_8020_(0);
        // Requires the ingredient test to pass and at least combien items: with combien 4, a
        // matching stack of 3 fails and a stack of 4 passes. LaminageInput returns its single
        // stack for any index, so reading slot 0 gets that stack.
        return entree.test(charge) && charge.m_41613_() >= combien;
    }

    @Override
    public ItemStack m_5874_(LaminageInput inv, RegistryAccess access) {
        // Returns m_41777_ of resultat, while m_8043_ returns resultat itself.
        return resultat.m_41777_();
    }

    @Override
    public boolean m_8004_(int largeur, int hauteur) {
        // No size constraint applies, since the recipe has a single input slot.
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return resultat;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // The ingredient list holds only entree; count and duration are not part of it.
        NonNullList<Ingredient> liste = NonNullList.m_122779_();
        liste.add(entree);
        return liste;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Atelier.FRAISAGE_SERIALISEUR.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Atelier.FRAISAGE.get();
    }

    /** Sérialiseur : codec JSON et flux réseau. */
    public static class Serialiseur implements SerialiseurRecette<FraisageRecipe> {
        @Override public MapCodec<FraisageRecipe> codec() { return CODEC; }
        @Override public StreamCodec<FriendlyByteBuf, FraisageRecipe> streamCodec() { return FLUX; }
    }
}
