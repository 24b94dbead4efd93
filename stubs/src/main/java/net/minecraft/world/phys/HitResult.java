// Stand-in for Minecraft 1.20.1: the point a ray hit and what kind of thing it hit.
package net.minecraft.world.phys;

public abstract class HitResult {
	protected final Vec3 f_82445_;

	protected HitResult(Vec3 location) {
		this.f_82445_ = location;
	}

	public Vec3 m_82450_() {
		return f_82445_;
	}

	/**
	 * Unlike the game's enum, there is no ENTITY.
	 */
	public enum Type { MISS, BLOCK }
}
