// Stand-in for Minecraft 1.20.1: a particle kind without options, which is its own options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
	public SimpleParticleType m_6012_() {
		return this;
	}
}
