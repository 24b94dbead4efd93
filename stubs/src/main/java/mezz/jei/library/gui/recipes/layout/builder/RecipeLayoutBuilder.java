// Stand-in for JEI: records the slots a category lays out for one recipe.
package mezz.jei.library.gui.recipes.layout.builder;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;

public class RecipeLayoutBuilder implements IRecipeLayoutBuilder {
	private final List<RecipeSlotBuilder> slots = new ArrayList<>();

	@Override
	public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
		// Unlike JEI, x and y are ignored; only the role is kept.
		RecipeSlotBuilder slot = new RecipeSlotBuilder(role);
		slots.add(slot);
		return slot;
	}

	public List<RecipeSlotBuilder> getSlots() {
		return List.copyOf(slots);
	}
}
