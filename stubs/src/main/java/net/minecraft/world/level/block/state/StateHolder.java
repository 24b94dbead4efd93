// Stand-in for Minecraft 1.20.1: a state with a property->value map and a table of its neighbours (one setValue away).
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O f_61112_;
	private final Map<Property<?>, Comparable<?>> values;
	private Map<Property<?>, Map<Comparable<?>, S>> neighbours;

	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.f_61112_ = owner;
		this.values = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(values));
	}

	public <T extends Comparable<T>> S m_61122_(Property<T> property) {
		return m_61124_(property, findNextInCollection(property.m_6908_(), m_61143_(property)));
	}

	protected static <T> T findNextInCollection(Collection<T> values, T current) {
		Iterator<T> it = values.iterator();
		while (it.hasNext()) {
			if (it.next().equals(current)) return it.hasNext() ? it.next() : values.iterator().next();
		}
		// A current value missing from the collection gives its first element here, whereas
		// Minecraft's findNextInCollection then throws NoSuchElementException.
		return it.hasNext() ? it.next() : values.iterator().next();
	}

	public <T extends Comparable<T>> boolean m_61138_(Property<T> property) {
		return values.containsKey(property);
	}

	public <T extends Comparable<T>> T m_61143_(Property<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + f_61112_);
		return property.m_61709_().cast(value);
	}

	public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
		Comparable<?> current = values.get(property);
		if (current == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + f_61112_);
		if (current.equals(value)) return self();
		S next = neighbours.get(property).get(value);
		if (next == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + f_61112_ + ", it is not an allowed value");
		return next;
	}

	@SuppressWarnings("unchecked")
	private S self() {
		return (S) this;
	}

	public void m_61133_(Map<Map<Property<?>, Comparable<?>>, S> states) {
		if (neighbours != null) throw new IllegalStateException();
		Map<Property<?>, Map<Comparable<?>, S>> table = new HashMap<>();
		for (Map.Entry<Property<?>, Comparable<?>> entry : values.entrySet()) {
			Property<?> property = entry.getKey();
			Map<Comparable<?>, S> row = new HashMap<>();
			for (Comparable<?> value : property.m_6908_()) {
				if (value.equals(entry.getValue())) continue;
				Map<Property<?>, Comparable<?>> key = new LinkedHashMap<>(values);
				key.put(property, value);
				row.put(value, states.get(key));
			}
			table.put(property, row);
		}
		this.neighbours = table;
	}

	@Override
	public String toString() {
		String props = values.isEmpty() ? "" : values.entrySet().stream()
			.map(e -> e.getKey().m_61708_() + "=" + nameOf(e.getKey(), e.getValue()))
			.collect(Collectors.joining(",", "[", "]"));
		return f_61112_ + props;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Comparable<T>> String nameOf(Property<T> property, Comparable<?> value) {
		return property.m_6940_((T) value);
	}
}
