// Stand-in for Minecraft 1.20.1: a ray from one point to another, with which block shape and which fluids it stops at.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
	private final Vec3 from;
	private final Vec3 to;
	private final ClipContext.Block block;
	private final ClipContext.Fluid fluid;

	/**
	 * The entity is ignored, and shapes always use the empty collision context; Minecraft builds
	 * the context from a non-null entity.
	 */
	public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
	}

	public Vec3 m_45693_() {
		return to;
	}

	public Vec3 m_45702_() {
		return from;
	}

	public VoxelShape m_45694_(BlockState state, BlockGetter level, BlockPos pos) {
		return block == Block.COLLIDER ? state.m_60742_(level, pos, CollisionContext.m_82749_()) : state.m_60651_(level, pos, CollisionContext.m_82749_());
	}

	public VoxelShape m_45698_(FluidState state, BlockGetter level, BlockPos pos) {
		return fluid.m_45731_(state) ? state.m_76183_(level, pos) : Shapes.m_83040_();
	}

	public enum Block { COLLIDER, OUTLINE }

	public enum Fluid {
		NONE, SOURCE_ONLY, ANY, WATER;

		public boolean m_45731_(FluidState state) {
			return switch (this) {
				case NONE -> false;
				case SOURCE_ONLY -> state.m_76170_();
				case ANY -> !state.m_76178_();
				case WATER -> state.m_192917_(net.minecraft.world.level.material.Fluids.f_76193_) || state.m_192917_(net.minecraft.world.level.material.Fluids.f_76192_);
			};
		}
	}
}
