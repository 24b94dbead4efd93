// Stand-in for Minecraft 1.20.1: a block entity with its level, position, state, removal flag and NBT save/load hooks.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity extends net.minecraftforge.common.capabilities.CapabilityProvider<BlockEntity> implements net.minecraftforge.common.extensions.IForgeBlockEntity {
	private final BlockEntityType<?> type;
	@Nullable
	protected Level f_58857_;
	protected final BlockPos f_58858_;
	protected boolean f_58859_;
	private BlockState blockState;
	private CompoundTag customPersistentData;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(BlockEntity.class);
		this.type = type;
		this.f_58858_ = pos.m_7949_();
		this.blockState = state;
	}

	@Nullable
	public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
		ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
		// A bad id or unregistered type gives null without logging, and failures while creating or
		// loading are not caught as in Minecraft.
		BlockEntityType<?> type = id == null ? null : BuiltInRegistries.f_257049_.m_7745_(id);
		if (type == null) return null;
		BlockEntity blockEntity = type.m_155264_(pos, state);
		if (blockEntity != null) blockEntity.m_142466_(tag);
		return blockEntity;
	}

	@Nullable
	public Level m_58904_() {
		return f_58857_;
	}

	public void m_142339_(Level level) {
		this.f_58857_ = level;
	}

	public void m_142466_(CompoundTag tag) {
		if (tag.m_128425_("ForgeData", 10)) this.customPersistentData = tag.m_128469_("ForgeData");
	}

	protected void m_183515_(CompoundTag tag) {
		if (customPersistentData != null) tag.m_128365_("ForgeData", customPersistentData.m_6426_());
	}

	public final CompoundTag m_187480_() {
		CompoundTag tag = new CompoundTag();
		m_183515_(tag);
		return tag;
	}

	public final CompoundTag m_187481_() {
		CompoundTag tag = m_187480_();
		ResourceLocation id = BuiltInRegistries.f_257049_.m_7981_(type);
		// An unregistered type just leaves out the id here, while Minecraft throws.
		if (id != null) tag.m_128359_("id", id.toString());
		return tag;
	}

	public final CompoundTag m_187482_() {
		CompoundTag tag = m_187481_();
		tag.m_128405_("x", f_58858_.m_123341_());
		tag.m_128405_("y", f_58858_.m_123342_());
		tag.m_128405_("z", f_58858_.m_123343_());
		return tag;
	}

	public void m_6596_() {
		// Minecraft also updates comparator output for a non-air state; this only marks the
		// change.
		if (f_58857_ != null) f_58857_.m_151543_(f_58858_);
	}

	public BlockPos m_58899_() {
		return f_58858_;
	}

	public BlockState m_58900_() {
		return blockState;
	}

	@Deprecated
	public void m_155250_(BlockState state) {
		this.blockState = state;
	}

	@Nullable
	public Packet<ClientGamePacketListener> m_58483_() {
		return null;
	}

	public CompoundTag m_5995_() {
		return new CompoundTag();
	}

	public boolean m_58901_() {
		return f_58859_;
	}

	public void m_7651_() {
		this.f_58859_ = true;
		invalidateCaps();
	}

	public void m_6339_() {
		this.f_58859_ = false;
		reviveCaps();
	}

	public BlockEntityType<?> m_58903_() {
		return type;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "@" + f_58858_;
	}
}
