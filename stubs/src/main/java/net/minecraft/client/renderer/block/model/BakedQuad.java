// Stand-in for Minecraft 1.20.1: one baked quad and its packed vertex data.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
	protected final int[] f_111292_;

	/**
	 * Keeps only vertices; Minecraft also keeps tint, face, sprite, shade.
	 */
	public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
		this.f_111292_ = vertices;
	}

	public int[] m_111303_() {
		return f_111292_;
	}
}
