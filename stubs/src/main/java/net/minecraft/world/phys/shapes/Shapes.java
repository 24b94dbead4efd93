// Stand-in for Minecraft 1.20.1: shape factories and boolean joins, evaluated on the grid of all box edges.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.world.phys.AABB;

public final class Shapes {
	private static final VoxelShape EMPTY = of(List.of());
	private static final VoxelShape BLOCK = of(List.of(new AABB(0, 0, 0, 1, 1, 1)));

	static VoxelShape of(List<AABB> boxes) {
		return new VoxelShape(boxes) {};
	}

	public static VoxelShape m_83040_() {
		return EMPTY;
	}

	public static VoxelShape m_83144_() {
		return BLOCK;
	}

	public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
		if (x0 > x1 || y0 > y1 || z0 > z1) throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
		return m_83064_(new AABB(x0, y0, z0, x1, y1, z1));
	}

	public static VoxelShape m_83064_(AABB box) {
		if (box.f_82291_ - box.f_82288_ < 1.0E-7 || box.f_82292_ - box.f_82289_ < 1.0E-7 || box.f_82293_ - box.f_82290_ < 1.0E-7) return EMPTY;
		return of(List.of(box));
	}

	/**
	 * Box lists are just concatenated here, so overlapping boxes stay as given; vanilla's or joins
	 * the shapes with OR and optimizes the result.
	 */
	public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
		if (a.m_83281_()) return b;
		if (b.m_83281_()) return a;
		List<AABB> all = a.m_83299_();
		all.addAll(b.m_83299_());
		return of(all);
	}

	public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
		VoxelShape s = first;
		for (VoxelShape o : others) s = m_83110_(s, o);
		return s;
	}

	public static VoxelShape m_83113_(VoxelShape a, VoxelShape b, BooleanOp op) {
		if (op.m_82701_(false, false)) throw new IllegalArgumentException();
		List<AABB> ba = a.m_83299_(), bb = b.m_83299_();
		TreeSet<Double> xs = new TreeSet<>(), ys = new TreeSet<>(), zs = new TreeSet<>();
		for (List<AABB> l : List.of(ba, bb)) {
			for (AABB x : l) {
				xs.add(x.f_82288_);
				xs.add(x.f_82291_);
				ys.add(x.f_82289_);
				ys.add(x.f_82292_);
				zs.add(x.f_82290_);
				zs.add(x.f_82293_);
			}
		}
		double[] gx = toArray(xs), gy = toArray(ys), gz = toArray(zs);
		List<AABB> out = new ArrayList<>();
		for (int k = 0; k + 1 < gz.length; k++) {
			for (int j = 0; j + 1 < gy.length; j++) {
				int start = -1;
				for (int i = 0; i + 1 <= gx.length; i++) {
					boolean filled = false;
					if (i + 1 < gx.length) {
						double cx = (gx[i] + gx[i + 1]) / 2, cy = (gy[j] + gy[j + 1]) / 2, cz = (gz[k] + gz[k + 1]) / 2;
						filled = op.m_82701_(inside(ba, cx, cy, cz), inside(bb, cx, cy, cz));
					}
					if (filled && start < 0) start = i;
					if (!filled && start >= 0) {
						out.add(new AABB(gx[start], gy[j], gz[k], gx[i], gy[j + 1], gz[k + 1]));
						start = -1;
					}
				}
			}
		}
		return of(merge(out));
	}

	private static double[] toArray(TreeSet<Double> set) {
		return set.stream().mapToDouble(Double::doubleValue).toArray();
	}

	private static boolean inside(List<AABB> boxes, double x, double y, double z) {
		for (AABB b : boxes) if (b.m_82393_(x, y, z)) return true;
		return false;
	}

	// Merges boxes that share the same x/y extent and touch along z, then the same x/z extent along y.
	private static List<AABB> merge(List<AABB> boxes) {
		List<AABB> l = new ArrayList<>(boxes);
		boolean changed = true;
		while (changed) {
			changed = false;
			outer:
			for (int i = 0; i < l.size(); i++) {
				for (int j = 0; j < l.size(); j++) {
					if (i == j) continue;
					AABB a = l.get(i), b = l.get(j);
					boolean sameX = a.f_82288_ == b.f_82288_ && a.f_82291_ == b.f_82291_;
					boolean sameY = a.f_82289_ == b.f_82289_ && a.f_82292_ == b.f_82292_;
					boolean sameZ = a.f_82290_ == b.f_82290_ && a.f_82293_ == b.f_82293_;
					AABB m = null;
					if (sameX && sameY && a.f_82293_ == b.f_82290_) m = new AABB(a.f_82288_, a.f_82289_, a.f_82290_, a.f_82291_, a.f_82292_, b.f_82293_);
					else if (sameX && sameZ && a.f_82292_ == b.f_82289_) m = new AABB(a.f_82288_, a.f_82289_, a.f_82290_, a.f_82291_, b.f_82292_, a.f_82293_);
					if (m != null) {
						l.set(i, m);
						l.remove(j);
						changed = true;
						break outer;
					}
				}
			}
		}
		return l;
	}

	public interface DoubleLineConsumer {
		void consume(double x0, double y0, double z0, double x1, double y1, double z1);
	}
}
