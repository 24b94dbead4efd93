// Stand-in for Minecraft 1.20.1: how much a cube grows (not kept, since cubes are not).
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
	/**
	 * Grow ignored; Minecraft keeps it.
	 */
	public CubeDeformation(float grow) {
	}
}
