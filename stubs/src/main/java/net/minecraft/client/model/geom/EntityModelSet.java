// Stand-in for Minecraft 1.20.1: layer definitions by key, baked on request; a layer never registered bakes to an empty root.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
	private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

	public ModelPart m_171103_(ModelLayerLocation location) {
		LayerDefinition definition = roots.get(location);
		// Vanilla throws for an unknown layer; this stub returns an empty part.
		return definition == null ? new ModelPart(Map.of()) : definition.m_171564_();
	}

	public void putLayer(ModelLayerLocation location, LayerDefinition definition) {
		roots.put(location, definition);
	}
}
