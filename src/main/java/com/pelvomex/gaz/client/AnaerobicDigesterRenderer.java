/*
 * Draws the anaerobic digester's moving parts each frame. The block entity's open amount, smoothed
 * between ticks, swings a separately loaded door model about a hinge, and a flat screen texture is
 * laid over the front while the machine holds energy. Both are drawn in the block's own frame
 * after it is turned to match FACING, so every coordinate here is given as for a block facing
 * north. quadNorth builds the screen quad and passes each corner to vertex, which writes colour,
 * texture, light and normal to the buffer.
 */
package com.pelvomex.gaz.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.gaz.AnaerobicDigesterBlock;
import com.pelvomex.gaz.AnaerobicDigesterBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;

public class AnaerobicDigesterRenderer implements BlockEntityRenderer<AnaerobicDigesterBlockEntity> {
    private static final ResourceLocation SCREEN_ON =
            new ResourceLocation("moreindustry_workshop", "textures/block/anaerobic_digester_screen_on.png");

    /**
     * Pulls the screen 0.003 toward the north side so it lies just in front of the model face it
     * covers instead of flickering against it.
     */
    private static final float EPS = 0.003f;
    private static final float HINGE_Y = 0.828f;
    private static final float HINGE_Z = 0.969f;
    /**
     * Angle reached at an open amount of 1; at 0.5 the door stands at 50 degrees.
     */
    private static final float OPEN_ANGLE_DEG = 100f;

    private static final float SCR_Z = 0.121875f;
    private static final float SCR_X0 = 48f / 64f, SCR_X1 = 60f / 64f;
    private static final float SCR_Y0 = 47f / 64f, SCR_Y1 = 55f / 64f;

    private final BlockRenderDispatcher blockRenderer;

    public AnaerobicDigesterRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(AnaerobicDigesterBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // Blends the previous and current tick's open amount by partialTick so the door moves
        // smoothly between ticks.
        float amount = Mth.m_14179_(partialTick, be.prevOpenAmount, be.openAmount);

        pose.m_85836_();
        // Falls back to north when the state lacks FACING, which leaves the block unrotated.
        Direction facing = be.m_58900_().m_61138_(AnaerobicDigesterBlock.FACING)
                ? be.m_58900_().m_61143_(AnaerobicDigesterBlock.FACING) : Direction.NORTH;
        float yRot = switch (facing) {
            case EAST  -> 270f;
            case SOUTH -> 180f;
            case WEST  -> 90f;
            default    -> 0f;
        };
        // Turns about the block centre so the footprint stays in place; the push above is matched
        // by the final pop.
        if (yRot != 0f) { pose.m_85837_(0.5, 0, 0.5); pose.m_252781_(Axis.f_252436_.m_252977_(yRot)); pose.m_85837_(-0.5, 0, -0.5); }

        // Porte : rotation autour de la charnière selon l'ouverture.
        pose.m_85836_();
        // Moving the hinge to the origin, rotating, then moving back swings the door about the
        // hinge line instead of the block corner.
        pose.m_85837_(0, HINGE_Y, HINGE_Z);
        pose.m_252781_(Axis.f_252529_.m_252977_(OPEN_ANGLE_DEG * amount));
        pose.m_85837_(0, -HINGE_Y, -HINGE_Z);
        BakedModel door = Minecraft.m_91087_().m_91304_()
                .getModel(GazClient.ANAEROBIC_DIGESTER_DOOR_MODEL);
        blockRenderer.m_110937_().renderModel(pose.m_85850_(), buffers.m_6299_(RenderType.m_110463_()),
                be.m_58900_(), door, 1f, 1f, 1f, light, overlay, ModelData.EMPTY, RenderType.m_110463_());
        // Pops only the door rotation, so the screen below is still in the facing-rotated frame.
        pose.m_85849_();

        // Écran allumé tant qu'il reste de l'énergie.
        if (be.getEnergyStored() > 0) {
            VertexConsumer screen = buffers.m_6299_(RenderType.m_110458_(SCREEN_ON));
            // The quad spans x 0.75 to 0.9375 and y about 0.734 to 0.859 of the block, drawn in
            // full white so the texture keeps its own colours.
            quadNorth(pose, screen, SCR_Z - EPS, SCR_X0, SCR_X1, SCR_Y0, SCR_Y1, 0xFFFFFFFF, light, overlay);
        }
        pose.m_85849_();
    }

    private void quadNorth(PoseStack pose, VertexConsumer vc,
                           float z, float x0, float x1, float y0, float y1,
                           int argb, int light, int overlay) {
        Matrix4f m = pose.m_85850_().m_252922_();
        float nx = 0, ny = 0, nz = -1;
        // Corners go bottom-left, bottom-right, top-right, top-left, with v at 1 on the bottom
        // edge so the texture appears upright.
        vertex(vc, m, pose, x0, y0, z, 0, 1, argb, light, overlay, nx, ny, nz);
        vertex(vc, m, pose, x1, y0, z, 1, 1, argb, light, overlay, nx, ny, nz);
        vertex(vc, m, pose, x1, y1, z, 1, 0, argb, light, overlay, nx, ny, nz);
        vertex(vc, m, pose, x0, y1, z, 0, 0, argb, light, overlay, nx, ny, nz);
    }

    private void vertex(VertexConsumer vc, Matrix4f m, PoseStack pose,
                        float x, float y, float z, float u, float v,
                        int argb, int light, int overlay,
                        float nx, float ny, float nz) {
        // Unpacks 0xAARRGGBB; the unsigned shift keeps alpha in 0 to 255.
        int a = (argb >>> 24) & 0xFF, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        // Light is raised to at least the packed value for block and sky level 7, compared as
        // whole packed ints, so the lit screen does not render fully dark.
        vc.m_252986_(m, x, y, z).m_6122_(r, g, b, a).m_7421_(u, v).m_86008_(overlay)
                .m_85969_(Math.max(light, LightTexture.m_109885_(7, 7)))
                .m_252939_(pose.m_85850_().m_252943_(), nx, ny, nz)
                .m_5752_();
    }
}
