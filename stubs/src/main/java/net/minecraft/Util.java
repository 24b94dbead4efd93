// Stand-in for Minecraft 1.20.1: the small utilities called (description ids, memoize).
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class Util {
	public static String m_137492_(String type, net.minecraft.resources.ResourceLocation id) {
		return id == null ? type + ".unregistered_sadface" : type + "." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
	}

	public static <T, R> Function<T, R> m_143827_(Function<T, R> f) {
		Map<T, R> cache = new ConcurrentHashMap<>();
		return t -> cache.computeIfAbsent(t, f);
	}
}
