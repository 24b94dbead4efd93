/*
 * JEI plugin that exposes the workshop's seven recipe kinds. It declares one JEI recipe type per
 * kind and registers the workbench category plus six CategorieMachine instances, each given a
 * lambda that reads that recipe's fields into a Vue. It then fills each type with the recipes
 * found in the client level and links each machine item to its type as a catalyst, with the
 * workbench also linked to vanilla crafting. The same type constants are used in category
 * construction, recipe registration and catalyst registration, which is what ties the recipes,
 * categories and catalysts together.
 */
package com.pelvomex.jei;

import com.pelvomex.Atelier;
import com.pelvomex.block.Metal;
import com.pelvomex.recette.AssemblageRecipe;
import com.pelvomex.recette.FraisageRecipe;
import com.pelvomex.recette.LaminageRecipe;
import com.pelvomex.recette.MontagePneuRecipe;
import com.pelvomex.recette.MoulageRecipe;
import com.pelvomex.recette.PoncageRecipe;
import com.pelvomex.recette.UsinageRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import com.morecubic.port1201.RecipeHolder;
import com.morecubic.port1201.RecipeInput;
import com.morecubic.port1201.Recettes;

/**
 * L'atelier rendu lisible : chaque machine est une catégorie, les recettes
 * custom se lisent avec leur vraie grille et leurs vraies clefs, et
 * l'établi/les machines se trouvent depuis leurs recettes.
 */
@JeiPlugin
public final class JeiAtelier implements IModPlugin {
    /**
     * All types live in the moreindustry_workshop namespace; each name passed here matches the
     * name given to its category, which also forms the title translation key.
     */
    static final RecipeType<RecipeHolder<AssemblageRecipe>> ASSEMBLAGE = type("assemblage");
    static final RecipeType<RecipeHolder<LaminageRecipe>> LAMINAGE = type("laminage");
    static final RecipeType<RecipeHolder<FraisageRecipe>> FRAISAGE = type("fraisage");
    static final RecipeType<RecipeHolder<PoncageRecipe>> PONCAGE = type("poncage");
    static final RecipeType<RecipeHolder<MoulageRecipe>> MOULAGE = type("moulage");
    static final RecipeType<RecipeHolder<MontagePneuRecipe>> MONTAGE_PNEU = type("montage_pneu");
    static final RecipeType<RecipeHolder<UsinageRecipe>> USINAGE = type("usinage");

    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("moreindustry_workshop", "jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registre) {
        IGuiHelper aide = registre.getJeiHelpers().getGuiHelper();
        // Each lambda lists inputs in slot order and notes in display order. Rolling uses one
        // input and names plate rollers unless rouleaux equals 1, which names wire rollers.
        // Moulding puts sand before plates, each with its own count. Tyre fitting shows the rim
        // and tyre at count 1 and adds an energy note. Machining shows a single raw block chosen
        // by the recipe's metal name and size, plus an energy note.
        registre.addRecipeCategories(
                new CategorieAssemblage(aide, ASSEMBLAGE),
                new CategorieMachine<>(aide, LAMINAGE, "laminage", Atelier.LAMINOIR_OBJET.get(), recette ->
                        vue(List.of(CategorieMachine.fois(recette.entree(), recette.combien())),
                                recette.resultat(),
                                Component.m_237115_(recette.rouleaux() != 1
                                        ? Atelier.ROULEAUX_A_PLAQUES.get().m_5524_()
                                        : Atelier.ROULEAUX_A_FIL.get().m_5524_()),
                                CategorieMachine.duree(recette.duree()))),
                new CategorieMachine<>(aide, FRAISAGE, "fraisage", Atelier.FRAISEUSE_OBJET.get(), recette ->
                        vue(List.of(CategorieMachine.fois(recette.entree(), recette.combien())),
                                recette.resultat(),
                                CategorieMachine.duree(recette.duree()))),
                new CategorieMachine<>(aide, PONCAGE, "poncage", Atelier.PONCEUSE_OBJET.get(), recette ->
                        vue(List.of(CategorieMachine.fois(recette.entree(), recette.combien())),
                                recette.resultat(),
                                CategorieMachine.duree(recette.duree()))),
                new CategorieMachine<>(aide, MOULAGE, "moulage", Atelier.PRESSE_A_MOULES_OBJET.get(), recette ->
                        vue(List.of(
                                        CategorieMachine.fois(recette.sable(), recette.combienSable()),
                                        CategorieMachine.fois(recette.plaques(), recette.combienPlaques())),
                                recette.resultat(),
                                CategorieMachine.duree(recette.duree()))),
                new CategorieMachine<>(aide, MONTAGE_PNEU, "montage_pneu", Atelier.MONTE_PNEU_OBJET.get(), recette ->
                        vue(List.of(
                                        CategorieMachine.fois(recette.jante(), 1),
                                        CategorieMachine.fois(recette.pneu(), 1)),
                                recette.resultat(),
                                CategorieMachine.duree(recette.duree()),
                                courant(recette.fe()))),
                new CategorieMachine<>(aide, USINAGE, "usinage", Atelier.FRAISEUSE5_OBJET.get(), recette ->
                        vue(List.of(List.of(new ItemStack(
                                        Atelier.blocBrut(metal(recette.metal()), recette.taille()).get()))),
                                recette.resultat(),
                                CategorieMachine.duree(recette.duree()),
                                courant(recette.fe()))));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registre) {
        // Each line pairs a JEI type with the matching game recipe type registered in Atelier; a
        // mismatch would put recipes in a category whose lambda expects another class.
        registre.addRecipes(ASSEMBLAGE, recettes(Atelier.ASSEMBLAGE.get()));
        registre.addRecipes(LAMINAGE, recettes(Atelier.LAMINAGE.get()));
        registre.addRecipes(FRAISAGE, recettes(Atelier.FRAISAGE.get()));
        registre.addRecipes(PONCAGE, recettes(Atelier.PONCAGE.get()));
        registre.addRecipes(MOULAGE, recettes(Atelier.MOULAGE.get()));
        registre.addRecipes(MONTAGE_PNEU, recettes(Atelier.MONTAGE_PNEU.get()));
        registre.addRecipes(USINAGE, recettes(Atelier.USINAGE.get()));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registre) {
        // The workbench is listed for vanilla crafting too, so looking up its uses also shows
        // ordinary crafting recipes.
        registre.addRecipeCatalyst(Atelier.ETABLI_OBJET.get(), ASSEMBLAGE, RecipeTypes.CRAFTING);
        registre.addRecipeCatalyst(Atelier.LAMINOIR_OBJET.get(), LAMINAGE);
        registre.addRecipeCatalyst(Atelier.FRAISEUSE_OBJET.get(), FRAISAGE);
        registre.addRecipeCatalyst(Atelier.PONCEUSE_OBJET.get(), PONCAGE);
        registre.addRecipeCatalyst(Atelier.PRESSE_A_MOULES_OBJET.get(), MOULAGE);
        registre.addRecipeCatalyst(Atelier.MONTE_PNEU_OBJET.get(), MONTAGE_PNEU);
        registre.addRecipeCatalyst(Atelier.FRAISEUSE5_OBJET.get(), USINAGE);
    }

    /**
     * RecipeHolder.class cannot carry the recipe parameter, so the raw Class cast lets one helper
     * give every typed constant.
     */
    private static <R extends Recipe<?>> RecipeType<RecipeHolder<R>> type(String nom) {
        return RecipeType.create(
                "moreindustry_workshop", nom, (Class) RecipeHolder.class);
    }

    private static <R extends Recipe<I>, I extends RecipeInput> List<RecipeHolder<R>> recettes(
            net.minecraft.world.item.crafting.RecipeType<R> type) {
        // Recipes come from the client level's recipe manager; with no level loaded the list is
        // empty and that category gets no recipes. The result is copied into an immutable list.
        ClientLevel monde = Minecraft.m_91087_().f_91073_;
        return monde == null ? List.of()
                : List.copyOf(Recettes.getAllRecipesFor(monde.m_7465_(), type));
    }

    private static CategorieMachine.Vue vue(List<List<ItemStack>> entrees,
            ItemStack sortie, Component... notes) {
        // Notes are copied into a new list, so later changes to the varargs array do not reach the
        // Vue.
        return new CategorieMachine.Vue(entrees, sortie, new ArrayList<>(List.of(notes)));
    }

    /**
     * The energy value fe is passed as the argument of the courant translation.
     */
    private static Component courant(int fe) {
        return Component.m_237110_("jei.moreindustry_workshop.courant", fe);
    }

    /**
     * The recipe's metal name is upper-cased with Locale.ROOT so that "acier" gives ACIER in any
     * client language.
     */
    private static Metal metal(String nom) {
        try {
            return Metal.valueOf(nom.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException inconnu) {
            // Only an unknown name is caught here: it falls back to ACIER, so the recipe still
            // shows a raw block rather than failing.
            return Metal.ACIER;
        }
    }
}
