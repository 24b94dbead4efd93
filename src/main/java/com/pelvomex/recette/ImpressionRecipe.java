/*
 * Holds a printer recipe: the result stack, the powder cost, the duration and the energy. CODEC
 * reads it from recipe data and fills in defaults for the three numbers, while FLUX sends the same
 * fields over the network. Because matches returns false, input-based recipe lookups never select
 * it. assemble hands out a copy of the result, while getResultItem returns the held stack itself.
 */
package com.pelvomex.recette;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.pelvomex.Atelier;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Une recette d'imprimante 3D : le modèle à imprimer, la poudre qu'il coûte,
 * la durée de l'impression et l'énergie demandée.
 */
public record ImpressionRecipe(ItemStack resultat, int poudre, int duree, int fe)
        implements Recipe<ImpressionInput> {

    /** Valeurs posées quand le fichier de recette ne les donne pas. */
    public static final int DUREE_PAR_DEFAUT = 400;
    /**
     * FE_PAR_DEFAUT is the energy default; the powder cost has its own default of 1, given in
     * CODEC.
     */
    public static final int FE_PAR_DEFAUT = 64;

    /**
     * Only "result" is required; for example, a recipe giving just a result gets poudre 1, duree
     * 400 and fe 64.
     */
    public static final MapCodec<ImpressionRecipe> CODEC = RecordCodecBuilder.mapCodec(constructeur ->
            constructeur.group(
                    ItemStack.CODEC.fieldOf("result").forGetter(ImpressionRecipe::resultat),
                    Codec.INT.optionalFieldOf("poudre", 1).forGetter(ImpressionRecipe::poudre),
                    Codec.INT.optionalFieldOf("duree", DUREE_PAR_DEFAUT).forGetter(ImpressionRecipe::duree),
                    Codec.INT.optionalFieldOf("fe", FE_PAR_DEFAUT).forGetter(ImpressionRecipe::fe))
                    .apply(constructeur, ImpressionRecipe::new));

    /**
     * The field order here matches the record's constructor order, with each integer encoded as a
     * variable-length int.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ImpressionRecipe> FLUX =
            StreamCodec.composite(
                    ItemStack.STREAM_CODEC, ImpressionRecipe::resultat,
                    ByteBufCodecs.VAR_INT, ImpressionRecipe::poudre,
                    ByteBufCodecs.VAR_INT, ImpressionRecipe::duree,
                    ByteBufCodecs.VAR_INT, ImpressionRecipe::fe,
                    ImpressionRecipe::new);

    // La recette ne se reconnaît jamais par son entrée.
    @Override
    public boolean matches(ImpressionInput entree, Level monde) {
        return false;
    }

    @Override
    public ItemStack assemble(ImpressionInput entree, HolderLookup.Provider registres) {
        // Returns a copy so the caller can change the count without altering the stored result.
        return resultat.copy();
    }

    @Override
    public boolean canCraftInDimensions(int largeur, int hauteur) {
        // Returning true imposes no grid size limit.
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registres) {
        // Unlike assemble, this returns the recipe's own instance, not a copy.
        return resultat;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Atelier.IMPRESSION_SERIALISEUR.get();
    }

    @Override
    public RecipeType<?> getType() {
        return Atelier.IMPRESSION.get();
    }

    /**
     * Exposes both codecs, CODEC for recipe data and FLUX for network transfer.
     */
    public static class Serialiseur implements RecipeSerializer<ImpressionRecipe> {
        @Override
        public MapCodec<ImpressionRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ImpressionRecipe> streamCodec() {
            return FLUX;
        }
    }
}
