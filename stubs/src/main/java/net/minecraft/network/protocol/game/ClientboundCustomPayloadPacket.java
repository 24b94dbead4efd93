// Stand-in for Minecraft 1.20.1: a mod channel's packet to the client (its payload bytes, kept in-process).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;

public class ClientboundCustomPayloadPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
	private final FriendlyByteBuf f_132030_;

	/**
	 * No channel id or payload size check here.
	 */
	public ClientboundCustomPayloadPacket(FriendlyByteBuf data) {
		this.f_132030_ = data;
	}

	public FriendlyByteBuf m_132045_() {
		return new FriendlyByteBuf(f_132030_.copy());
	}
}
