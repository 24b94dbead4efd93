/*
 * Describes a laminage recipe over LaminageInput: an ingredient, a minimum count, a result, a
 * duration and a rouleaux value. It has the same structure as FraisageRecipe with one more integer
 * field, carried through CODEC and FLUX and exposed by Serialiseur. m_7707_ and m_6671_ return the
 * Atelier laminage entries.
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
 * Recette de laminage.
 *
 * JSON :
 *   "ingredient": {"item": "..."},
 *   "count": 1,                      // défaut 1 : quantité minimale requise
 *   "result": {"id": "...", "count": ...},
 *   "duree": 100,                    // optionnel, défaut 100
 *   "rouleaux": 4                    // optionnel, défaut 0
 */
public record LaminageRecipe(Ingredient entree, int combien, ItemStack resultat, int duree,
                             int rouleaux) implements Recipe<LaminageInput> {

    /**
     * Duration that CODEC uses when duree is absent from the JSON.
     */
    public static final int DUREE_PAR_DEFAUT = 100;

    /** Identifiant de la recette, fourni par Recettes. */
    @Override
    public ResourceLocation m_6423_() {
        return Recettes.id(this);
    }

    /**
     * count defaults to 1, duree to DUREE_PAR_DEFAUT and rouleaux to 0; ingredient and result must
     * be present.
     */
    public static final MapCodec<LaminageRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codecs.INGREDIENT_NONEMPTY.fieldOf("ingredient").forGetter(LaminageRecipe::entree),
            Codec.INT.optionalFieldOf("count", 1).forGetter(LaminageRecipe::combien),
            Codecs.ITEM_STACK.fieldOf("result").forGetter(LaminageRecipe::resultat),
            Codec.INT.optionalFieldOf("duree", DUREE_PAR_DEFAUT).forGetter(LaminageRecipe::duree),
            Codec.INT.optionalFieldOf("rouleaux", 0).forGetter(LaminageRecipe::rouleaux)
    ).apply(i, LaminageRecipe::new));

    /**
     * Fields are written in component order, with rouleaux last, and the reader on the other side
     * must decode the same sequence.
     */
    public static final StreamCodec<FriendlyByteBuf, LaminageRecipe> FLUX = StreamCodec.composite(
            ByteBufCodecs.INGREDIENT, LaminageRecipe::entree,
            ByteBufCodecs.VAR_INT, LaminageRecipe::combien,
            ByteBufCodecs.ITEM_STACK, LaminageRecipe::resultat,
            ByteBufCodecs.VAR_INT, LaminageRecipe::duree,
            ByteBufCodecs.VAR_INT, LaminageRecipe::rouleaux,
            LaminageRecipe::new);

    @Override
    public boolean m_5818_(LaminageInput inv, Level level) {
        // Reads pile directly and matches when entree accepts it and it holds at least combien
        // items; with combien 2, a stack needs 2 or more.
        return entree.test(inv.pile()) && inv.pile().m_41613_() >= combien;
    }

    @Override
    public ItemStack m_5874_(LaminageInput inv, RegistryAccess access) {
        // Returns m_41777_ of resultat; m_8043_ returns resultat itself.
        return resultat.m_41777_();
    }

    @Override
    public boolean m_8004_(int largeur, int hauteur) {
        // No size limit applies, since the input is a single stack.
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return resultat;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // Lists only entree; count, duree and rouleaux stay outside the ingredient list.
        NonNullList<Ingredient> liste = NonNullList.m_122779_();
        liste.add(entree);
        return liste;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Atelier.LAMINAGE_SERIALISEUR.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Atelier.LAMINAGE.get();
    }

    /** Sérialiseur : codec JSON et flux réseau. */
    public static class Serialiseur implements SerialiseurRecette<LaminageRecipe> {
        @Override public MapCodec<LaminageRecipe> codec() { return CODEC; }
        @Override public StreamCodec<FriendlyByteBuf, LaminageRecipe> streamCodec() { return FLUX; }
    }
}
