// Stand-in for Minecraft 1.20.1: a barrel facing any direction, owning a BarrelBlockEntity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class BarrelBlock extends BaseEntityBlock {
	public static final DirectionProperty f_49042_ = net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61372_;
	public static final net.minecraft.world.level.block.state.properties.BooleanProperty f_49043_ = net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61446_;

	public BarrelBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_49042_, Direction.NORTH).m_61124_(f_49043_, false));
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new BarrelBlockEntity(pos, state);
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public void m_6810_(BlockState state, net.minecraft.world.level.Level level, BlockPos pos, BlockState newState, boolean moved) {
		if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof net.minecraft.world.Container container) {
			net.minecraft.world.Containers.m_19002_(level, pos, container);
		}
		super.m_6810_(state, level, pos, newState, moved);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_49042_, f_49043_);
	}
}
