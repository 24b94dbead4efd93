// Stand-in for Minecraft 1.20.1 (with Forge's getModel(ResourceLocation)): baked models by location, a missing model, and atlases.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
	private final Map<ResourceLocation, BakedModel> bakedRegistry = new HashMap<>();
	private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
	private final BakedModel missingModel = new SimpleBakedModel(List.of(), Map.of(), false);

	public BakedModel getModel(ResourceLocation location) {
		return bakedRegistry.getOrDefault(location, missingModel);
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

	public void putModel(ResourceLocation location, BakedModel model) {
		bakedRegistry.put(location, model);
	}
}
