// Stand-in for Forge 1.20.1: setup events whose enqueued work runs at once on the calling thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

public class ParallelDispatchEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
	public CompletableFuture<Void> enqueueWork(Runnable work) {
		// Forge queues this work for the main thread; this stub runs it at once.
		work.run();
		return CompletableFuture.completedFuture(null);
	}
}
