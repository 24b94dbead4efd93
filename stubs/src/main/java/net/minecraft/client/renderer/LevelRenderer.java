// Stand-in for Minecraft 1.20.1: the packed light at a position, read from the level's light layers.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
	public static int m_109541_(Level level, BlockPos pos) {
		// Skips the block's own light emission, which Minecraft also counts.
		return LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, pos), level.m_45517_(LightLayer.SKY, pos));
	}
}
