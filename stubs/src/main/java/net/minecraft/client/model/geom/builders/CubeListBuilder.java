// Stand-in for Minecraft 1.20.1: collects the cubes of a part, with the current texture offset.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
	private final List<CubeDefinition> cubes = new ArrayList<>();
	private int xTexOffs;
	private int yTexOffs;

	public static CubeListBuilder m_171558_() {
		return new CubeListBuilder();
	}

	public CubeListBuilder m_171514_(int u, int v) {
		this.xTexOffs = u;
		this.yTexOffs = v;
		return this;
	}

	public CubeListBuilder m_171517_(String comment, float x, float y, float z, float width, float height, float depth) {
		cubes.add(new CubeDefinition(comment, xTexOffs, yTexOffs, x, y, z, width, height, depth, CubeDeformation.f_171458_));
		return this;
	}

	public CubeListBuilder m_171525_(String comment, float x, float y, float z, float width, float height, float depth,
			CubeDeformation grow) {
		cubes.add(new CubeDefinition(comment, xTexOffs, yTexOffs, x, y, z, width, height, depth, grow));
		return this;
	}

	public List<CubeDefinition> m_171557_() {
		return List.copyOf(cubes);
	}
}
