// Stand-in for Minecraft 1.20.1: a block entity's update tag bound for the client (kept in-process).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
	private final BlockPos pos;
	private final CompoundTag tag;

	private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
		this.pos = pos;
		this.tag = tag.m_128456_() ? null : tag;
	}

	public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity blockEntity) {
		return new ClientboundBlockEntityDataPacket(blockEntity.m_58899_(), blockEntity.m_5995_());
	}

	public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
		return m_195640_(blockEntity);
	}

	/** The block entity's position. */
	public BlockPos pos() {
		return pos;
	}

	public CompoundTag m_131708_() {
		return tag;
	}
}
