// Stand-in for Minecraft 1.20.1: tells the client one menu slot's contents (kept in-process as a token: nothing reads it back).
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetSlotPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
	/**
	 * Stores none of its arguments, unlike Minecraft's.
	 */
	public ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) {
	}
}
