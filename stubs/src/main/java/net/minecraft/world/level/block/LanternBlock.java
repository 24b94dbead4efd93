// Stand-in for Minecraft 1.20.1: a lantern, standing or hanging.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class LanternBlock extends Block {
	public static final BooleanProperty f_153459_ = BlockStateProperties.f_61435_;
	public static final BooleanProperty f_153460_ = BlockStateProperties.f_61362_;

	public LanternBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_153459_, false).m_61124_(f_153460_, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_153459_, f_153460_);
	}
}
