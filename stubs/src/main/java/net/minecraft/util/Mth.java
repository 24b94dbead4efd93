// Stand-in for Minecraft 1.20.1: the math helpers the mod calls, with vanilla semantics.
package net.minecraft.util;

public class Mth {
	/**
	 * Exact Math.sin and Math.cos here, unlike vanilla, which reads a 65536-entry sine table, so
	 * results can differ slightly.
	 */
	public static float m_14031_(float a) {
		return (float) Math.sin(a);
	}

	public static float m_14089_(float a) {
		return (float) Math.cos(a);
	}

	public static float m_14116_(float v) {
		return (float) Math.sqrt(v);
	}

	public static float m_264536_(float v) {
		return (float) (1.0 / Math.sqrt(v));
	}

	public static int m_14143_(float v) {
		int i = (int) v;
		return v < i ? i - 1 : i;
	}

	public static float m_14187_(float v) {
		return v - m_14143_(v);
	}

	public static int m_14045_(int v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	public static float m_14036_(float v, float min, float max) {
		return v < min ? min : Math.min(v, max);
	}

	public static double m_14008_(double v, double min, double max) {
		return v < min ? min : Math.min(v, max);
	}

	public static float m_14179_(float t, float a, float b) {
		return a + t * (b - a);
	}

	public static float m_14121_(float from, float to, float step) {
		step = Math.abs(step);
		return from < to ? m_14036_(from + step, from, to) : m_14036_(from - step, to, from);
	}

	public static double m_14175_(double degrees) {
		double d = degrees % 360.0;
		if (d >= 180.0) d -= 360.0;
		if (d < -180.0) d += 360.0;
		return d;
	}
}
