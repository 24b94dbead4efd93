// Stand-in for Minecraft 1.20.1: counts of the items a container offers (recipe book helper).
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class StackedContents {
	private final Map<Item, Integer> contents = new HashMap<>();

	public void m_36491_(ItemStack stack) {
		if (stack.m_41619_() || stack.m_41768_() || stack.m_41793_()) return;
		contents.merge(stack.m_41720_(), Math.min(64, stack.m_41613_()), Integer::sum);
	}
}
