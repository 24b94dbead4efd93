// Stand-in for Minecraft 1.20.1: a dropped item stack that falls, despawns after 6000 ticks and is picked up by players it touches.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private static final EntityDataAccessor<ItemStack> f_31985_ = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
	private int age;
	private int pickupDelay;
	public int lifespan = 6000;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D, level.f_46441_.m_188500_() * 0.2D - 0.1D);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
		this(EntityType.f_20461_, level);
		m_6034_(x, y, z);
		m_20334_(dx, dy, dz);
		m_32045_(stack);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(f_31985_, ItemStack.f_41583_);
	}

	public ItemStack m_32055_() {
		return f_19804_.m_135370_(f_31985_);
	}

	public void m_32045_(ItemStack stack) {
		f_19804_.m_135381_(f_31985_, stack);
	}

	public void m_32010_(int ticks) {
		pickupDelay = ticks;
	}

	public void m_32060_() {
		pickupDelay = 10;
	}

	@Override
	public void m_8119_() {
		if (m_32055_().m_41619_()) {
			m_146870_();
			return;
		}
		super.m_8119_();
		if (pickupDelay > 0 && pickupDelay != 32767) {
			pickupDelay--;
		}
		Vec3 motion = m_20184_();
		m_20334_(motion.f_82479_, motion.f_82480_ - 0.04D, motion.f_82481_);
		m_6478_(MoverType.SELF, m_20184_());
		float friction = m_20096_() ? 0.6F * 0.98F : 0.98F;
		motion = m_20184_();
		// The game scales by the friction of the block below rather than a fixed 0.6, reverses and
		// halves a grounded item's fall speed, and merges nearby items; this stub does none of
		// that.
		m_20334_(motion.f_82479_ * friction, motion.f_82480_ * 0.98D, motion.f_82481_ * friction);
		if (age != -32768) {
			age++;
		}
		if (!m_9236_().m_5776_() && age >= lifespan) {
			m_146870_();
		}
	}

	public void m_6123_(Player player) {
		if (m_9236_().m_5776_() || pickupDelay > 0) {
			return;
		}
		ItemStack stack = m_32055_();
		// Unlike the game, there is no owner target check, and after a full pickup the stack is
		// left empty instead of getting its count back.
		if (player.m_150109_().m_36054_(stack) && stack.m_41619_()) {
			m_146870_();
			m_32045_(ItemStack.f_41583_);
		}
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128376_("Age", (short) age);
		tag.m_128376_("PickupDelay", (short) pickupDelay);
		if (!m_32055_().m_41619_()) {
			tag.m_128365_("Item", m_32055_().m_41739_(new CompoundTag()));
		}
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		age = tag.m_128448_("Age");
		if (tag.m_128441_("PickupDelay")) {
			pickupDelay = tag.m_128448_("PickupDelay");
		}
		m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
		if (m_32055_().m_41619_()) {
			m_146870_();
		}
	}
}
