// Stand-in for Minecraft 1.20.1: a campfire with its LIT property (no campfire block entity is kept).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends BaseEntityBlock {
	public static final BooleanProperty f_51227_ = BlockStateProperties.f_61443_;

	/**
	 * spawnParticles and fireDamage are ignored here, while Minecraft's campfire keeps them for
	 * smoke particles and contact damage.
	 */
	public CampfireBlock(boolean spawnParticles, int fireDamage, BlockBehaviour.Properties properties) {
		super(properties);
		m_49959_(f_49792_.m_61090_().m_61124_(f_51227_, true));
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return null;
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(f_51227_);
	}
}
