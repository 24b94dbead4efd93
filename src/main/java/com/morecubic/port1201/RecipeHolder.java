package com.morecubic.port1201;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

/**
 * Une recette et l'id sous lequel elle a été chargée.
 */
public record RecipeHolder<R extends Recipe<?>>(ResourceLocation id, R value) {

    @Override
    public String toString() {
        // Prints only the id, so logs stay short whatever the recipe holds.
        return id.toString();
    }
}
