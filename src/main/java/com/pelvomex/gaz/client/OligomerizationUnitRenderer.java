/*
 * Draws the oligomerization unit each frame in two nested transforms. The outer pose turns the
 * whole unit about the block centre to match the block state's FACING value, falling back to north
 * when the state has no such property. Inside it, the static body model is drawn first. The blade
 * model is then drawn under an inner pose that spins it about its pivot. Finally, while stored
 * energy is positive, a textured quad is added for the console screen. Each pose opened here is
 * closed in reverse order before returning.
 */
package com.pelvomex.gaz.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.gaz.OligomerizationUnitBlock;
import com.pelvomex.gaz.OligomerizationUnitBlockEntity;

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
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;

/**
 * Rendu de l'Unité d'oligomérisation : le <b>corps</b> est un modèle statique ; la <b>lame</b>
 * tourne autour de son pivot (16°/tick) quand la machine fonctionne ; et l'<b>écran</b> de la
 * console s'allume tant qu'il reste de l'énergie. Le tout s'oriente selon la façade.
 */
public class OligomerizationUnitRenderer implements BlockEntityRenderer<OligomerizationUnitBlockEntity> {

    /**
     * Texture sampled by the screen quad, drawn only while the block entity reports stored energy
     * above zero.
     */
    private static final ResourceLocation SCREEN_ON = new ResourceLocation("moreindustry_workshop",
            "textures/block/oligomerization_unit_screen_on.png");

    // jamais coplanaire
    private static final float EPS = 0.003f;

    // pivot de la lame
    private static final float BLADE_PIVOT_X = 0.977f;
    private static final float BLADE_PIVOT_Y = 0.984f;
    /**
     * At 16 degrees per tick the blade completes a full turn every 360 / 16 = 22.5 ticks.
     */
    private static final float SPIN_SPEED_DEG_PER_TICK = 16f;

    // le panneau
    private static final float SCR_Z = 0.978125f;
    /**
     * Screen bounds in block units: x runs from 1.78125 to 1.96875, past the unit's own 0 to 1
     * range, and y runs from 0.734375 to 0.859375.
     */
    private static final float SCR_X0 = 28.5f / 16f;
    private static final float SCR_X1 = 31.5f / 16f;
    private static final float SCR_Y0 = 11.75f / 16f;
    private static final float SCR_Y1 = 13.75f / 16f;

    private final BlockRenderDispatcher blockRenderer;

    public OligomerizationUnitRenderer(BlockEntityRendererProvider.Context context) {
        this.blockRenderer = context.m_173584_();
    }

    @Override
    public void m_6922_(OligomerizationUnitBlockEntity be, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();

        // orientation selon la façade
        Direction facing = be.m_58900_().m_61138_(OligomerizationUnitBlock.FACING)
                ? be.m_58900_().m_61143_(OligomerizationUnitBlock.FACING)
                : Direction.NORTH;
        // NORTH, and any other direction, falls to the default of 0 degrees, which leaves the pose
        // unrotated.
        float rot = switch (facing) {
            case EAST -> 270f;
            case SOUTH -> 180f;
            case WEST -> 90f;
            default -> 0f;
        };
        // Rotation pivots on the block centre (0.5, 0, 0.5): translate in, rotate, translate back.
        // Without the outer translations the model would swing about its corner and leave its
        // cell.
        if (rot != 0f) {
            pose.m_85837_(0.5, 0.0, 0.5);
            pose.m_252781_(Axis.f_252436_.m_252977_(rot));
            pose.m_85837_(-0.5, 0.0, -0.5);
        }

        // rendre le corps (modèle statique)
        BakedModel body = Minecraft.m_91087_().m_91304_()
                .getModel(GazClient.OLIGOMERIZATION_UNIT_MODEL);
        // The body uses an untinted colour (1, 1, 1) and the light and overlay passed in. The same
        // render type selects the buffer and is handed to the model renderer.
        blockRenderer.m_110937_().renderModel(pose.m_85850_(),
                buffers.m_6299_(RenderType.m_110463_()), be.m_58900_(), body,
                1f, 1f, 1f, light, overlay, ModelData.EMPTY, RenderType.m_110463_());

        // rendre la lame
        float spinAngle = 0f;
        // The angle comes from absolute world time plus partialTick, so it moves smoothly between
        // ticks; for example, time 100 and partialTick 0.5 give 100.5 × 16 = 1608 degrees. When
        // the unit is not running the angle is 0, so the blade shows at rest rather than holding
        // its last angle.
        if(be.isRunning()) spinAngle = ((be.m_58904_().m_46467_() + partialTick) * SPIN_SPEED_DEG_PER_TICK);
        // The inner pose keeps the blade's spin from reaching the screen quad drawn after it.
        pose.m_85836_();
        // Translate to the pivot (0.977, 0.984), rotate, then translate back, so the blade turns
        // about that point inside the facing-rotated frame.
        pose.m_85837_(BLADE_PIVOT_X, BLADE_PIVOT_Y, 0.0);
        pose.m_252781_(Axis.f_252403_.m_252977_(spinAngle));
        pose.m_85837_(-BLADE_PIVOT_X, -BLADE_PIVOT_Y, 0.0);
        BakedModel blade = Minecraft.m_91087_().m_91304_()
                .getModel(GazClient.OLIGOMERIZATION_UNIT_BLADE_MODEL);
        blockRenderer.m_110937_().renderModel(pose.m_85850_(),
                buffers.m_6299_(RenderType.m_110463_()), be.m_58900_(), blade,
                1f, 1f, 1f, light, overlay, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();

        // rendre la texture du panneau
        if (be.getEnergyStored() > 0) {
            // With zero energy nothing extra is drawn over the console.
            VertexConsumer screen = buffers.m_6299_(RenderType.m_110458_(SCREEN_ON));
            // The quad sits at depth SCR_Z + EPS = 0.981125. The colour 0xFFFFFFFF is opaque
            // white, so the texture is not tinted.
            quadSouth(pose, screen, SCR_Z + EPS, SCR_X0, SCR_X1, SCR_Y0, SCR_Y1,
                    0xFFFFFFFF, light, overlay);
        }

        // Closes the outer pose, undoing the facing rotation before the caller draws anything
        // else.
        pose.m_85849_();
    }

    /**
     * Emits one rectangle at fixed depth z with normal (0, 0, 1). Vertices run (x1,y0), (x0,y0),
     * (x0,y1), (x1,y1), with u = 0 at x1 and 1 at x0, and v = 1 at y0 and 0 at y1.
     */
    private void quadSouth(PoseStack pose, VertexConsumer vc, float z, float x0, float x1,
            float y0, float y1, int argb, int light, int overlay) {
        // The matrix is read once and shared by all four vertices.
        Matrix4f m = pose.m_85850_().m_252922_();
        float nx = 0f, ny = 0f, nz = 1f;
        vertex(vc, m, pose, x1, y0, z, 0, 1, argb, light, overlay, nx, ny, nz);
        vertex(vc, m, pose, x0, y0, z, 1, 1, argb, light, overlay, nx, ny, nz);
        vertex(vc, m, pose, x0, y1, z, 1, 0, argb, light, overlay, nx, ny, nz);
        vertex(vc, m, pose, x1, y1, z, 0, 0, argb, light, overlay, nx, ny, nz);
    }

    private void vertex(VertexConsumer vc, Matrix4f m, PoseStack pose, float x, float y, float z,
            float u, float v, int argb, int light, int overlay, float nx, float ny, float nz) {
        // Splits the packed ARGB value, using an unsigned shift for alpha. For example, 0xFFFFFFFF
        // yields 255 in every channel.
        int a = (argb >>> 24) & 0xFF, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        // Light is the larger integer of the incoming packed light and LightTexture's packing of
        // (7, 7). The normal is passed with the pose's normal matrix.
        vc.m_252986_(m, x, y, z).m_6122_(r, g, b, a)
          .m_7421_(u, v).m_86008_(overlay)
          .m_85969_(Math.max(light, LightTexture.m_109885_(7, 7)))
          .m_252939_(pose.m_85850_().m_252943_(), nx, ny, nz)
          .m_5752_();
    }
}
