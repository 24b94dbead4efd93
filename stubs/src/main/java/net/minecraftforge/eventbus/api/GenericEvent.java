// Stand-in for Forge 1.20.1: an event carrying a generic type; listeners filter on getGenericType().
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

public class GenericEvent<T> extends Event {
	private Class<T> type;

	protected GenericEvent(Class<T> type) {
		this.type = type;
	}

	public Type getGenericType() {
		return type;
	}
}
