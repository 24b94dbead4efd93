// Stand-in for Minecraft 1.20.1: the block render dispatcher; drawing is a no-op.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
	private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

	public ModelBlockRenderer m_110937_() {
		return modelRenderer;
	}

	/**
	 * Draws nothing here; vanilla renders the block state's model.
	 */
	public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay,
			ModelData modelData, RenderType renderType) {
	}
}
