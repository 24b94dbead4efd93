// Stand-in for Minecraft 1.20.1: read access to a level (heights, brightness, chunk presence, registries).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
	boolean m_5776_();

	int m_6924_(Heightmap.Types type, int x, int z);

	default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
	}

	boolean m_7232_(int chunkX, int chunkZ);

	default boolean m_46749_(BlockPos pos) {
		return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
	}

	default boolean m_46859_(BlockPos pos) {
		return m_8055_(pos).m_60795_();
	}

	int m_45517_(LightLayer layer, BlockPos pos);

	default boolean m_45527_(BlockPos pos) {
		return m_45517_(LightLayer.SKY, pos) >= m_7469_();
	}

	RegistryAccess m_9598_();

	FeatureFlagSet m_246046_();
}
