/*
 * Draws the canister model only while the block entity reports a canister; otherwise nothing is
 * drawn. The model is looked up by its GazClient key on every frame and rendered through
 * blockRenderer.m_110937_() in the cutout layer, using the block's own state with the light and
 * overlay values passed in.
 */
package com.pelvomex.gaz.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pelvomex.gaz.DistillationColumnBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Renders the Distillation Column's canister model while the column holds a
 * canister.
 */
public class DistillationColumnRenderer implements BlockEntityRenderer<DistillationColumnBlockEntity> {

    private final BlockRenderDispatcher blockRenderer;

    public DistillationColumnRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(DistillationColumnBlockEntity be, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Returning here also skips the model lookup, so an empty column costs only this check.
        if (!be.hasCanister()) return;

        // the canister is static, so it is drawn with the pose as given
        VertexConsumer cutout = buffers.m_6299_(RenderType.m_110463_());
        BakedModel canister = Minecraft.m_91087_().m_91304_().getModel(GazClient.DISTILLATION_COLUMN_CANISTER_MODEL);
        blockRenderer.m_110937_().renderModel(pose.m_85850_(), cutout, be.m_58900_(), canister,
                1f, 1f, 1f, light, overlay, ModelData.EMPTY, RenderType.m_110463_());
    }
}
