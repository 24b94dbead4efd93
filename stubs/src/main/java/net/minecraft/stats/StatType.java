// Stand-in for Minecraft 1.20.1: a kind of statistic over values of T, handing out one Stat per value.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

public class StatType<T> {
	private final String name;
	private final Map<T, Stat<T>> map = new IdentityHashMap<>();

	public StatType(String name) {
		this.name = name;
	}

	public synchronized Stat<T> m_12902_(T value) {
		return map.computeIfAbsent(value, v -> new Stat<>(this, v));
	}

	@Override
	public String toString() {
		return name;
	}
}
