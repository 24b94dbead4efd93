// Stand-in for Minecraft 1.20.1: a chest facing a horizontal direction, owning a ChestBlockEntity.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class ChestBlock extends BaseEntityBlock {
	public static final DirectionProperty f_51478_ = HorizontalDirectionalBlock.f_54117_;
	protected final Supplier<BlockEntityType<? extends ChestBlockEntity>> f_51490_;

	public ChestBlock(BlockBehaviour.Properties properties, Supplier<BlockEntityType<? extends ChestBlockEntity>> type) {
		super(properties);
		this.f_51490_ = type;
		m_49959_(f_49792_.m_61090_().m_61124_(f_51478_, Direction.NORTH));
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new ChestBlockEntity(pos, state);
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.ENTITYBLOCK_ANIMATED;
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
		builder.m_61104_(f_51478_);
	}
}
