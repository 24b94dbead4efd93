// Stand-in for Minecraft 1.20.1: the options of one particle; drawing particles is a no-op.
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> m_6012_();
}
