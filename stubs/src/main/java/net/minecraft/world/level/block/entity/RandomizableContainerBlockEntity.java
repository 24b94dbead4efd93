// Stand-in for Minecraft 1.20.1: a container block entity that fills itself from a loot table (id + seed) when first opened or read.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
	@Nullable
	protected ResourceLocation f_59605_;
	protected long f_59606_;

	protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	protected abstract NonNullList<ItemStack> m_7086_();

	public void m_59626_(@Nullable ResourceLocation lootTable, long seed) {
		this.f_59605_ = lootTable;
		this.f_59606_ = seed;
	}

	protected boolean m_59631_(CompoundTag tag) {
		if (!tag.m_128425_("LootTable", 8)) return false;
		this.f_59605_ = new ResourceLocation(tag.m_128461_("LootTable"));
		this.f_59606_ = tag.m_128454_("LootTableSeed");
		return true;
	}

	protected boolean m_59634_(CompoundTag tag) {
		if (f_59605_ == null) return false;
		tag.m_128359_("LootTable", f_59605_.toString());
		if (f_59606_ != 0L) tag.m_128356_("LootTableSeed", f_59606_);
		return true;
	}

	/**
	 * Unlike Minecraft, this fires no loot-generation advancement trigger and adds no player luck
	 * to the loot parameters.
	 */
	public void m_59640_(@Nullable Player player) {
		if (f_59605_ == null || f_58857_ == null || f_58857_.m_7654_() == null) return;
		LootTable table = f_58857_.m_7654_().m_278653_().m_278676_(f_59605_);
		this.f_59605_ = null;
		LootParams.Builder params = new LootParams.Builder((ServerLevel) f_58857_).m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(f_58858_));
		if (player != null) params.m_287286_(LootContextParams.f_81455_, player);
		table.m_287188_(this, params.m_287235_(LootContextParamSets.f_81411_), f_59606_);
	}

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		NonNullList<ItemStack> items = m_7086_();
		for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
		if (!m_59631_(tag)) {
			ListTag list = tag.m_128437_("Items", 10);
			for (int i = 0; i < list.size(); i++) {
				CompoundTag entry = list.m_128728_(i);
				int slot = entry.m_128445_("Slot") & 255;
				if (slot < items.size()) items.set(slot, ItemStack.m_41712_(entry));
			}
		}
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		if (!m_59634_(tag)) {
			ListTag list = new ListTag();
			NonNullList<ItemStack> items = m_7086_();
			for (int i = 0; i < items.size(); i++) {
				ItemStack stack = items.get(i);
				if (stack.m_41619_()) continue;
				CompoundTag entry = new CompoundTag();
				entry.m_128344_("Slot", (byte) i);
				stack.m_41739_(entry);
				list.add(entry);
			}
			tag.m_128365_("Items", list);
		}
	}

	@Override
	public int m_6643_() {
		return m_7086_().size();
	}

	@Override
	public boolean m_7983_() {
		m_59640_(null);
		return m_7086_().stream().allMatch(ItemStack::m_41619_);
	}

	@Override
	public ItemStack m_8020_(int slot) {
		m_59640_(null);
		return m_7086_().get(slot);
	}

	@Override
	public ItemStack m_7407_(int slot, int amount) {
		m_59640_(null);
		// A slot outside the list throws here, where Minecraft returns the empty stack; the slot
		// removal below throws the same way.
		ItemStack stack = m_7086_().get(slot);
		if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
		ItemStack taken = stack.m_41620_(amount);
		if (!taken.m_41619_()) m_6596_();
		return taken;
	}

	@Override
	public ItemStack m_8016_(int slot) {
		m_59640_(null);
		ItemStack stack = m_7086_().get(slot);
		m_7086_().set(slot, ItemStack.f_41583_);
		return stack;
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		m_59640_(null);
		m_7086_().set(slot, stack);
		if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
		m_6596_();
	}

	@Override
	public boolean m_6542_(Player player) {
		return net.minecraft.world.Container.m_272074_(this, player);
	}

	@Override
	public void m_6211_() {
		m_7086_().clear();
	}

	@Nullable
	@Override
	public net.minecraft.world.inventory.AbstractContainerMenu m_7208_(int id, net.minecraft.world.entity.player.Inventory inventory, Player player) {
		// No lock check happens before opening, unlike Minecraft, which also refuses a player
		// whose held item does not match the container's lock.
		if (f_59605_ != null && player.m_5833_()) return null;
		m_59640_(inventory.f_35978_);
		return m_6555_(id, inventory);
	}
}
