// Stand-in for Minecraft 1.20.1 (with Forge's getModel(ResourceLocation)): no model is baked, so every location gives the missing model; atlases by location.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
	private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
	private final BakedModel missingModel = new SimpleBakedModel(List.of(), Map.of(), false);

	public BakedModel getModel(ResourceLocation location) {
		return missingModel;
	}

	public BakedModel m_119422_(ModelResourceLocation location) {
		return getModel(location);
	}

	public BakedModel m_119409_() {
		return missingModel;
	}

	public TextureAtlas m_119428_(ResourceLocation location) {
		return atlases.computeIfAbsent(location, TextureAtlas::new);
	}
}
