/*
 * Describes tyre fitting: a rim ingredient, a tyre ingredient, a result, a duration and an fe
 * value, decoded by CODEC from JSON and by FLUX from the network. deQuoiMonter checks a
 * MontagePneuInput against the recipe, while m_5818_ rejects every input. duree and fe fall back
 * to the class defaults when they are omitted.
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
 * Montage d'un pneu sur une jante.
 *
 * JSON :
 *   "jante": {"item": "..."},
 *   "pneu":   {"tag": "..."},
 *   "result": {"id": "...", "count": 1},
 *   "duree": 200,   // optionnels
 *   "fe": 40
 */
public record MontagePneuRecipe(Ingredient jante, Ingredient pneu, ItemStack resultat,
                                int duree, int fe) implements Recipe<MontagePneuInput> {

    /**
     * Defaults that CODEC applies when duree or fe is missing from the JSON.
     */
    public static final int DUREE_PAR_DEFAUT = 200;
    public static final int FE_PAR_DEFAUT = 40;

    @Override
    public ResourceLocation m_6423_() {
        return Recettes.id(this);
    }

    /**
     * jante, pneu and result are required; only duree and fe are optional.
     */
    public static final MapCodec<MontagePneuRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codecs.INGREDIENT_NONEMPTY.fieldOf("jante").forGetter(MontagePneuRecipe::jante),
            Codecs.INGREDIENT_NONEMPTY.fieldOf("pneu").forGetter(MontagePneuRecipe::pneu),
            Codecs.ITEM_STACK.fieldOf("result").forGetter(MontagePneuRecipe::resultat),
            Codec.INT.optionalFieldOf("duree", DUREE_PAR_DEFAUT).forGetter(MontagePneuRecipe::duree),
            Codec.INT.optionalFieldOf("fe", FE_PAR_DEFAUT).forGetter(MontagePneuRecipe::fe)
    ).apply(i, MontagePneuRecipe::new));

    /**
     * Field order must match on encode and decode: jante, pneu, resultat, duree, fe.
     */
    public static final StreamCodec<FriendlyByteBuf, MontagePneuRecipe> FLUX = StreamCodec.composite(
            ByteBufCodecs.INGREDIENT, MontagePneuRecipe::jante,
            ByteBufCodecs.INGREDIENT, MontagePneuRecipe::pneu,
            ByteBufCodecs.ITEM_STACK, MontagePneuRecipe::resultat,
            ByteBufCodecs.VAR_INT, MontagePneuRecipe::duree,
            ByteBufCodecs.VAR_INT, MontagePneuRecipe::fe,
            MontagePneuRecipe::new);

    /**
     * Vrai si la case jante contient une jante acceptée ou un objet déjà du type du
     * résultat, et si le pneu convient.
     */
    public boolean deQuoiMonter(MontagePneuInput entree) {
        // The rim slot passes either through the jante ingredient or when its stack holds the same
        // item as resultat, while the tyre slot has no such alternative. Stack counts are not
        // checked.
        return (jante.test(entree.jante()) || entree.jante().m_150930_(resultat.m_41720_()))
                && pneu.test(entree.pneu());
    }

    @Override
    public boolean m_5818_(MontagePneuInput entree, Level level) {
        // The value is constant whatever the input or level.
        return false; // l'appariement passe par deQuoiMonter
    }

    @Override
    public ItemStack m_5874_(MontagePneuInput entree, RegistryAccess access) {
        // Returns m_41777_ of resultat, whereas m_8043_ returns resultat itself.
        return resultat.m_41777_();
    }

    @Override
    public boolean m_8004_(int largeur, int hauteur) {
        // No grid constraint applies, since the input has two fixed slots.
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return resultat;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Atelier.MONTAGE_PNEU_SERIALISEUR.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Atelier.MONTAGE_PNEU.get();
    }

    /** Sérialiseur : codec JSON et flux réseau. */
    public static class Serialiseur implements SerialiseurRecette<MontagePneuRecipe> {
        @Override public MapCodec<MontagePneuRecipe> codec() { return CODEC; }
        @Override public StreamCodec<FriendlyByteBuf, MontagePneuRecipe> streamCodec() { return FLUX; }
    }
}
