// Stand-in for Minecraft 1.20.1: dust particle options fading from one colour to another.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions extends DustParticleOptionsBase {
	public DustColorTransitionOptions(Vector3f fromColor, Vector3f toColor, float scale) {
	}

	public ParticleType<DustColorTransitionOptions> m_6012_() {
		return ParticleTypes.DUST_COLOR_TRANSITION;
	}
}
