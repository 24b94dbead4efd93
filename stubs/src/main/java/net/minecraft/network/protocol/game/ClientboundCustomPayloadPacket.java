// Stand-in for Minecraft 1.20.1: a mod channel's packet to the client (channel id and payload bytes, kept in-process).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class ClientboundCustomPayloadPacket implements net.minecraft.network.protocol.Packet<ClientGamePacketListener> {
	private final ResourceLocation f_132029_;
	private final FriendlyByteBuf f_132030_;

	public ClientboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
		this.f_132029_ = identifier;
		this.f_132030_ = data;
	}

	public ResourceLocation m_132042_() {
		return f_132029_;
	}

	public FriendlyByteBuf m_132045_() {
		return new FriendlyByteBuf(f_132030_.copy());
	}
}
