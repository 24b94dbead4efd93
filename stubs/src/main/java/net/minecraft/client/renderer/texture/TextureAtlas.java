// Stand-in for Minecraft 1.20.1: an atlas that hands out one plain full-size sprite per name.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
	public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");

	private final ResourceLocation location;
	private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();

	public TextureAtlas(ResourceLocation location) {
		this.location = location;
	}

	public TextureAtlasSprite m_118316_(ResourceLocation name) {
		// Any name gets a new sprite here; Minecraft's atlas gives its missing sprite instead.
		return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(location, n));
	}
}
