// Stand-in for Minecraft 1.20.1: a sign hung on a wall, facing a horizontal direction.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class WallSignBlock extends SignBlock {
	public static final DirectionProperty f_58064_ = HorizontalDirectionalBlock.f_54117_;

	public WallSignBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_58064_, Direction.NORTH));
	}

	@Override
	public BlockState m_6843_(BlockState state, Rotation rotation) {
		return state.m_61124_(f_58064_, rotation.m_55954_(state.m_61143_(f_58064_)));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Only the facing is registered; Minecraft's wall sign also has WATERLOGGED.
		builder.m_61104_(f_58064_);
	}
}
