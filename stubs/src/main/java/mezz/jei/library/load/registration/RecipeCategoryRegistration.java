// Stand-in for JEI: keeps the categories plugins add, in order.
package mezz.jei.library.load.registration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;

public class RecipeCategoryRegistration implements IRecipeCategoryRegistration {
	private final IJeiHelpers jeiHelpers;
	private final List<IRecipeCategory<?>> categories = new ArrayList<>();

	public RecipeCategoryRegistration(IJeiHelpers jeiHelpers) {
		this.jeiHelpers = jeiHelpers;
	}

	@Override
	public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
		// Duplicate recipe types are kept here, while JEI rejects a second category for the same
		// type.
		categories.addAll(Arrays.asList(recipeCategories));
	}

	@Override
	public IJeiHelpers getJeiHelpers() {
		return jeiHelpers;
	}

	public List<IRecipeCategory<?>> getRecipeCategories() {
		return List.copyOf(categories);
	}
}
