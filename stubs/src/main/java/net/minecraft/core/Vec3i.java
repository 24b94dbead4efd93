// Stand-in for Minecraft 1.20.1: an integer 3-vector with vanilla equality, ordering and distance math.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
	private int x;
	private int y;
	private int z;

	public Vec3i(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int m_123341_() {
		return x;
	}

	public int m_123342_() {
		return y;
	}

	public int m_123343_() {
		return z;
	}

	protected Vec3i m_142451_(int x) {
		this.x = x;
		return this;
	}

	protected Vec3i m_142448_(int y) {
		this.y = y;
		return this;
	}

	protected Vec3i m_142443_(int z) {
		this.z = z;
		return this;
	}

	public double m_123331_(Vec3i v) {
		return m_203198_(v.m_123341_(), v.m_123342_(), v.m_123343_());
	}

	public double m_203198_(double px, double py, double pz) {
		double dx = x - px, dy = y - py, dz = z - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public String m_123344_() {
		return x + ", " + y + ", " + z;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof Vec3i v && x == v.m_123341_() && y == v.m_123342_() && z == v.m_123343_();
	}

	@Override
	public int hashCode() {
		return (y + z * 31) * 31 + x;
	}

	public int compareTo(Vec3i o) {
		if (y != o.m_123342_()) return y - o.m_123342_();
		if (z != o.m_123343_()) return z - o.m_123343_();
		return x - o.m_123341_();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}";
	}
}
