// Stand-in for Minecraft 1.20.1: a network connection; the in-process client and server need nothing of it.
package net.minecraft.network;

/**
 * Empty here, unlike vanilla's netty channel-backed connection.
 */
public class Connection {
}
