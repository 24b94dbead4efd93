// Stand-in for Minecraft 1.20.1: an anvil facing one of the four horizontal directions.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * This extends plain Block, whereas Minecraft's anvil is a falling block, so this stub's anvil
 * never falls.
 */
public class AnvilBlock extends Block {
	public static final net.minecraft.world.level.block.state.properties.DirectionProperty f_48764_ = HorizontalDirectionalBlock.f_54117_;

	public AnvilBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_48764_, Direction.NORTH));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_48764_);
	}
}
