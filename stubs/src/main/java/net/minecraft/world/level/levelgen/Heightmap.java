// Stand-in for Minecraft 1.20.1: heightmap kinds and which block states each counts as filling a column.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
	private static final Predicate<BlockState> NOT_AIR = state -> !state.m_60795_();
	private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = BlockState::m_280555_;
	private static final Predicate<BlockState> MOTION_OR_FLUID = state -> state.m_280555_() || !state.m_60819_().m_76178_();

	/**
	 * Three of Minecraft's six types exist here; the worldgen and no-leaves kinds are absent.
	 */
	public enum Types {
		WORLD_SURFACE(NOT_AIR), OCEAN_FLOOR(MATERIAL_MOTION_BLOCKING), MOTION_BLOCKING(MOTION_OR_FLUID);

		private final Predicate<BlockState> isOpaque;

		Types(Predicate<BlockState> isOpaque) {
			this.isOpaque = isOpaque;
		}

		public Predicate<BlockState> m_64299_() {
			return isOpaque;
		}
	}
}
