// Stand-in for Minecraft 1.20.1: read access to block states, fluid states and block entities, with a plain block ray cast.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
	@Nullable
	BlockEntity m_7702_(BlockPos pos);

	BlockState m_8055_(BlockPos pos);

	FluidState m_6425_(BlockPos pos);

	default int m_7469_() {
		return 15;
	}

	default BlockHitResult m_45547_(ClipContext context) {
		Vec3 from = context.m_45702_();
		Vec3 to = context.m_45693_();
		Vec3 delta = to.m_82546_(from);
		double length = delta.m_82553_();
		// Points are sampled eight per block of ray length instead of visiting every block the
		// segment crosses, as Minecraft does, so a block the ray only grazes at an edge or corner
		// can be missed.
		int steps = Math.max(1, (int) Math.ceil(length * 8.0));
		BlockPos last = null;
		for (int i = 0; i <= steps; i++) {
			Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
			BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
			if (pos.equals(last)) continue;
			last = pos;
			BlockHitResult hit = clipIn(context, pos, from, to);
			if (hit != null) return hit;
		}
		Vec3 back = from.m_82546_(to);
		double ax = Math.abs(back.f_82479_), ay = Math.abs(back.f_82480_), az = Math.abs(back.f_82481_);
		Direction face = ax >= ay && ax >= az ? (back.f_82479_ > 0 ? Direction.EAST : Direction.WEST)
			: ay >= az ? (back.f_82480_ > 0 ? Direction.UP : Direction.DOWN) : (back.f_82481_ > 0 ? Direction.SOUTH : Direction.NORTH);
		return BlockHitResult.m_82426_(to, face, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
	}

	@Nullable
	private BlockHitResult clipIn(ClipContext context, BlockPos pos, Vec3 from, Vec3 to) {
		BlockHitResult best = null;
		double bestDist = Double.MAX_VALUE;
		for (VoxelShape shape : new VoxelShape[] { context.m_45694_(m_8055_(pos), this, pos), context.m_45698_(m_6425_(pos), this, pos) }) {
			for (AABB box : shape.m_83299_()) {
				AABB moved = new AABB(box.f_82288_ + pos.m_123341_(), box.f_82289_ + pos.m_123342_(), box.f_82290_ + pos.m_123343_(),
					box.f_82291_ + pos.m_123341_(), box.f_82292_ + pos.m_123342_(), box.f_82293_ + pos.m_123343_());
				BlockHitResult hit = hitBox(moved, pos, from, to);
				if (hit != null && hit.m_82450_().m_82557_(from) < bestDist) {
					best = hit;
					bestDist = hit.m_82450_().m_82557_(from);
				}
			}
		}
		return best;
	}

	@Nullable
	private static BlockHitResult hitBox(AABB box, BlockPos pos, Vec3 from, Vec3 to) {
		double[] min = { box.f_82288_, box.f_82289_, box.f_82290_ };
		double[] max = { box.f_82291_, box.f_82292_, box.f_82293_ };
		double[] start = { from.f_82479_, from.f_82480_, from.f_82481_ };
		double[] dir = { to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_ };
		double tMin = 0.0, tMax = 1.0;
		int axisHit = -1;
		for (int a = 0; a < 3; a++) {
			if (Math.abs(dir[a]) < 1.0E-9) {
				if (start[a] < min[a] || start[a] > max[a]) return null;
				continue;
			}
			double t1 = (min[a] - start[a]) / dir[a];
			double t2 = (max[a] - start[a]) / dir[a];
			double near = Math.min(t1, t2), far = Math.max(t1, t2);
			if (near > tMin) {
				tMin = near;
				axisHit = a;
			}
			tMax = Math.min(tMax, far);
			if (tMin > tMax) return null;
		}
		Vec3 location = new Vec3(start[0] + dir[0] * tMin, start[1] + dir[1] * tMin, start[2] + dir[2] * tMin);
		// A ray that starts inside the box gives its start point with face UP here; Minecraft
		// reports a point a thousandth of the way along the ray, facing against the ray's main
		// direction.
		if (axisHit < 0) return new BlockHitResult(location, Direction.UP, pos, true);
		Direction face = switch (axisHit) {
			case 0 -> dir[0] > 0 ? Direction.WEST : Direction.EAST;
			case 1 -> dir[1] > 0 ? Direction.DOWN : Direction.UP;
			default -> dir[2] > 0 ? Direction.NORTH : Direction.SOUTH;
		};
		return new BlockHitResult(location, face, pos, false);
	}
}
