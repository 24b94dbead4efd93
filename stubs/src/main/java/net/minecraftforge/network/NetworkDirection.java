// Stand-in for Forge 1.20.1: direction of a packet.
package net.minecraftforge.network;

public enum NetworkDirection {
	/**
	 * Forge also has the two login directions.
	 */
	PLAY_TO_SERVER, PLAY_TO_CLIENT
}
