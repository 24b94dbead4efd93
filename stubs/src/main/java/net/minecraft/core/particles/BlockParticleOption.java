// Stand-in for Minecraft 1.20.1: block-dust particle options.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
	private final ParticleType<BlockParticleOption> type;

	/**
	 * The block state is dropped here, while vanilla's option keeps it.
	 */
	public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
		this.type = type;
	}

	public ParticleType<BlockParticleOption> m_6012_() {
		return type;
	}
}
