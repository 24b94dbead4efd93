// Stand-in for Forge 1.20.1: event bus API (addListener, post); implemented by net.minecraftforge.eventbus.EventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Forge's interface also has register, unregister and other methods.
 */
public interface IEventBus {
	<T extends Event> void addListener(Consumer<T> consumer);

	<T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

	<T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

	boolean post(Event event);
}
