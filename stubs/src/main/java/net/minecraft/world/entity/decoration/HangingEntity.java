// Stand-in for Minecraft 1.20.1: an entity fixed to a block position; every 100 server ticks it is removed if it no longer survives there.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class HangingEntity extends net.minecraft.world.entity.Entity {
	protected BlockPos f_31698_;
	private int checkInterval;

	protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
		super(type, level);
	}

	protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos) {
		this(type, level);
		this.f_31698_ = pos;
	}

	public BlockPos m_31748_() {
		return f_31698_;
	}

	public abstract boolean m_7088_();

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!m_9236_().m_5776_() && checkInterval++ == 100) {
			checkInterval = 0;
			if (!m_213877_() && !m_7088_()) {
				// Unlike the game, which also calls dropItem after discarding a hanging entity
				// that no longer survives, this stub only removes it, so nothing drops.
				m_146870_();
			}
		}
	}

	@Override
	protected void m_8097_() {
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		tag.m_128405_("TileX", f_31698_.m_123341_());
		tag.m_128405_("TileY", f_31698_.m_123342_());
		tag.m_128405_("TileZ", f_31698_.m_123343_());
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		f_31698_ = new BlockPos(tag.m_128451_("TileX"), tag.m_128451_("TileY"), tag.m_128451_("TileZ"));
	}
}
