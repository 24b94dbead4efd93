// Stand-in for Minecraft 1.20.1: drops container contents as item entities in the level (one entity per stack).
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Containers {
	/** A container block replaced by another block drops what its block entity holds. */
	public static void dropContentsOnDestroy(BlockState state, BlockState newState, Level level, BlockPos pos) {
		if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof Container container) m_19002_(level, pos, container);
	}

	public static void m_19002_(Level level, BlockPos pos, Container container) {
		m_18986_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), container);
	}

	private static void m_18986_(Level level, double x, double y, double z, Container container) {
		for (int i = 0; i < container.m_6643_(); i++) m_18992_(level, x, y, z, container.m_8020_(i));
	}

	public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
		if (stack.m_41619_()) return;
		ItemStack dropped = stack.m_41620_(stack.m_41613_());
		// Vanilla splits the stack into random pieces with random offsets and velocity.
		level.m_7967_(new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, dropped));
	}
}
