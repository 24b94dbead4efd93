// Stand-in for Minecraft 1.20.1: the client-side game packet listener type.
package net.minecraft.network.protocol.game;

/**
 * Has none of Minecraft's handle methods.
 */
public interface ClientGamePacketListener {
}
