// Stand-in for Minecraft 1.20.1: a sprite covering the whole 0..1 texture range of its atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/**
 * No image is read or stitched, so m_118367_ maps 8 to 0.5 of the whole atlas rather than into a
 * sprite's own region.
 */
public class TextureAtlasSprite {
	private final ResourceLocation atlasLocation;
	private final ResourceLocation name;
	private final float u0 = 0.0F, u1 = 1.0F, v0 = 0.0F, v1 = 1.0F;

	public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
		this.atlasLocation = atlasLocation;
		this.name = name;
	}

	public ResourceLocation m_247685_() {
		return atlasLocation;
	}

	public float m_118409_() {
		return u0;
	}

	public float m_118410_() {
		return u1;
	}

	public float m_118411_() {
		return v0;
	}

	public float m_118412_() {
		return v1;
	}

	public float m_118367_(double u) {
		return u0 + (u1 - u0) * (float) u / 16.0F;
	}

	public float m_118393_(double v) {
		return v0 + (v1 - v0) * (float) v / 16.0F;
	}

	@Override
	public String toString() {
		return "TextureAtlasSprite{name='" + name + "', atlas='" + atlasLocation + "'}";
	}
}
