// Stand-in for Minecraft 1.20.1: a synched-data value type; keeps only the value copy.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
	/**
	 * Only copy; no network read or write.
	 */
	T m_7020_(T value);
}
