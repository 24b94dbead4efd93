// Stand-in for Forge 1.20.1: network event; its Context is what message handlers receive (work runs at once).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
	public static class Context {
		/**
		 * The flag is dropped in this stub; Forge records it.
		 */
		public void setPacketHandled(boolean packetHandled) {
		}

		public CompletableFuture<Void> enqueueWork(Runnable runnable) {
			runnable.run();
			return CompletableFuture.completedFuture(null);
		}
	}
}
