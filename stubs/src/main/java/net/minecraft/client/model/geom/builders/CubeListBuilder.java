// Stand-in for Minecraft 1.20.1: the cube builder of a part; the cubes are not kept, since nothing is drawn.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
	public static CubeListBuilder m_171558_() {
		return new CubeListBuilder();
	}

	public CubeListBuilder m_171514_(int u, int v) {
		return this;
	}

	/**
	 * Cube dropped, unlike Minecraft, which keeps it.
	 */
	public CubeListBuilder m_171517_(String comment, float x, float y, float z, float width, float height, float depth) {
		return this;
	}

	public CubeListBuilder m_171525_(String comment, float x, float y, float z, float width, float height, float depth,
			CubeDeformation grow) {
		return this;
	}
}
