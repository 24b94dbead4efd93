// Stand-in for Minecraft 1.20.1: redstone-dust-like particle options.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions extends DustParticleOptionsBase {
	public DustParticleOptions(Vector3f color, float scale) {
	}

	public ParticleType<DustParticleOptions> m_6012_() {
		return ParticleTypes.DUST;
	}
}
