// Stand-in for Minecraft 1.20.1: one menu slot over a container index, with vanilla's take/insert rules.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Vanilla Slot also has a public index field, its position in the menu; this stub has none.
 */
public class Slot {
	private final int f_40217_;
	public final Container f_40218_;
	public final int f_40220_;
	public final int f_40221_;

	public Slot(Container container, int slot, int x, int y) {
		this.f_40218_ = container;
		this.f_40217_ = slot;
		this.f_40220_ = x;
		this.f_40221_ = y;
	}

	public void m_40234_(ItemStack newStack, ItemStack oldStack) {
		int count = oldStack.m_41613_() - newStack.m_41613_();
		if (count > 0) m_7169_(oldStack, count);
	}

	protected void m_7169_(ItemStack stack, int amount) {
	}

	public void m_142406_(Player player, ItemStack stack) {
		m_6654_();
	}

	public boolean m_5857_(ItemStack stack) {
		return true;
	}

	public ItemStack m_7993_() {
		return f_40218_.m_8020_(f_40217_);
	}

	public boolean m_6657_() {
		return !m_7993_().m_41619_();
	}

	public void m_269060_(ItemStack stack) {
		m_5852_(stack);
	}

	public void m_5852_(ItemStack stack) {
		f_40218_.m_6836_(f_40217_, stack);
		m_6654_();
	}

	public void m_6654_() {
		f_40218_.m_6596_();
	}

	public int m_6641_() {
		return f_40218_.m_6893_();
	}

	public int m_5866_(ItemStack stack) {
		return Math.min(m_6641_(), stack.m_41741_());
	}

	public ItemStack m_6201_(int amount) {
		return f_40218_.m_7407_(f_40217_, amount);
	}

	public boolean m_8010_(Player player) {
		return true;
	}

	public Optional<ItemStack> m_150641_(int count, int decrement, Player player) {
		if (!m_8010_(player)) return Optional.empty();
		if (!m_150651_(player) && decrement < m_7993_().m_41613_()) return Optional.empty();
		count = Math.min(count, decrement);
		ItemStack taken = m_6201_(count);
		if (taken.m_41619_()) return Optional.empty();
		if (m_7993_().m_41619_()) m_269060_(ItemStack.f_41583_);
		return Optional.of(taken);
	}

	public ItemStack m_150647_(int count, int decrement, Player player) {
		Optional<ItemStack> taken = m_150641_(count, decrement, player);
		taken.ifPresent(stack -> m_142406_(player, stack));
		return taken.orElse(ItemStack.f_41583_);
	}

	public ItemStack m_150656_(ItemStack stack, int amount) {
		if (stack.m_41619_() || !m_5857_(stack)) return stack;
		ItemStack here = m_7993_();
		int move = Math.min(Math.min(amount, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
		if (move <= 0) return stack;
		if (here.m_41619_()) {
			m_269060_(stack.m_41620_(move));
		} else if (ItemStack.m_150942_(here, stack)) {
			stack.m_41774_(move);
			here.m_41769_(move);
			m_269060_(here);
		}
		return stack;
	}

	public boolean m_150651_(Player player) {
		return m_8010_(player) && m_5857_(m_7993_());
	}
}
