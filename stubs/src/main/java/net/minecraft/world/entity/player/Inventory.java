// Stand-in for Minecraft 1.20.1: the player's 36 main slots (9 hotbar), 4 armor and 1 offhand as one container, with vanilla add/merge rules and NBT.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
	public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
	private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
	public int f_35977_;
	public final Player f_35978_;
	private int timesChanged;

	public Inventory(Player player) {
		this.f_35978_ = player;
	}

	public ItemStack m_36056_() {
		return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
	}

	public static boolean m_36045_(int slot) {
		return slot >= 0 && slot < 9;
	}

	private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
		return !dest.m_41619_() && ItemStack.m_150942_(dest, stack) && dest.m_41753_() && dest.m_41613_() < dest.m_41741_()
				&& dest.m_41613_() < m_6893_();
	}

	public int m_36050_() {
		for (int i = 0; i < f_35974_.size(); i++) {
			if (f_35974_.get(i).m_41619_()) {
				return i;
			}
		}
		return -1;
	}

	public int m_36062_(ItemStack stack) {
		if (hasRemainingSpaceForItem(m_8020_(f_35977_), stack)) {
			return f_35977_;
		}
		if (hasRemainingSpaceForItem(m_8020_(40), stack)) {
			return 40;
		}
		for (int i = 0; i < f_35974_.size(); i++) {
			if (hasRemainingSpaceForItem(f_35974_.get(i), stack)) {
				return i;
			}
		}
		return -1;
	}

	private int addResource(ItemStack stack) {
		int slot = m_36062_(stack);
		if (slot == -1) {
			slot = m_36050_();
		}
		return slot == -1 ? stack.m_41613_() : addResource(slot, stack);
	}

	private int addResource(int slot, ItemStack stack) {
		int count = stack.m_41613_();
		ItemStack dest = m_8020_(slot);
		if (dest.m_41619_()) {
			dest = stack.m_41777_();
			dest.m_41764_(0);
			m_6836_(slot, dest);
		}
		int room = Math.min(dest.m_41741_(), m_6893_()) - dest.m_41613_();
		int moved = Math.min(count, room);
		if (moved == 0) {
			return count;
		}
		// The game also sets the pop time of the stack it adds to, and of a damaged stack put in a
		// free slot, to 5; this stub sets no pop time.
		dest.m_41769_(moved);
		return count - moved;
	}

	public boolean m_36054_(ItemStack stack) {
		return m_36040_(-1, stack);
	}

	public boolean m_36040_(int slot, ItemStack stack) {
		if (stack.m_41619_()) {
			return false;
		}
		if (stack.m_41768_()) {
			if (slot == -1) {
				slot = m_36050_();
			}
			if (slot >= 0) {
				f_35974_.set(slot, stack.m_41777_());
				stack.m_41764_(0);
				return true;
			}
			if (f_35978_.m_150110_().f_35937_) {
				stack.m_41764_(0);
				return true;
			}
			return false;
		}
		int remaining;
		do {
			remaining = stack.m_41613_();
			if (slot == -1) {
				stack.m_41764_(addResource(stack));
			} else {
				stack.m_41764_(addResource(slot, stack));
			}
		} while (!stack.m_41619_() && stack.m_41613_() < remaining);
		if (stack.m_41613_() == remaining && f_35978_.m_150110_().f_35937_) {
			stack.m_41764_(0);
			return true;
		}
		return stack.m_41613_() < remaining;
	}

	public void m_36068_() {
		for (NonNullList<ItemStack> list : compartments) {
			for (int i = 0; i < list.size(); i++) {
				if (!list.get(i).m_41619_()) list.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
			}
		}
	}

	public boolean m_36063_(ItemStack stack) {
		for (NonNullList<ItemStack> list : compartments) {
			for (ItemStack held : list) {
				if (!held.m_41619_() && ItemStack.m_150942_(held, stack)) {
					return true;
				}
			}
		}
		return false;
	}

	// --- container: slots 0-35 main, 36-39 armor, 40 offhand ---

	private NonNullList<ItemStack> listFor(int slot) {
		for (NonNullList<ItemStack> list : compartments) {
			if (slot < list.size()) {
				return list;
			}
			slot -= list.size();
		}
		return null;
	}

	private int indexIn(int slot) {
		for (NonNullList<ItemStack> list : compartments) {
			if (slot < list.size()) {
				return slot;
			}
			slot -= list.size();
		}
		return -1;
	}

	@Override
	public int m_6643_() {
		return f_35974_.size() + f_35975_.size() + f_35976_.size();
	}

	@Override
	public boolean m_7983_() {
		for (NonNullList<ItemStack> list : compartments) {
			for (ItemStack stack : list) {
				if (!stack.m_41619_()) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public ItemStack m_8020_(int slot) {
		NonNullList<ItemStack> list = listFor(slot);
		return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
	}

	@Override
	public ItemStack m_7407_(int slot, int amount) {
		NonNullList<ItemStack> list = listFor(slot);
		if (list == null) {
			return ItemStack.f_41583_;
		}
		int i = indexIn(slot);
		ItemStack stack = list.get(i);
		if (stack.m_41619_() || amount <= 0) {
			return ItemStack.f_41583_;
		}
		ItemStack taken = stack.m_41620_(amount);
		if (stack.m_41619_()) {
			list.set(i, ItemStack.f_41583_);
		}
		return taken;
	}

	@Override
	public ItemStack m_8016_(int slot) {
		NonNullList<ItemStack> list = listFor(slot);
		if (list == null) {
			return ItemStack.f_41583_;
		}
		int i = indexIn(slot);
		ItemStack stack = list.get(i);
		list.set(i, ItemStack.f_41583_);
		return stack;
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		NonNullList<ItemStack> list = listFor(slot);
		if (list != null) {
			list.set(indexIn(slot), stack);
		}
	}

	@Override
	public void m_6596_() {
		timesChanged++;
	}

	@Override
	public boolean m_6542_(Player player) {
		return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0D;
	}

	@Override
	public void m_6211_() {
		for (NonNullList<ItemStack> list : compartments) {
			for (int i = 0; i < list.size(); i++) {
				list.set(i, ItemStack.f_41583_);
			}
		}
	}

	// --- saving ---

	public ListTag m_36026_(ListTag tag) {
		for (int i = 0; i < f_35974_.size(); i++) {
			saveSlot(tag, i, f_35974_.get(i));
		}
		for (int i = 0; i < f_35975_.size(); i++) {
			saveSlot(tag, i + 100, f_35975_.get(i));
		}
		for (int i = 0; i < f_35976_.size(); i++) {
			saveSlot(tag, i + 150, f_35976_.get(i));
		}
		return tag;
	}

	private static void saveSlot(ListTag tag, int slot, ItemStack stack) {
		if (!stack.m_41619_()) {
			CompoundTag entry = new CompoundTag();
			entry.m_128344_("Slot", (byte) slot);
			stack.m_41739_(entry);
			tag.add(entry);
		}
	}

	public void m_36035_(ListTag tag) {
		m_6211_();
		for (int i = 0; i < tag.size(); i++) {
			CompoundTag entry = tag.m_128728_(i);
			int slot = entry.m_128445_("Slot") & 255;
			ItemStack stack = ItemStack.m_41712_(entry);
			if (stack.m_41619_()) {
				continue;
			}
			if (slot < f_35974_.size()) {
				f_35974_.set(slot, stack);
			} else if (slot >= 100 && slot < f_35975_.size() + 100) {
				f_35975_.set(slot - 100, stack);
			} else if (slot >= 150 && slot < f_35976_.size() + 150) {
				f_35976_.set(slot - 150, stack);
			}
		}
	}
}
