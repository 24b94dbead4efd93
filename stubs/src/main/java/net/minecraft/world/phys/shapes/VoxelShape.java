// Stand-in for Minecraft 1.20.1: a block shape kept as a list of boxes (block-local coordinates).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public abstract class VoxelShape {
	private final List<AABB> boxes;

	protected VoxelShape(List<AABB> boxes) {
		this.boxes = List.copyOf(boxes);
	}

	public boolean m_83281_() {
		return boxes.isEmpty();
	}

	public List<AABB> m_83299_() {
		return new ArrayList<>(boxes);
	}

	/**
	 * Stored boxes go out as given, overlaps included; vanilla walks the merged boxes of its voxel
	 * grid.
	 */
	public void m_83286_(Shapes.DoubleLineConsumer consumer) {
		for (AABB b : boxes) consumer.consume(b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_, b.f_82293_);
	}

	public VoxelShape m_83296_() {
		return Shapes.m_83113_(this, Shapes.m_83040_(), BooleanOp.f_82695_);
	}

	public AABB m_83215_() {
		if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
		return new AABB(m_83288_(Direction.Axis.X), m_83288_(Direction.Axis.Y), m_83288_(Direction.Axis.Z), m_83297_(Direction.Axis.X), m_83297_(Direction.Axis.Y), m_83297_(Direction.Axis.Z));
	}

	public double m_83288_(Direction.Axis axis) {
		double min = Double.POSITIVE_INFINITY;
		for (AABB b : boxes) min = Math.min(min, axis.choose(b.f_82288_, b.f_82289_, b.f_82290_));
		return min;
	}

	public double m_83297_(Direction.Axis axis) {
		double max = Double.NEGATIVE_INFINITY;
		for (AABB b : boxes) max = Math.max(max, axis.choose(b.f_82291_, b.f_82292_, b.f_82293_));
		return max;
	}

	@Override
	public String toString() {
		return "VoxelShape" + boxes;
	}
}
