// Stand-in for Minecraft 1.20.1: an axis-aligned box with vanilla inflate/expand/intersect/contains math.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
	public final double f_82288_;
	public final double f_82289_;
	public final double f_82290_;
	public final double f_82291_;
	public final double f_82292_;
	public final double f_82293_;

	public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
		this.f_82288_ = Math.min(x0, x1);
		this.f_82289_ = Math.min(y0, y1);
		this.f_82290_ = Math.min(z0, z1);
		this.f_82291_ = Math.max(x0, x1);
		this.f_82292_ = Math.max(y0, y1);
		this.f_82293_ = Math.max(z0, z1);
	}

	public AABB(BlockPos p) {
		this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
	}

	public AABB(Vec3 a, Vec3 b) {
		this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
	}

	public AABB m_82363_(double x, double y, double z) {
		double x0 = f_82288_, y0 = f_82289_, z0 = f_82290_, x1 = f_82291_, y1 = f_82292_, z1 = f_82293_;
		if (x < 0) x0 += x; else x1 += x;
		if (y < 0) y0 += y; else y1 += y;
		if (z < 0) z0 += z; else z1 += z;
		return new AABB(x0, y0, z0, x1, y1, z1);
	}

	public AABB m_82338_(BlockPos p) {
		return new AABB(f_82288_ + p.m_123341_(), f_82289_ + p.m_123342_(), f_82290_ + p.m_123343_(), f_82291_ + p.m_123341_(), f_82292_ + p.m_123342_(), f_82293_ + p.m_123343_());
	}

	public AABB m_82377_(double x, double y, double z) {
		return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
	}

	public AABB m_82400_(double d) {
		return m_82377_(d, d, d);
	}

	public boolean m_82381_(AABB o) {
		return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_ && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
	}

	public boolean m_82393_(double x, double y, double z) {
		return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_;
	}

	public double m_272282_(Vec3 v) {
		double dx = Math.max(Math.max(f_82288_ - v.f_82479_, v.f_82479_ - f_82291_), 0.0);
		double dy = Math.max(Math.max(f_82289_ - v.f_82480_, v.f_82480_ - f_82292_), 0.0);
		double dz = Math.max(Math.max(f_82290_ - v.f_82481_, v.f_82481_ - f_82293_), 0.0);
		return dx * dx + dy * dy + dz * dz;
	}

	@Override
	public boolean equals(Object o) {
		// Coordinates compare with ==, so 0.0 equals -0.0 here, while vanilla's Double.compare
		// tells them apart.
		return this == o || o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_ && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
	}

	@Override
	public int hashCode() {
		return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_);
	}

	@Override
	public String toString() {
		return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
	}
}
