// Stand-in for JEI: a recipe category with a fixed type (title, icon and size are taken and not kept).
package mezz.jei.api.recipe.category;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.RecipeType;

import net.minecraft.network.chat.Component;

public abstract class AbstractRecipeCategory<T> implements IRecipeCategory<T> {
	private final RecipeType<T> recipeType;

	public AbstractRecipeCategory(RecipeType<T> recipeType, Component title, IDrawable icon, int width, int height) {
		// JEI's class keeps these and returns them from getTitle, getIcon, getWidth and getHeight.
		this.recipeType = recipeType;
	}

	@Override
	public final RecipeType<T> getRecipeType() {
		return recipeType;
	}
}
