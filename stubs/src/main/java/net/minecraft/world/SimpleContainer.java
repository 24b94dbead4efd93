// Stand-in for Minecraft 1.20.1: a plain container over a fixed list of stacks, with change listeners.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final int size;
	public final NonNullList<ItemStack> f_19147_;
	private List<ContainerListener> listeners;

	public SimpleContainer(int size) {
		this.size = size;
		this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_);
	}

	public SimpleContainer(ItemStack... stacks) {
		this.size = stacks.length;
		this.f_19147_ = NonNullList.m_122783_(ItemStack.f_41583_, stacks);
	}

	public void m_19164_(ContainerListener listener) {
		if (listeners == null) listeners = new ArrayList<>();
		listeners.add(listener);
	}

	public void m_19181_(ContainerListener listener) {
		if (listeners != null) listeners.remove(listener);
	}

	@Override
	public ItemStack m_8020_(int slot) {
		return slot >= 0 && slot < f_19147_.size() ? f_19147_.get(slot) : ItemStack.f_41583_;
	}

	public List<ItemStack> m_19195_() {
		List<ItemStack> list = new ArrayList<>();
		for (ItemStack stack : f_19147_) if (!stack.m_41619_()) list.add(stack);
		f_19147_.clear();
		m_6596_();
		return list;
	}

	@Override
	public ItemStack m_7407_(int slot, int amount) {
		if (slot < 0 || slot >= f_19147_.size() || f_19147_.get(slot).m_41619_() || amount <= 0) return ItemStack.f_41583_;
		ItemStack taken = f_19147_.get(slot).m_41620_(amount);
		if (!taken.m_41619_()) m_6596_();
		return taken;
	}

	public ItemStack m_19170_(net.minecraft.world.item.Item item, int amount) {
		ItemStack result = new ItemStack(item, 0);
		for (int i = size - 1; i >= 0; i--) {
			ItemStack stack = m_8020_(i);
			if (stack.m_41720_() == item) {
				int need = amount - result.m_41613_();
				ItemStack part = stack.m_41620_(need);
				result.m_41769_(part.m_41613_());
				if (result.m_41613_() == amount) break;
			}
		}
		if (!result.m_41619_()) m_6596_();
		return result;
	}

	public ItemStack m_19173_(ItemStack stack) {
		if (stack.m_41619_()) return ItemStack.f_41583_;
		ItemStack rest = stack.m_41777_();
		for (int i = 0; i < size && !rest.m_41619_(); i++) {
			ItemStack here = m_8020_(i);
			if (ItemStack.m_150942_(here, rest)) {
				int move = Math.min(rest.m_41613_(), Math.min(m_6893_(), here.m_41741_()) - here.m_41613_());
				if (move > 0) {
					here.m_41769_(move);
					rest.m_41774_(move);
					m_6596_();
				}
			}
		}
		for (int i = 0; i < size && !rest.m_41619_(); i++) {
			if (m_8020_(i).m_41619_()) m_6836_(i, rest.m_41620_(Math.min(m_6893_(), rest.m_41741_())));
		}
		return rest.m_41619_() ? ItemStack.f_41583_ : rest;
	}

	public boolean m_19183_(ItemStack stack) {
		for (ItemStack here : f_19147_) {
			if (here.m_41619_() || ItemStack.m_150942_(here, stack) && here.m_41613_() < here.m_41741_()) return true;
		}
		return false;
	}

	@Override
	public ItemStack m_8016_(int slot) {
		ItemStack stack = m_8020_(slot);
		if (stack.m_41619_()) return ItemStack.f_41583_;
		f_19147_.set(slot, ItemStack.f_41583_);
		return stack;
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		f_19147_.set(slot, stack);
		if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
		m_6596_();
	}

	@Override
	public int m_6643_() {
		return size;
	}

	@Override
	public boolean m_7983_() {
		for (ItemStack stack : f_19147_) if (!stack.m_41619_()) return false;
		return true;
	}

	@Override
	public void m_6596_() {
		if (listeners != null) for (ContainerListener listener : listeners) listener.m_5757_(this);
	}

	@Override
	public boolean m_6542_(Player player) {
		return true;
	}

	@Override
	public void m_6211_() {
		f_19147_.clear();
		m_6596_();
	}

	public void m_7797_(ListTag list) {
		m_6211_();
		for (int i = 0; i < list.size(); i++) {
			ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
			if (!stack.m_41619_()) m_19173_(stack);
		}
	}

	public ListTag m_7927_() {
		ListTag list = new ListTag();
		for (ItemStack stack : f_19147_) {
			if (!stack.m_41619_()) list.add(stack.m_41739_(new CompoundTag()));
		}
		return list;
	}

	@Override
	public String toString() {
		return f_19147_.toString();
	}
}
