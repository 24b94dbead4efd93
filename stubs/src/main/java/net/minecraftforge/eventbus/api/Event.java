// Stand-in for Forge 1.20.1: base event with its cancel flag (for @Cancelable events).
package net.minecraftforge.eventbus.api;

public class Event {
	private boolean canceled;

	public Event() {
	}

	public boolean isCanceled() {
		return canceled;
	}
}
