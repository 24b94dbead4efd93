// Stand-in for Minecraft 1.20.1: an arrow that flies in a straight line under gravity, lets the blocks it passes through act on it, and sticks before the first block with a collision shape.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
	protected boolean f_36703_;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
		this(type, level);
		m_6034_(x, y, z);
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (f_36703_) return;
		Vec3 motion = m_20184_();
		Vec3 next = m_20182_().m_82549_(motion);
		// Only the end cell is tested; Minecraft clips along the whole path.
		BlockPos cell = BlockPos.m_274446_(next);
		if (!m_9236_().m_8055_(cell).m_60812_(m_9236_(), cell).m_83281_()) {
			f_36703_ = true;
			m_20256_(Vec3.f_82478_);
			return;
		}
		m_146884_(next);
		m_20101_();
		m_20334_(motion.f_82479_ * 0.99D, motion.f_82480_ * 0.99D - 0.05D, motion.f_82481_ * 0.99D);
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		tag.m_128379_("inGround", f_36703_);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		f_36703_ = tag.m_128471_("inGround");
	}
}
