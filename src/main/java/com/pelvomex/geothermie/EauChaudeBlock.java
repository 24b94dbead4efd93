/*
 * Hot-water liquid block that keeps the inherited liquid behaviour and adds two extras on top of
 * it. The first extra draws a rising particle above the surface, and the second hurts living
 * entities that stay inside. Both overrides call the parent first.
 */
package com.pelvomex.geothermie;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

/** L'eau chaude : elle fume en surface et brûle ce qui vit dedans*/
public class EauChaudeBlock extends LiquidBlock {

	public EauChaudeBlock(FlowingFluid fluide, BlockBehaviour.Properties proprietes) {
		super(fluide, proprietes);
	}

	/** Les particules*/
	@Override
	public void m_214162_(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
		super.m_214162_(etat, monde, ou, hasard);
		// Particles appear only when the block above passes m_60795_, and then only when
		// m_188503_(3) gives 0, so about one call in three.
		if (monde.m_8055_(ou.m_7494_()).m_60795_() && hasard.m_188503_(3) == 0) {
			monde.m_7106_(ParticleTypes.f_123796_, ou.m_123341_() + hasard.m_188500_(),
					ou.m_123342_() + 0.9, ou.m_123343_() + hasard.m_188500_(), 0,
					0.03 + hasard.m_188500_() * 0.02, 0);
		}
	}

	/** Brûle ceux qui y tombent*/
	@Override
	public void m_7892_(BlockState etat, Level monde, BlockPos ou, Entity qui) {
		super.m_7892_(etat, monde, ou, qui);
		// Leaves out the m_5776_ side, non-living entities and any entity for which m_5825_ holds.
		if (monde.m_5776_() || !(qui instanceof LivingEntity vivant) || vivant.m_5825_()) {
			return;
		}
		// The test uses the shared value monde.m_46467_(), so every living entity in hot water is
		// hurt by 1 on the same call, whenever that value is a multiple of 40.
		if (monde.m_46467_() % 40 == 0) {
			vivant.m_6469_(monde.m_269111_().m_269047_(), 1);
		}
	}
}
