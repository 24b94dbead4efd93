// Stand-in for Minecraft 1.20.1: a server player's connection; packets sent to the client are kept in order.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
	private final List<Packet<?>> sent = new ArrayList<>();

	public void m_9829_(Packet<?> packet) {
		sent.add(packet);
	}

	/** The packets sent to this player's client so far. */
	public List<Packet<?>> sentPackets() {
		return sent;
	}
}
