// Stand-in for Minecraft 1.20.1: a width x height crafting grid.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface CraftingContainer extends net.minecraft.world.Container, StackedContentsCompatible {
	int m_39347_();

	int m_39346_();

	List<ItemStack> m_280657_();
}
