// Stand-in for Minecraft 1.20.1: a menu with real slots, data slots, carried stack, clicks and vanilla quick-move; broadcastChanges tells its listeners and its synchronizer what changed.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
	public static final int f_150392_ = -999;
	private final NonNullList<ItemStack> lastSlots = NonNullList.m_122779_();
	public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
	private final List<DataSlot> dataSlots = new ArrayList<>();
	private final NonNullList<ItemStack> remoteSlots = NonNullList.m_122779_();
	private final List<Integer> remoteDataSlots = new ArrayList<>();
	private final List<ContainerListener> containerListeners = new ArrayList<>();
	@Nullable
	private ContainerSynchronizer synchronizer;
	private ItemStack carried = ItemStack.f_41583_;
	private ItemStack remoteCarried = ItemStack.f_41583_;
	private int stateId;
	@Nullable
	private final MenuType<?> menuType;
	public final int f_38840_;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.f_38840_ = containerId;
	}

	protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
		return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
				&& player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0, true);
	}

	public MenuType<?> m_6772_() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot m_38897_(Slot slot) {
		// Unlike the game, the slot's index is not set to its position in the list here.
		f_38839_.add(slot);
		lastSlots.add(ItemStack.f_41583_);
		remoteSlots.add(ItemStack.f_41583_);
		return slot;
	}

	protected DataSlot m_38895_(DataSlot dataSlot) {
		dataSlots.add(dataSlot);
		remoteDataSlots.add(0);
		return dataSlot;
	}

	protected void m_38884_(ContainerData data) {
		for (int i = 0; i < data.m_6499_(); i++) m_38895_(DataSlot.m_39406_(data, i));
	}

	public void m_38893_(ContainerListener listener) {
		if (!containerListeners.contains(listener)) {
			containerListeners.add(listener);
			m_38946_();
		}
	}

	public void m_150416_(ContainerSynchronizer synchronizer) {
		this.synchronizer = synchronizer;
		m_150429_();
	}

	public void m_150429_() {
		for (int i = 0; i < f_38839_.size(); i++) remoteSlots.set(i, f_38839_.get(i).m_7993_().m_41777_());
		remoteCarried = carried.m_41777_();
		int[] data = new int[dataSlots.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = dataSlots.get(i).m_6501_();
			remoteDataSlots.set(i, data[i]);
		}
		if (synchronizer != null) synchronizer.m_142589_(this, remoteSlots, remoteCarried, data);
	}

	public void m_38946_() {
		for (int i = 0; i < f_38839_.size(); i++) {
			ItemStack stack = f_38839_.get(i).m_7993_();
			if (!ItemStack.m_41728_(lastSlots.get(i), stack)) {
				ItemStack copy = stack.m_41777_();
				lastSlots.set(i, copy);
				for (ContainerListener listener : containerListeners) listener.m_7934_(this, i, copy);
			}
			if (!ItemStack.m_41728_(remoteSlots.get(i), stack)) {
				ItemStack copy = stack.m_41777_();
				remoteSlots.set(i, copy);
				if (synchronizer != null) synchronizer.m_142074_(this, i, copy);
			}
		}
		if (!ItemStack.m_41728_(carried, remoteCarried)) {
			remoteCarried = carried.m_41777_();
			if (synchronizer != null) synchronizer.m_142529_(this, remoteCarried);
		}
		for (int i = 0; i < dataSlots.size(); i++) {
			DataSlot dataSlot = dataSlots.get(i);
			int value = dataSlot.m_6501_();
			if (dataSlot.m_39409_()) {
				for (ContainerListener listener : containerListeners) listener.m_142153_(this, i, value);
			}
			if (remoteDataSlots.get(i) != value) {
				remoteDataSlots.set(i, value);
				if (synchronizer != null) synchronizer.m_142145_(this, i, value);
			}
		}
	}

	public void m_150404_(int slot, ItemStack stack) {
		remoteSlots.set(slot, stack.m_41777_());
	}

	public boolean m_6366_(Player player, int id) {
		return false;
	}

	public Slot m_38853_(int index) {
		return f_38839_.get(index);
	}

	public abstract ItemStack m_7648_(Player player, int index);

	public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
		Inventory inventory = player.m_150109_();
		// Unlike the game, QUICK_CRAFT drag placement, CLONE and item click overrides such as
		// bundles are not handled, so those clicks do nothing here.
		if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
			boolean primary = button == 0;
			if (slotId == f_150392_) {
				if (!carried.m_41619_()) {
					if (primary) {
						player.m_36176_(carried, true);
						carried = ItemStack.f_41583_;
					} else {
						player.m_36176_(carried.m_41620_(1), true);
					}
				}
			} else if (clickType == ClickType.QUICK_MOVE) {
				if (slotId < 0) return;
				Slot slot = f_38839_.get(slotId);
				if (!slot.m_8010_(player)) return;
				ItemStack moved = m_7648_(player, slotId);
				while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
			} else {
				if (slotId < 0) return;
				Slot slot = f_38839_.get(slotId);
				ItemStack here = slot.m_7993_();
				ItemStack held = carried;
				if (here.m_41619_()) {
					if (!held.m_41619_()) carried = slot.m_150656_(held, primary ? held.m_41613_() : 1);
				} else if (slot.m_8010_(player)) {
					if (held.m_41619_()) {
						int count = primary ? here.m_41613_() : (here.m_41613_() + 1) / 2;
						Optional<ItemStack> taken = slot.m_150641_(count, Integer.MAX_VALUE, player);
						taken.ifPresent(stack -> {
							carried = stack;
							slot.m_142406_(player, stack);
						});
					} else if (slot.m_5857_(held)) {
						if (ItemStack.m_150942_(here, held)) {
							carried = slot.m_150656_(held, primary ? held.m_41613_() : 1);
						} else if (held.m_41613_() <= slot.m_5866_(held)) {
							carried = here;
							slot.m_269060_(held);
						}
					} else if (ItemStack.m_150942_(here, held)) {
						Optional<ItemStack> taken = slot.m_150641_(here.m_41613_(), held.m_41741_() - held.m_41613_(), player);
						taken.ifPresent(stack -> {
							held.m_41769_(stack.m_41613_());
							slot.m_142406_(player, stack);
						});
					}
				}
				slot.m_6654_();
			}
		} else if (clickType == ClickType.SWAP && slotId >= 0) {
			Slot slot = f_38839_.get(slotId);
			ItemStack fromInventory = inventory.m_8020_(button);
			ItemStack here = slot.m_7993_();
			if (fromInventory.m_41619_() && here.m_41619_()) return;
			if (fromInventory.m_41619_()) {
				if (slot.m_8010_(player)) {
					// The game first calls the slot's swap-craft hook with the stack's count; this
					// stub does not.
					inventory.m_6836_(button, here);
					slot.m_269060_(ItemStack.f_41583_);
					slot.m_142406_(player, here);
				}
			} else if (here.m_41619_()) {
				if (slot.m_5857_(fromInventory)) {
					int max = slot.m_5866_(fromInventory);
					if (fromInventory.m_41613_() > max) {
						slot.m_269060_(fromInventory.m_41620_(max));
					} else {
						inventory.m_6836_(button, ItemStack.f_41583_);
						slot.m_269060_(fromInventory);
					}
				}
			} else if (slot.m_8010_(player) && slot.m_5857_(fromInventory)) {
				int max = slot.m_5866_(fromInventory);
				if (fromInventory.m_41613_() > max) {
					slot.m_269060_(fromInventory.m_41620_(max));
					slot.m_142406_(player, here);
					if (!inventory.m_36054_(here)) player.m_36176_(here, true);
				} else {
					inventory.m_6836_(button, here);
					slot.m_269060_(fromInventory);
					slot.m_142406_(player, here);
				}
			}
		} else if (clickType == ClickType.THROW && carried.m_41619_() && slotId >= 0) {
			Slot slot = f_38839_.get(slotId);
			int count = button == 0 ? 1 : slot.m_7993_().m_41613_();
			player.m_36176_(slot.m_150647_(count, Integer.MAX_VALUE, player), true);
		} else if (clickType == ClickType.PICKUP_ALL && slotId >= 0) {
			Slot slot = f_38839_.get(slotId);
			if (!carried.m_41619_() && (!slot.m_6657_() || !slot.m_8010_(player))) {
				int start = button == 0 ? 0 : f_38839_.size() - 1;
				int step = button == 0 ? 1 : -1;
				for (int pass = 0; pass < 2; pass++) {
					for (int i = start; i >= 0 && i < f_38839_.size() && carried.m_41613_() < carried.m_41741_(); i += step) {
						Slot other = f_38839_.get(i);
						if (other.m_6657_() && m_38899_(other, carried, true) && other.m_8010_(player) && m_5882_(carried, other)) {
							ItemStack there = other.m_7993_();
							if (pass != 0 || there.m_41613_() != there.m_41741_()) {
								ItemStack taken = other.m_150647_(there.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
								carried.m_41769_(taken.m_41613_());
							}
						}
					}
				}
			}
		}
	}

	public boolean m_5882_(ItemStack stack, Slot slot) {
		return true;
	}

	public void m_6877_(Player player) {
		// The game acts only for a server player, returning the carried stack with
		// placeItemBackInInventory while that player is alive and connected and dropping it
		// otherwise.
		if (!player.m_9236_().m_5776_() && !carried.m_41619_()) {
			if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
			carried = ItemStack.f_41583_;
		}
	}

	protected void m_150411_(Player player, Container container) {
		if (player.m_9236_().m_5776_()) return;
		// The game drops every stack for a dead or disconnected player and otherwise places each
		// one back into the inventory; this stub tries add and drops the stack when add refuses
		// it.
		for (int i = 0; i < container.m_6643_(); i++) {
			ItemStack stack = container.m_8016_(i);
			if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
		}
	}

	public void m_6199_(Container container) {
		m_38946_();
	}

	public void m_182406_(int slot, int stateId, ItemStack stack) {
		m_38853_(slot).m_5852_(stack);
		this.stateId = stateId;
	}

	public void m_182410_(int stateId, List<ItemStack> items, ItemStack carried) {
		for (int i = 0; i < items.size(); i++) m_38853_(i).m_5852_(items.get(i));
		this.carried = carried;
		this.stateId = stateId;
	}

	public void m_7511_(int id, int value) {
		dataSlots.get(id).m_6422_(value);
	}

	public abstract boolean m_6875_(Player player);

	protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		int i = reverse ? end - 1 : start;
		if (stack.m_41753_()) {
			while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
				Slot slot = f_38839_.get(i);
				ItemStack here = slot.m_7993_();
				if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
					int total = here.m_41613_() + stack.m_41613_();
					int max = Math.min(slot.m_6641_(), stack.m_41741_());
					if (total <= max) {
						stack.m_41764_(0);
						here.m_41764_(total);
						slot.m_6654_();
						moved = true;
					} else if (here.m_41613_() < max) {
						stack.m_41774_(max - here.m_41613_());
						here.m_41764_(max);
						slot.m_6654_();
						moved = true;
					}
				}
				i += reverse ? -1 : 1;
			}
		}
		if (!stack.m_41619_()) {
			i = reverse ? end - 1 : start;
			while (reverse ? i >= start : i < end) {
				Slot slot = f_38839_.get(i);
				if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
					int max = slot.m_5866_(stack);
					slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
					slot.m_6654_();
					moved = true;
					break;
				}
				i += reverse ? -1 : 1;
			}
		}
		return moved;
	}

	public static boolean m_38899_(@Nullable Slot slot, ItemStack stack, boolean stackSizeMatters) {
		boolean empty = slot == null || !slot.m_6657_();
		if (!empty && ItemStack.m_150942_(stack, slot.m_7993_())) {
			return slot.m_7993_().m_41613_() + (stackSizeMatters ? 0 : stack.m_41613_()) <= stack.m_41741_();
		}
		return empty;
	}

	public void m_142503_(ItemStack stack) {
		this.carried = stack;
	}

	public ItemStack m_142621_() {
		return carried;
	}

	public int m_182425_() {
		stateId = stateId + 1 & 32767;
		return stateId;
	}
}
