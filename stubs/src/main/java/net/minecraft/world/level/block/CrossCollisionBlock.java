// Stand-in for Minecraft 1.20.1: a pane/fence-like block with a connection flag per horizontal side.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CrossCollisionBlock extends Block {
	public static final BooleanProperty f_52309_ = PipeBlock.f_55148_;
	public static final BooleanProperty f_52310_ = PipeBlock.f_55149_;
	public static final BooleanProperty f_52311_ = PipeBlock.f_55150_;
	public static final BooleanProperty f_52312_ = PipeBlock.f_55151_;
	public static final BooleanProperty f_52313_ = BlockStateProperties.f_61362_;

	/**
	 * The five size arguments are ignored, while Minecraft builds the block's collision and
	 * outline shapes from them.
	 */
	public CrossCollisionBlock(float nodeWidth, float extensionWidth, float nodeHeight, float extensionHeight, float collisionHeight, BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_52309_, false).m_61124_(f_52310_, false).m_61124_(f_52311_, false).m_61124_(f_52312_, false).m_61124_(f_52313_, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_52309_, f_52310_, f_52311_, f_52312_, f_52313_);
	}
}
