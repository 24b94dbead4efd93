// Stand-in for Forge 1.20.1: the block-entity extension hooks (data packet, load/unload callbacks, render box).
package net.minecraftforge.common.extensions;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public interface IForgeBlockEntity {
	private BlockEntity self() {
		return (BlockEntity) this;
	}

	default void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
		CompoundTag tag = pkt.m_131708_();
		if (tag != null) self().m_142466_(tag);
	}

	default void onChunkUnloaded() {
	}

	default void onLoad() {
	}

	/**
	 * Just the block's cube; Forge uses the collision shape, else an infinite box.
	 */
	default AABB getRenderBoundingBox() {
		return new AABB(self().m_58899_());
	}
}
