// Stand-in for Minecraft 1.20.1: renders baked block models; drawing is a no-op.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
	/**
	 * Empty here; vanilla writes the model's tinted quads into buffer.
	 */
	public void renderModel(PoseStack.Pose pose, VertexConsumer buffer, BlockState state, BakedModel model, float red,
			float green, float blue, int light, int overlay, ModelData modelData, RenderType renderType) {
	}
}
