// Stand-in for Minecraft 1.20.5 (called by the mod's 1.21-style code): a FriendlyByteBuf with registry access.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	public RegistryFriendlyByteBuf(io.netty.buffer.ByteBuf source) {
		super(source);
	}
}
