// Stand-in for Minecraft 1.20.1: the knot a lead is tied to on a fence; it survives while its block is in the fences tag.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LeashFenceKnotEntity extends HangingEntity {
	public LeashFenceKnotEntity(EntityType<? extends LeashFenceKnotEntity> type, Level level) {
		super(type, level);
	}

	public LeashFenceKnotEntity(Level level, BlockPos pos) {
		super(EntityType.f_20464_, level, pos);
		m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
	}

	@Override
	public void m_6034_(double x, double y, double z) {
		super.m_6034_(Math.floor(x) + 0.5D, Math.floor(y) + 0.375D, Math.floor(z) + 0.5D);
	}

	@Override
	public boolean m_7088_() {
		return m_9236_().m_8055_(f_31698_).m_204336_(BlockTags.f_13039_);
	}

	public static LeashFenceKnotEntity m_31844_(Level level, BlockPos pos) {
		int x = pos.m_123341_();
		int y = pos.m_123342_();
		int z = pos.m_123343_();
		for (LeashFenceKnotEntity knot : level.m_45976_(LeashFenceKnotEntity.class, new AABB(x - 1.0D, y - 1.0D, z - 1.0D, x + 1.0D, y + 1.0D, z + 1.0D))) {
			if (knot.m_31748_().equals(pos)) {
				return knot;
			}
		}
		LeashFenceKnotEntity knot = new LeashFenceKnotEntity(level, pos);
		level.m_7967_(knot);
		return knot;
	}
}
