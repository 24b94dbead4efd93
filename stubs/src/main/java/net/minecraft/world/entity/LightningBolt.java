// Stand-in for Minecraft 1.20.1: a lightning bolt; on its first server tick it powers a lightning rod just below it, then it fades out.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LightningRodBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LightningBolt extends Entity {
	private int life;
	private int flashes;

	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
		super(type, level);
		this.life = 2;
		this.flashes = f_19796_.m_188503_(3) + 1;
	}

	/**
	 * Empty here, unlike Minecraft, which records the flag so that a visual-only bolt skips the
	 * lightning-rod step. This stub powers the rod regardless.
	 */
	public void m_20874_(boolean visualOnly) {
	}

	private BlockPos m_147160_() {
		Vec3 pos = m_20182_();
		return BlockPos.m_274561_(pos.f_82479_, pos.f_82480_ - 1.0E-6D, pos.f_82481_);
	}

	private void m_147161_() {
		BlockPos strike = m_147160_();
		BlockState state = m_9236_().m_8055_(strike);
		if (state.m_60734_() instanceof LightningRodBlock rod) {
			rod.m_153760_(state, m_9236_(), strike);
		}
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (life == 2 && !m_9236_().m_5776_()) {
			m_147161_();
		}
		life--;
		if (life < 0) {
			if (flashes == 0) {
				m_146870_();
			} else if (life < -f_19796_.m_188503_(10)) {
				flashes--;
				life = 1;
			}
		}
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
	}
}
