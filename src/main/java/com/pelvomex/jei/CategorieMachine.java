/*
 * Draws any machine recipe as a row of inputs, an arrow, one output and lines of notes below. The
 * category knows nothing of the recipe's own type: the lire function given to the constructor
 * turns each recipe into a Vue. setRecipe and createRecipeExtras each apply lire on their own, so
 * it runs twice for a shown recipe and should give the same Vue both times. The static helpers
 * fois and duree build input lists and the duration note for those Vue values.
 */
package com.pelvomex.jei;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import com.morecubic.port1201.RecipeHolder;
import net.minecraft.world.level.ItemLike;

/**
 * Catégorie générique d'une machine : des entrées en ligne, une sortie et des
 * notes, lues dans la recette à travers une {@link Vue}.
 */
final class CategorieMachine<R extends Recipe<?>> extends AbstractRecipeCategory<RecipeHolder<R>> {
    /**
     * Also the width of the notes text box, so the notes span the whole category.
     */
    private static final int LARGEUR = 130;
    private static final int HAUTEUR = 46;

    /** Ce que la machine consomme et produit : la catégorie ne connaît de la recette que cela. */
    record Vue(List<List<ItemStack>> entrees, ItemStack sortie, List<Component> notes) {}

    /**
     * Maps a recipe to what the category shows; supplied per machine by the plugin.
     */
    private final Function<R, Vue> lire;

    CategorieMachine(IGuiHelper aide, RecipeType<RecipeHolder<R>> type, String nom,
            ItemLike machine, Function<R, Vue> lire) {
        super(type, Component.m_237115_("jei.moreindustry_workshop." + nom),
                aide.createDrawableItemLike(machine), LARGEUR, HAUTEUR);
        this.lire = lire;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder constructeur,
            RecipeHolder<R> recette, IFocusGroup focus) {
        Vue vue = lire.apply(recette.value());
        // Inputs start at x 1 and step 19 px, so they fall at 1, 20 and 39; a fourth input at 58
        // would run past the arrow at x 62.
        int x = 1;
        for (List<ItemStack> entree : vue.entrees()) {
            constructeur.addInputSlot(x, 1).setStandardSlotBackground().addItemStacks(entree);
            x += 19;
        }
        constructeur.addOutputSlot(98, 1).setOutputSlotBackground().addItemStack(vue.sortie());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder extras,
            RecipeHolder<R> recette, IFocusGroup focus) {
        Vue vue = lire.apply(recette.value());
        extras.addRecipeArrow(62, 1);
        // The notes box is 130×24 and starts at y 22, below the 18 px slot row, one note per line.
        extras.addText(List.copyOf(vue.notes()), LARGEUR, 24)
                .setPosition(0, 22).setColor(0xFF404040);
    }

    /** Une zone « N'importe quel X » s'affiche comme tous les X qu'elle accepte. */
    static List<ItemStack> fois(Ingredient ingredient, int combien) {
        // Each stack in the ingredient's m_43908_ array is mapped through m_255036_ with combien,
        // so every alternative is shown with the required count; an ingredient with no stacks
        // gives an empty list.
        return Arrays.stream(ingredient.m_43908_())
                .map(pile -> pile.m_255036_(combien))
                .toList();
    }

    static Component duree(int ticks) {
        // Ticks are divided by 20 and shown with one decimal, e.g. 50 ticks gives "2.5";
        // Locale.ROOT keeps a dot as the separator whatever the client language.
        return Component.m_237110_("jei.moreindustry_workshop.duree",
                String.format(Locale.ROOT, "%.1f", ticks / 20f));
    }
}
