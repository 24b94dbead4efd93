// Stand-in for Minecraft 1.20.1: the camera's position in the world.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
	/**
	 * Always at the origin here; vanilla moves the camera with the viewed entity.
	 */
	private final Vec3 f_90552_ = new Vec3(0.0, 0.0, 0.0);

	public Vec3 m_90583_() {
		return f_90552_;
	}
}
