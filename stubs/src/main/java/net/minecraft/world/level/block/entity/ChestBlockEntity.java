// Stand-in for Minecraft 1.20.1: the 27-slot chest block entity (loot-table aware container).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
	private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

	public ChestBlockEntity(BlockPos pos, BlockState state) {
		super(BlockEntityType.f_58918_, pos, state);
	}

	@Override
	protected NonNullList<ItemStack> m_7086_() {
		return items;
	}

	@Override
	protected Component m_6820_() {
		return Component.m_237115_("container.chest");
	}

	/**
	 * Returns null in this stub, where vanilla opens a three-row chest menu.
	 */
	@Override
	protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
		return null;
	}
}
