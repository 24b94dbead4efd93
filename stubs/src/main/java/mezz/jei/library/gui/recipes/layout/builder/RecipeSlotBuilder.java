// Stand-in for JEI: a recorded recipe slot (role, position, shown stacks, background) that can be read back.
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
	private final int x;
	private final int y;
	private final List<ItemStack> stacks = new ArrayList<>();
	private String background;

	public RecipeSlotBuilder(RecipeIngredientRole role, int x, int y) {
		this.role = role;
		this.x = x;
		this.y = y;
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

	@Override
	public IRecipeSlotBuilder setStandardSlotBackground() {
		this.background = "standard";
		return this;
	}

	@Override
	public IRecipeSlotBuilder setOutputSlotBackground() {
		this.background = "output";
		return this;
	}

	public RecipeIngredientRole getRole() {
		return role;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public List<ItemStack> getItemStacks() {
		return List.copyOf(stacks);
	}

	public String getBackground() {
		return background;
	}
}
