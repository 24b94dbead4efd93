// Stand-in for JEI: a recorded recipe slot (role, shown stacks) that can be read back; position and background are not kept.
package mezz.jei.library.gui.recipes.layout.builder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class RecipeSlotBuilder implements IRecipeSlotBuilder {
	private final RecipeIngredientRole role;
	private final List<ItemStack> stacks = new ArrayList<>();

	public RecipeSlotBuilder(RecipeIngredientRole role) {
		this.role = role;
	}

	@Override
	public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
		stacks.addAll(Arrays.asList(ingredient.m_43908_()));
		return this;
	}

	@Override
	public IRecipeSlotBuilder addItemStack(ItemStack stack) {
		stacks.add(stack);
		return this;
	}

	@Override
	public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
		this.stacks.addAll(stacks);
		return this;
	}

	/**
	 * Backgrounds are ignored here; JEI draws them behind the slot.
	 */
	@Override
	public IRecipeSlotBuilder setStandardSlotBackground() {
		return this;
	}

	@Override
	public IRecipeSlotBuilder setOutputSlotBackground() {
		return this;
	}

	public RecipeIngredientRole getRole() {
		return role;
	}

	public List<ItemStack> getItemStacks() {
		return List.copyOf(stacks);
	}
}
