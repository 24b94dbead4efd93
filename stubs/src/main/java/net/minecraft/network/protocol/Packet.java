// Stand-in for Minecraft 1.20.1: a network packet bound for a listener type (delivered in-process).
package net.minecraft.network.protocol;

/**
 * Declares no write or handle, unlike Minecraft's Packet.
 */
public interface Packet<T> {
}
