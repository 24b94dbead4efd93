// Stand-in for Minecraft 1.20.1: coloured dust particle options (colour and scale).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public abstract class DustParticleOptionsBase implements ParticleOptions {
	protected final Vector3f f_175800_;
	protected final float f_175801_;

	public DustParticleOptionsBase(Vector3f color, float scale) {
		this.f_175800_ = color;
		this.f_175801_ = Math.max(0.01F, Math.min(4.0F, scale));
	}
}
