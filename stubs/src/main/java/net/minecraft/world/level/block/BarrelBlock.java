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

/**
 * This inherits the invisible render shape from BaseEntityBlock, whereas Minecraft's barrel
 * overrides it to render as a model.
 */
public class BarrelBlock extends BaseEntityBlock {
	public static final DirectionProperty f_49042_ = net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61372_;

	public BarrelBlock(BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_49042_, Direction.NORTH));
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new BarrelBlockEntity(pos, state);
	}

	@Override
	public void m_6810_(BlockState state, net.minecraft.world.level.Level level, BlockPos pos, BlockState newState, boolean moved) {
		net.minecraft.world.Containers.dropContentsOnDestroy(state, newState, level, pos);
		super.m_6810_(state, level, pos, newState, moved);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// Only facing is registered here, while Minecraft's barrel also carries an open property.
		builder.m_61104_(f_49042_);
	}
}
