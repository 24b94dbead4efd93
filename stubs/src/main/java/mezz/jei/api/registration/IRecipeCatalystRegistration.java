// Stand-in for JEI: where a plugin names the items that make each recipe type.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public interface IRecipeCatalystRegistration {
	void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes);

	default void addRecipeCatalyst(ItemLike ingredient, RecipeType<?>... recipeTypes) {
		addRecipeCatalyst(new ItemStack(ingredient), recipeTypes);
	}
}
