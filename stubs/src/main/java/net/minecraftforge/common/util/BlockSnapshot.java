// Stand-in for Forge 1.20.1: a block position in a level with the state it had when taken.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class BlockSnapshot {
	private final LevelAccessor level;
	private final BlockPos pos;
	private final BlockState replaced;

	public BlockSnapshot(LevelAccessor level, BlockPos pos, BlockState state) {
		this.level = level;
		this.pos = pos.m_7949_();
		this.replaced = state;
	}

	public BlockState getCurrentBlock() {
		return level.m_8055_(pos);
	}

	public BlockState getReplacedBlock() {
		return replaced;
	}

	public LevelAccessor getLevel() {
		return level;
	}

	public BlockPos getPos() {
		return pos;
	}
}
