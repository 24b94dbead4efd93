// Stand-in for Forge 1.20.1: network event; its Context is what message handlers receive (work runs at once).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
	public static class Context {
		private final NetworkDirection direction;
		private final ServerPlayer sender;
		private boolean packetHandled;

		public Context(NetworkDirection direction, ServerPlayer sender) {
			this.direction = direction;
			this.sender = sender;
		}

		public NetworkDirection getDirection() {
			return direction;
		}

		public void setPacketHandled(boolean packetHandled) {
			this.packetHandled = packetHandled;
		}

		public boolean getPacketHandled() {
			return packetHandled;
		}

		public CompletableFuture<Void> enqueueWork(Runnable runnable) {
			runnable.run();
			return CompletableFuture.completedFuture(null);
		}

		// The player who sent a serverbound packet; null for clientbound ones.
		public ServerPlayer getSender() {
			return sender;
		}
	}
}
