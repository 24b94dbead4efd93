// Stand-in for Minecraft 1.20.1: a recipe of the crafting grid.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<net.minecraft.world.inventory.CraftingContainer> {
	@Override
	default RecipeType<?> m_6671_() {
		return RecipeType.f_44107_;
	}
}
