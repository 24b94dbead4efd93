// Stand-in for Minecraft 1.20.1: tells the client one menu slot's contents (kept in-process).
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetSlotPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
	private final int containerId;
	private final int stateId;
	private final int slot;
	private final ItemStack itemStack;

	public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) {
		this.containerId = containerId;
		this.stateId = stateId;
		this.slot = slot;
		this.itemStack = itemStack.m_41777_();
	}

	public int containerId() {
		return containerId;
	}

	public int stateId() {
		return stateId;
	}

	public int slot() {
		return slot;
	}

	public ItemStack item() {
		return itemStack;
	}
}
