// Stand-in for Minecraft 1.20.1: the vanilla model layer keys the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
	public static final ModelLayerLocation f_171284_ = new ModelLayerLocation(new ResourceLocation("minecraft", "cow"), "main");
}
