// Stand-in for Minecraft 1.20.1: the player's own menu (inventory slots only here) and its atlas constants.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
	public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");

	public InventoryMenu(Inventory inventory, boolean active, Player owner) {
		super(null, 0);
		// Only 27 main slots and then 9 hotbar slots are added; vanilla also has crafting, result,
		// armor and offhand slots.
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++)
				m_38897_(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
		for (int c = 0; c < 9; c++)
			m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
	}

	@Override
	public boolean m_6875_(Player player) {
		return true;
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_()) return ItemStack.f_41583_;
		ItemStack stack = slot.m_7993_();
		ItemStack copy = stack.m_41777_();
		boolean moved = index < 27 ? m_38903_(stack, 27, 36, false) : m_38903_(stack, 0, 27, false);
		if (!moved) return ItemStack.f_41583_;
		if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
		else slot.m_6654_();
		slot.m_142406_(player, stack);
		return copy;
	}
}
