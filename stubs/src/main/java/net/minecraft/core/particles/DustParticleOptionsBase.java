// Stand-in for Minecraft 1.20.1: coloured dust particle options (drawing is a no-op, so colour and scale are not kept).
package net.minecraft.core.particles;

public abstract class DustParticleOptionsBase implements ParticleOptions {
}
