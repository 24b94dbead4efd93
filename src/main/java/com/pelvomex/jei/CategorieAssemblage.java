/*
 * Lays out one workbench recipe for JEI as a 5×5 grid of inputs, an optional tool slot under the
 * arrow, and the result on the right. setRecipe builds every slot from the pattern rows and the
 * key map, while createRecipeExtras draws the arrow and the tool label. Both methods read the same
 * recipe from holder.value(), so the tool slot and its label are shown together or not at all.
 */
package com.pelvomex.jei;

import com.pelvomex.Atelier;
import com.pelvomex.recette.AssemblageRecipe;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Ingredient;
import com.morecubic.port1201.RecipeHolder;

/**
 * Représentation d'un établi : la grille 5×5 avec ses vraies clefs, l'outil
 * éventuel sous la flèche, et le résultat à droite.
 */
final class CategorieAssemblage extends AbstractRecipeCategory<RecipeHolder<AssemblageRecipe>> {
    /**
     * Pixel step between two grid slots; five of them make the 90 px grid side held in GRILLE,
     * which is also the category height.
     */
    private static final int CASE = 18;
    private static final int GRILLE = 90;

    CategorieAssemblage(IGuiHelper aide, RecipeType<RecipeHolder<AssemblageRecipe>> type) {
        super(type, Component.m_237115_("jei.moreindustry_workshop.assemblage"),
                aide.createDrawableItemLike(Atelier.ETABLI_OBJET.get()), 150, GRILLE);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder constructeur,
            RecipeHolder<AssemblageRecipe> holder, IFocusGroup focus) {
        AssemblageRecipe recette = holder.value();
        List<String> motif = recette.motif();
        // All 25 slots are created even when the pattern is smaller, so empty cells still show a
        // background; for example row 2, column 3 sits at (55, 37).
        for (int rangee = 0; rangee < 5; rangee++) {
            for (int colonne = 0; colonne < 5; colonne++) {
                var place = constructeur.addSlot(RecipeIngredientRole.INPUT,
                        1 + colonne * CASE, 1 + rangee * CASE).setStandardSlotBackground();
                // A cell past the pattern's row count or the row's length, or whose character has
                // no entry in clefs, gives null and stays empty; the key is looked up as a
                // one-character string.
                Ingredient attendu = rangee < motif.size() && colonne < motif.get(rangee).length()
                        ? recette.clefs().get(String.valueOf(motif.get(rangee).charAt(colonne))) : null;
                if (attendu != null) {
                    place.addIngredients(attendu);
                }
            }
        }
        // The tool goes in as a catalyst at (98, 55), just below the arrow drawn at y 37.
        recette.outil().ifPresent(outil -> constructeur
                .addSlot(RecipeIngredientRole.CATALYST, 98, 55)
                .setStandardSlotBackground().addIngredients(outil));
        // 90 / 2 - 8 = 37 puts the output on the same line as the arrow, near the vertical middle
        // of the grid.
        constructeur.addOutputSlot(128, GRILLE / 2 - 8).setOutputSlotBackground()
                .addItemStack(recette.resultat());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder extras,
            RecipeHolder<AssemblageRecipe> holder, IFocusGroup focus) {
        extras.addRecipeArrow(98, GRILLE / 2 - 8);

        // The label sits at (94, 75), under the tool slot, in a 40×10 box.
        if (holder.value().outil().isPresent()) {
            extras.addText(Component.m_237115_("jei.moreindustry_workshop.outil"), 40, 10)
                    .setPosition(94, 75).setColor(0xFF404040);
        }
    }
}
