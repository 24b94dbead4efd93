// Stand-in for Minecraft 1.20.1: how much of a face a block state must cover to support something (judged on its collision shape).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public enum SupportType {
	FULL(0.0, 1.0), CENTER(7.0 / 16.0, 9.0 / 16.0);

	private final double from;
	private final double to;

	SupportType(double from, double to) {
		this.from = from;
		this.to = to;
	}

	public boolean m_5588_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		VoxelShape shape = state.m_60812_(level, pos);
		Direction.Axis axis = direction.m_122434_();
		double eps = 1.0E-7;
		// Each box must cover the span alone, so a face that several boxes cover only together
		// gives false, while Minecraft tests the whole face shape.
		for (AABB box : shape.m_83299_()) {
			boolean touches = direction.m_122421_() == Direction.AxisDirection.POSITIVE ? max(box, axis) >= 1.0 - eps : min(box, axis) <= eps;
			if (!touches) continue;
			Direction.Axis a = axis == Direction.Axis.X ? Direction.Axis.Y : Direction.Axis.X;
			Direction.Axis b = axis == Direction.Axis.Z ? Direction.Axis.Y : Direction.Axis.Z;
			if (min(box, a) <= from + eps && max(box, a) >= to - eps && min(box, b) <= from + eps && max(box, b) >= to - eps) return true;
		}
		return false;
	}

	private static double min(AABB box, Direction.Axis axis) {
		return switch (axis) {
			case X -> box.f_82288_;
			case Y -> box.f_82289_;
			case Z -> box.f_82290_;
		};
	}

	private static double max(AABB box, Direction.Axis axis) {
		return switch (axis) {
			case X -> box.f_82291_;
			case Y -> box.f_82292_;
			case Z -> box.f_82293_;
		};
	}
}
