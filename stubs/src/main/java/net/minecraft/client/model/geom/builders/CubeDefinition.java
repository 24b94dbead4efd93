// Stand-in for Minecraft 1.20.1: one cube of a part definition (origin, size, growth, texture offset).
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public final class CubeDefinition {
	private final String comment;
	private final float originX, originY, originZ, width, height, depth;
	private final CubeDeformation grow;
	private final int texU, texV;

	CubeDefinition(String comment, float texU, float texV, float originX, float originY, float originZ,
			float width, float height, float depth, CubeDeformation grow) {
		this.comment = comment;
		this.texU = (int) texU;
		this.texV = (int) texV;
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
		this.width = width;
		this.height = height;
		this.depth = depth;
		this.grow = grow;
	}

	public ModelPart.Cube m_171455_(int texWidth, int texHeight) {
		return new ModelPart.Cube(originX - grow.growX, originY - grow.growY, originZ - grow.growZ,
				originX + width + grow.growX, originY + height + grow.growY, originZ + depth + grow.growZ);
	}
}
