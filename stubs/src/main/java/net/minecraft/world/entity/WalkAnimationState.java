// Stand-in for Minecraft 1.20.1: the limb-swing state a living entity's walk drives.
package net.minecraft.world.entity;

public class WalkAnimationState {
	private float speed;
	private float position;

	public void m_267566_(float targetSpeed, float factor) {
		// Keeps no previous speed, unlike Minecraft.
		speed += (targetSpeed - speed) * factor;
		position += speed;
	}
}
