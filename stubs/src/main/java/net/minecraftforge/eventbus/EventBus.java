// Stand-in for Forge 1.20.1 (eventbus): in-process bus; listeners sorted by priority then registration, matched by isInstance.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
	private record Listener(Class<?> type, java.lang.reflect.Type generic, EventPriority priority, boolean receiveCanceled, Consumer<Event> call, Object owner) {
		boolean accepts(Event event) {
			if (!type.isInstance(event)) return false;
			return generic == null || event instanceof GenericEvent<?> g && generic.equals(g.getGenericType());
		}
	}

	private final List<Listener> listeners = new ArrayList<>();

	@Override
	public <T extends Event> void addListener(Consumer<T> consumer) {
		addListener(EventPriority.NORMAL, false, consumer);
	}

	public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) eventTypeOf(consumer);
		addListener(priority, receiveCancelled, type, consumer);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
		// Accepts GenericEvent types too, matching every generic type; Forge rejects them here
		// with IllegalArgumentException and requires addGenericListener.
		add(new Listener(eventType, null, priority, receiveCancelled, e -> consumer.accept((T) e), consumer));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> genericClassFilter, EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
		add(new Listener(eventType, genericClassFilter, priority, receiveCancelled, e -> consumer.accept((T) e), consumer));
	}

	private void add(Listener l) {
		synchronized (listeners) {
			int i = 0;
			while (i < listeners.size() && listeners.get(i).priority().ordinal() <= l.priority().ordinal()) i++;
			listeners.add(i, l);
		}
	}

	@Override
	public boolean post(Event event) {
		List<Listener> snapshot;
		synchronized (listeners) {
			snapshot = new ArrayList<>(listeners);
		}
		for (Listener l : snapshot) {
			if (!l.accepts(event)) continue;
			if (event.isCanceled() && !l.receiveCanceled()) continue;
			// A listener's exception goes straight to the caller; Forge first hands it to the bus
			// exception handler, then rethrows.
			l.call().accept(event);
		}
		return event.isCanceled();
	}

	private static final class Probe {
	}

	// Forge finds a Consumer's event type with TypeTools. Here: a declared non-bridge accept(X) if the
	// consumer is a plain class, otherwise the failing checkcast of a lambda fed a probe object.
	static Class<?> eventTypeOf(Consumer<?> consumer) {
		for (Method m : consumer.getClass().getMethods()) {
			if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				return m.getParameterTypes()[0];
			}
		}
		// Forge reads the type from the consumer's class alone and never calls it during
		// registration.
		try {
			@SuppressWarnings("unchecked")
			Consumer<Object> raw = (Consumer<Object>) consumer;
			raw.accept(new Probe());
		} catch (ClassCastException e) {
			String msg = e.getMessage();
			String marker = " cannot be cast to class ";
			if (msg != null && msg.startsWith("class " + Probe.class.getName() + marker)) {
				String rest = msg.substring(("class " + Probe.class.getName() + marker).length());
				int end = rest.indexOf(' ');
				String name = end < 0 ? rest : rest.substring(0, end);
				try {
					Class<?> c = Class.forName(name, false, consumer.getClass().getClassLoader());
					if (Event.class.isAssignableFrom(c)) return c;
				} catch (ClassNotFoundException ignored) {
				}
			}
		}
		// Forge throws IllegalStateException when TypeTools cannot resolve the type.
		throw new IllegalArgumentException("Could not find the event type of listener " + consumer + "; use addListener(priority, receiveCancelled, Class, Consumer)");
	}
}
