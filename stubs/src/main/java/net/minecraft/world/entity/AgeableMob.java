// Stand-in for Minecraft 1.20.1: a mob with an age (negative while a baby) that counts toward zero.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
	private static final EntityDataAccessor<Boolean> f_146730_ = SynchedEntityData.m_135353_(AgeableMob.class, EntityDataSerializers.f_135035_);
	protected int f_146733_;

	protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
		super(type, level);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		this.f_19804_.m_135372_(f_146730_, false);
	}

	public int m_146764_() {
		return m_9236_().m_5776_() ? (f_19804_.m_135370_(f_146730_) ? -1 : 1) : f_146733_;
	}

	public void m_146762_(int age) {
		int old = f_146733_;
		f_146733_ = age;
		// A zero crossing only flips the synced baby flag here; vanilla also calls its
		// ageBoundaryReached hook at this point.
		if (old < 0 && age >= 0 || old >= 0 && age < 0) {
			f_19804_.m_135381_(f_146730_, age < 0);
		}
	}

	@Override
	public boolean m_6162_() {
		return m_146764_() < 0;
	}

	@Override
	public void m_8107_() {
		super.m_8107_();
		if (m_6084_() && !m_9236_().m_5776_()) {
			if (f_146733_ < 0) {
				m_146762_(f_146733_ + 1);
			} else if (f_146733_ > 0) {
				m_146762_(f_146733_ - 1);
			}
		}
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("Age", m_146764_());
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		m_146762_(tag.m_128451_("Age"));
	}
}
