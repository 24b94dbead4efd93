// Stand-in for Minecraft 1.20.1: the crafting output slot; taking consumes the grid and returns remainders.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

public class ResultSlot extends Slot {
	private final CraftingContainer f_40162_;
	private final Player f_40163_;
	private int f_40164_;

	public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
		super(container, slot, x, y);
		this.f_40163_ = player;
		this.f_40162_ = craftSlots;
	}

	@Override
	public boolean m_5857_(ItemStack stack) {
		return false;
	}

	@Override
	public ItemStack m_6201_(int amount) {
		if (m_6657_()) f_40164_ += Math.min(amount, m_7993_().m_41613_());
		return super.m_6201_(amount);
	}

	@Override
	protected void m_7169_(ItemStack stack, int amount) {
		f_40164_ += amount;
		m_5845_(stack);
	}

	/**
	 * Vanilla also fires Forge's crafting event and awards the used recipes here; this stub skips
	 * both.
	 */
	protected void m_5845_(ItemStack stack) {
		if (f_40164_ > 0) stack.m_41678_(f_40163_.m_9236_(), f_40163_, f_40164_);
		f_40164_ = 0;
	}

	@Override
	public void m_142406_(Player player, ItemStack stack) {
		m_5845_(stack);
		// Forge sets the crafting player around this lookup; this stub does not.
		NonNullList<ItemStack> remaining = player.m_9236_().m_7465_().m_44069_(RecipeType.f_44107_, f_40162_, player.m_9236_());
		for (int i = 0; i < remaining.size(); i++) {
			ItemStack here = f_40162_.m_8020_(i);
			ItemStack rest = remaining.get(i);
			if (!here.m_41619_()) {
				f_40162_.m_7407_(i, 1);
				here = f_40162_.m_8020_(i);
			}
			if (!rest.m_41619_()) {
				if (here.m_41619_()) {
					f_40162_.m_6836_(i, rest);
				} else if (ItemStack.m_150942_(here, rest)) {
					rest.m_41769_(here.m_41613_());
					f_40162_.m_6836_(i, rest);
				} else if (!f_40163_.m_150109_().m_36054_(rest)) {
					f_40163_.m_36176_(rest, false);
				}
			}
		}
	}
}
