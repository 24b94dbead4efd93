// Stand-in for Forge 1.20.1: builds a plain in-process EventBus.
package net.minecraftforge.eventbus.api;

public final class BusBuilder {
	public static BusBuilder builder() {
		return new BusBuilder();
	}

	public IEventBus build() {
		return new net.minecraftforge.eventbus.EventBus();
	}
}
