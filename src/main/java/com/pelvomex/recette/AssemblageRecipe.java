/*
 * Describes a shaped assembly recipe: text rows whose characters map to ingredients, an optional
 * tool ingredient with a wear amount, and a result stack. CODEC reads it from JSON, FLUX carries
 * it over the network, and the nested Serialiseur hands out both. Matching walks the pattern cell
 * by cell through attendu, which also fills the ingredient grid from m_7527_. m_5818_ does not
 * check the tool or the wear; accepteLOutil and usureReelle expose them separately.
 */
package com.pelvomex.recette;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.Codecs;
import com.morecubic.port1201.CraftingInput;
import com.morecubic.port1201.Recettes;
import com.morecubic.port1201.SerialiseurRecette;
import com.morecubic.port1201.StreamCodec;
import com.pelvomex.Atelier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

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
 * Recette d'assemblage à motif.
 *
 * JSON :
 *   "motif":  ["# #", " C ", "# #"],
 *   "clefs":   { "#": {"item": "..."}, "C": {"item": "..."} },
 *   "outil":   {"tag":"..."},   // optionnel
 *   "usure":   4,               // défaut 1, appliquée seulement si un outil est demandé
 *   "result":  {"id": "...", "count": 1}
 */
public record AssemblageRecipe(List<String> motif, Map<String, Ingredient> clefs,
                               Optional<Ingredient> outil, int usure, ItemStack resultat)
        implements Recipe<CraftingInput> {

    /** Identifiant de la recette, fourni par Recettes. */
    @Override
    public ResourceLocation m_6423_() {
        return Recettes.id(this);
    }

    /**
     * Field names here are the JSON keys; outil may be absent and usure falls back to 1. The group
     * order follows the record components, which AssemblageRecipe::new receives in that order.
     */
    public static final MapCodec<AssemblageRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Codec.STRING.listOf().fieldOf("motif").forGetter(AssemblageRecipe::motif),
            Codec.unboundedMap(Codec.STRING, Codecs.INGREDIENT_NONEMPTY).fieldOf("clefs")
                    .forGetter(AssemblageRecipe::clefs),
            Codecs.INGREDIENT_NONEMPTY.optionalFieldOf("outil")
                    .forGetter(AssemblageRecipe::outil),
            Codec.INT.optionalFieldOf("usure", 1).forGetter(AssemblageRecipe::usure),
            Codecs.ITEM_STACK.fieldOf("result").forGetter(AssemblageRecipe::resultat)
    ).apply(i, AssemblageRecipe::new));

    /**
     * Fields are written and read in this same order; changing the order or a type on one side
     * only would break decoding on the other.
     */
    public static final StreamCodec<FriendlyByteBuf, AssemblageRecipe> FLUX = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), AssemblageRecipe::motif,
            ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.INGREDIENT),
                    AssemblageRecipe::clefs,
            ByteBufCodecs.optional(ByteBufCodecs.INGREDIENT), AssemblageRecipe::outil,
            ByteBufCodecs.VAR_INT, AssemblageRecipe::usure,
            ByteBufCodecs.ITEM_STACK, AssemblageRecipe::resultat,
            AssemblageRecipe::new);

    /**
     * Width is the longest row, so shorter rows are padded with empty cells; an empty pattern
     * gives 0 by 0.
     */
    public int largeur() { return motif.stream().mapToInt(String::length).max().orElse(0); }
    public int hauteur() { return motif.size(); }

    /** L'ingrédient attendu à la case (col, row), ou null si la case est hors motif / vide. */
    private Ingredient attendu(int col, int row) {
        String ligne = motif.get(row);
        // Columns past the end of a shorter row count as empty: for motif ["##", "#"], width is 2
        // and cell (1,1) must stay empty.
        if (col >= ligne.length()) {
            return null;
        }
        String lettre = String.valueOf(ligne.charAt(col));
        // A space marks an empty cell; a letter absent from clefs also yields null, so that cell
        // is treated as empty too.
        return " ".equals(lettre) ? null : clefs.get(lettre);
    }

    @Override
    public boolean m_5818_(CraftingInput inv, Level level) {
        // The input grid must have exactly the pattern's size, so a 2 by 2 pattern matches only a
        // 2 by 2 input.
        if (inv.width() != largeur() || inv.height() != hauteur()) {
            return false;
        }
        for (int ligne = 0; ligne < hauteur(); ligne++) {
            for (int col = 0; col < largeur(); col++) {
                Ingredient attendu = attendu(col, ligne);
                // Slots are read row-major, so cell (col, ligne) sits at col + ligne * width; in a
                // 3-wide grid, (1,2) is slot 7.
                ItemStack dansLaCase = inv.m_8020_(col + ligne * inv.width());
                if (attendu == null) {
                    if (!dansLaCase.m_41619_()) {
                        return false;
                    }
                } else if (!attendu.test(dansLaCase)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** L'objet en main convient-il comme outil ? Toujours vrai si la recette n'en demande aucun. */
    public boolean accepteLOutil(ItemStack main) {
        return outil.isEmpty() || outil.get().test(main);
    }

    /** Usure à appliquer (0 = aucune, quelle que soit la main). */
    public int usureReelle() {
        // Example: usure 4 with no outil gives 0, and the same recipe with an outil gives 4.
        return outil.isEmpty() ? 0 : usure;
    }

    @Override
    public ItemStack m_5874_(CraftingInput inv, RegistryAccess access) {
        // Returns m_41777_ of resultat, whereas m_8043_ returns resultat itself.
        return resultat.m_41777_();
    }

    @Override
    public boolean m_8004_(int largeur, int hauteur) {
        // Accepts any grid at least as wide and as tall as the pattern; m_5818_ then applies the
        // exact-size check.
        return largeur >= largeur() && hauteur >= hauteur();
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return resultat;
    }

    /** La grille du motif, cases vides = EMPTY. */
    @Override
    public NonNullList<Ingredient> m_7527_() {
        // Builds width × height entries in the same row-major order as m_5818_, with
        // Ingredient.f_43901_ wherever attendu gives null; a 3 by 3 pattern yields 9 entries.
        List<Ingredient> liste = new ArrayList<>();
        for (int ligne = 0; ligne < hauteur(); ligne++) {
            for (int col = 0; col < largeur(); col++) {
                Ingredient attendu = attendu(col, ligne);
                liste.add(attendu == null ? Ingredient.f_43901_ : attendu);
            }
        }
        // The list is created at full size, filled with f_43901_, and then each slot is
        // overwritten from liste.
        NonNullList<Ingredient> rendue = NonNullList.m_122780_(liste.size(), Ingredient.f_43901_);
        for (int i = 0; i < liste.size(); i++) {
            rendue.set(i, liste.get(i));
        }
        return rendue;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Atelier.ASSEMBLAGE_SERIALISEUR.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Atelier.ASSEMBLAGE.get();
    }

    /** Sérialiseur : codec JSON et flux réseau. */
    public static class Serialiseur implements SerialiseurRecette<AssemblageRecipe> {
        @Override public MapCodec<AssemblageRecipe> codec() { return CODEC; }
        @Override public StreamCodec<FriendlyByteBuf, AssemblageRecipe> streamCodec() { return FLUX; }
    }
}
