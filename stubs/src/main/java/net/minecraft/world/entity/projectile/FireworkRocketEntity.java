// Stand-in for Minecraft 1.20.1: a flying firework rocket that climbs until its lifetime runs out, then is removed (the explosion itself is a client effect).
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketEntity extends Projectile {
	private static final EntityDataAccessor<ItemStack> f_37019_ = SynchedEntityData.m_135353_(FireworkRocketEntity.class, EntityDataSerializers.f_135033_);
	private static final EntityDataAccessor<Boolean> f_37020_ = SynchedEntityData.m_135353_(FireworkRocketEntity.class, EntityDataSerializers.f_135035_);
	private int life;
	private int lifetime;

	public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(f_37019_, ItemStack.f_41583_);
		this.f_19804_.m_135372_(f_37020_, false);
	}

	public boolean m_37079_() {
		return f_19804_.m_135370_(f_37020_);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!m_37079_()) {
			Vec3 motion = m_20184_();
			// The game uses 1.0 instead of 1.15 here while the rocket is colliding horizontally.
			m_20334_(motion.f_82479_ * 1.15D, motion.f_82480_ + 0.04D, motion.f_82481_ * 1.15D);
		}
		m_6478_(MoverType.SELF, m_20184_());
		life++;
		if (!m_9236_().m_5776_() && life > lifetime) {
			// The game explodes the rocket first, hurting nearby living entities when it carries
			// explosions; this stub only removes it.
			m_146870_();
		}
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128405_("Life", life);
		tag.m_128405_("LifeTime", lifetime);
		ItemStack stack = f_19804_.m_135370_(f_37019_);
		if (!stack.m_41619_()) {
			tag.m_128365_("FireworksItem", stack.m_41739_(new CompoundTag()));
		}
		tag.m_128379_("ShotAtAngle", m_37079_());
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		life = tag.m_128451_("Life");
		lifetime = tag.m_128451_("LifeTime");
		ItemStack stack = ItemStack.m_41712_(tag.m_128469_("FireworksItem"));
		if (!stack.m_41619_()) {
			f_19804_.m_135381_(f_37019_, stack);
		}
		if (tag.m_128441_("ShotAtAngle")) {
			f_19804_.m_135381_(f_37020_, tag.m_128471_("ShotAtAngle"));
		}
	}
}
