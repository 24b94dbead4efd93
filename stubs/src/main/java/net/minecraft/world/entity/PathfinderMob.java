// Stand-in for Minecraft 1.20.1: a walking mob that keeps near its leash holder (pulled beyond 6 blocks, let go beyond 10).
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathfinderMob extends Mob {
	protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
		super(type, level);
	}

	@Override
	protected void m_6119_() {
		super.m_6119_();
		Entity holder = m_21524_();
		if (holder == null || holder.m_9236_() != m_9236_()) {
			return;
		}
		// Unlike Minecraft, no home restriction to the holder and no sitting-pet case.
		float distance = m_20270_(holder);
		if (distance > 10.0F) {
			m_21455_(true, true);
			f_21345_.m_25355_(Goal.Flag.MOVE);
		} else if (distance > 6.0F) {
			double dx = (holder.m_20185_() - m_20185_()) / distance;
			double dy = (holder.m_20186_() - m_20186_()) / distance;
			double dz = (holder.m_20189_() - m_20189_()) / distance;
			m_20256_(m_20184_().m_82520_(Math.copySign(dx * dx * 0.4D, dx), Math.copySign(dy * dy * 0.4D, dy), Math.copySign(dz * dz * 0.4D, dz)));
		} else if (m_213814_()) {
			f_21345_.m_25374_(Goal.Flag.MOVE);
			Vec3 toHolder = new Vec3(holder.m_20185_() - m_20185_(), holder.m_20186_() - m_20186_(), holder.m_20189_() - m_20189_())
					.m_82541_().m_82490_(Math.max(distance - 2.0F, 0.0F));
			m_21573_().m_26519_(m_20185_() + toHolder.f_82479_, m_20186_() + toHolder.f_82480_, m_20189_() + toHolder.f_82481_, 1.0D);
		}
	}

	protected boolean m_213814_() {
		return true;
	}
}
