// Stand-in for Minecraft 1.20.1: a lightning rod: a rod with a POWERED flag.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LightningRodBlock extends RodBlock {
	public static final BooleanProperty f_153703_ = BlockStateProperties.f_61448_;

	public LightningRodBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_52588_, Direction.UP).m_61124_(f_153703_, false));
	}

	public void m_153760_(BlockState state, Level level, BlockPos pos) {
		level.m_7731_(pos, state.m_61124_(f_153703_, true), 3);
		// Only the rod's own neighbours are notified and no spark event is sent, while Minecraft
		// also updates the neighbours of the block the rod is attached to.
		level.m_46672_(pos, this);
		level.m_186460_(pos, this, 8);
	}

	@Override
	public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		level.m_7731_(pos, state.m_61124_(f_153703_, false), 3);
		level.m_46672_(pos, this);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// No WATERLOGGED property is registered, while Minecraft's lightning rod has one.
		builder.m_61104_(f_52588_, f_153703_);
	}
}
