package com.morecubic.port1201;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Le gestionnaire de recettes de 1.20.1, vu comme celui de 1.20.5 : chaque recette avec son id.
 */
public final class Recettes {

    /** L'id de chaque recette lue par un SerialiseurRecette (les recettes du mod n'en portent pas). */
    private static final Map<Recipe<?>, ResourceLocation> IDS = Collections.synchronizedMap(new IdentityHashMap<>());

    private Recettes() {
    }

    /**
     * Wraps each recipe with the id the recipe reports itself, not the one kept in IDS.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <R extends Recipe<?>> List<RecipeHolder<R>> getAllRecipesFor(RecipeManager gestionnaire, RecipeType<R> genre) {
        // The raw cast only bridges the bound Recipe<?> to the manager's signature; each element
        // is still an R.
        List<R> recettes = (List<R>) gestionnaire.m_44013_((RecipeType) genre);
        List<RecipeHolder<R>> liste = new ArrayList<>(recettes.size());
        for (R recette : recettes) {
            liste.add(new RecipeHolder<>(recette.m_6423_(), recette));
        }
        return liste;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static <C extends Container, R extends Recipe<?>> Optional<RecipeHolder<R>> getRecipeFor(RecipeManager gestionnaire, RecipeType<R> genre,
            C entree, Level monde) {
        // An empty Optional, when nothing matches, stays empty after the map.
        Optional<R> trouvee = (Optional<R>) gestionnaire.m_44015_((RecipeType) genre, entree, monde);
        return trouvee.map(recette -> new RecipeHolder<>(recette.m_6423_(), recette));
    }

    /** L'id sous lequel la recette a été lue, ou null pour une recette faite à la main. */
    @Nullable
    public static ResourceLocation id(Recipe<?> recette) {
        // Identity lookup: an equal but distinct recipe object gets null, as does one never passed
        // to retenir.
        return IDS.get(recette);
    }

    /** Retient l'id d'une recette que l'on vient de lire. */
    public static <R extends Recipe<?>> R retenir(ResourceLocation id, R recette) {
        // Reading the same recipe object again overwrites its id; the map is synchronized so puts
        // from several threads stay consistent.
        IDS.put(recette, id);
        return recette;
    }
}
