package com.pelvomex.gaz.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.gaz.BiomassShredderBlock;
import com.pelvomex.gaz.BiomassShredderBlockEntity;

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

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Renders the Biomass Shredder's two spinning blades (their own baked models)
 * and, while the machine holds energy, a textured screen quad on its front.
 *
 * <p>The blades spin while the machine is running and keep their last angle
 * otherwise.
 */
public class BiomassShredderRenderer implements BlockEntityRenderer<BiomassShredderBlockEntity> {

    /**
     * This is the texture for the screen quad, drawn only while the machine holds energy.
     */
    private static final ResourceLocation SCREEN_ON = new ResourceLocation("moreindustry_workshop", "textures/block/biomass_shredder_screen_on.png");

    /** Pulls the screen quad slightly in front of {@link #SCR_Z} to avoid z-fighting. */
    private static final float EPS = 0.003f;

    /** Blade rotation centres in block space (0..1): blade 1 and blade 2. */
    private static final float BLADE1_CX = 0.6659f, BLADE1_CY = 0.4997f;
    private static final float BLADE2_CX = 0.3069f, BLADE2_CY = 0.5f;

    /** Degrees per game tick (a full turn per second at 20 TPS). */
    private static final float BLADE_SPEED_DEG_PER_TICK = 18.0f;

    /** Front (-Z) screen quad bounds in block space. */
    private static final float SCR_Z = 0.11339813f;
    /**
     * These values are in block space before the FACING rotation, so they describe the
     * north-facing layout.
     */
    private static final float SCR_X0 = 0.21629f, SCR_X1 = 0.36004f;
    private static final float SCR_Y0 = 0.60000f, SCR_Y1 = 0.68125f;

    private final BlockRenderDispatcher blockRenderer;

    /** Last blade angle of each shredder, so an idle machine keeps its own angle. */
    private final Map<BiomassShredderBlockEntity, Float> bladeAngles = new WeakHashMap<>();

    public BiomassShredderRenderer(BlockEntityRendererProvider.Context ctx) {
        this.blockRenderer = ctx.m_173584_();
    }

    @Override
    public void m_6922_(BiomassShredderBlockEntity be, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        boolean running = be.isRunning();
        // Whether the screen shows depends only on stored energy, not on running, so an idle
        // machine that holds power still shows its screen.
        boolean powered = be.getEnergyStored() > 0;

        // blade angle from game time plus the partial tick for smooth motion
        float bladeAngle;
        if (running) {
            // The angle is computed from absolute game time, not added up each frame, so the spin
            // stays smooth across frames. Each machine's last angle is stored, so when it is not
            // running, a machine keeps its own last angle.
            bladeAngle = (be.m_58904_().m_46467_() + partialTick) * BLADE_SPEED_DEG_PER_TICK;
            bladeAngles.put(be, bladeAngle);
        } else {
            bladeAngle = bladeAngles.getOrDefault(be, 0f);
        }

        pose.m_85836_();

        // rotate around the block centre to match FACING
        Direction facing = be.m_58900_().m_61138_(BiomassShredderBlock.FACING)
                ? be.m_58900_().m_61143_(BiomassShredderBlock.FACING) : Direction.NORTH;
        float yRotDeg = switch (facing) {
            case EAST -> 270f;
            case SOUTH -> 180f;
            case WEST -> 90f;
            default -> 0f; // NORTH
        };

        // Rotating about the block centre keeps the model inside its own block; north needs no
        // rotation.
        if (yRotDeg != 0f) {
            pose.m_85837_(0.5, 0.0, 0.5);
            pose.m_252781_(Axis.f_252436_.m_252977_(yRotDeg));
            pose.m_85837_(-0.5, 0.0, -0.5);
        }

        VertexConsumer cutout = buffers.m_6299_(RenderType.m_110463_());

        // --- animated blades ---
        BakedModel blade1 = Minecraft.m_91087_().m_91304_().getModel(GazClient.BIOMASS_SHREDDER_BLADE1_MODEL);
        pose.m_85836_();
        // Each blade turns about the Z axis around its own centre: move to the pivot, rotate, then
        // move back.
        pose.m_85837_(BLADE1_CX, BLADE1_CY, 0.0);
        pose.m_252781_(Axis.f_252403_.m_252977_(bladeAngle));
        pose.m_85837_(-BLADE1_CX, -BLADE1_CY, 0.0);
        blockRenderer.m_110937_().renderModel(pose.m_85850_(), cutout, be.m_58900_(), blade1,
                1f, 1f, 1f, light, overlay, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();

        BakedModel blade2 = Minecraft.m_91087_().m_91304_().getModel(GazClient.BIOMASS_SHREDDER_BLADE2_MODEL);
        pose.m_85836_();
        pose.m_85837_(BLADE2_CX, BLADE2_CY, 0.0);
        // This negated angle turns blade 2 the opposite way to blade 1.
        pose.m_252781_(Axis.f_252403_.m_252977_(-bladeAngle)); // opposite spin direction
        pose.m_85837_(-BLADE2_CX, -BLADE2_CY, 0.0);
        blockRenderer.m_110937_().renderModel(pose.m_85850_(), cutout, be.m_58900_(), blade2,
                1f, 1f, 1f, light, overlay, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();

        // --- front screen quad, only while powered ---
        if (powered) {
            VertexConsumer screenBuf = buffers.m_6299_(RenderType.m_110458_(SCREEN_ON));
            // The quad is pulled EPS toward -Z, out of the front face, so it draws over the block
            // surface.
            quadNorth(pose, screenBuf, SCR_Z - EPS, SCR_X0, SCR_X1, SCR_Y0, SCR_Y1, 0xFFFFFFFF, light, overlay);
        }

        // This pops the push made at the start, so the caller's pose is left unchanged.
        pose.m_85849_();
    }

    /**
     * One axis-aligned quad facing -Z, with U and V mapped so the texture's
     * top row is at y1.
     */
    private void quadNorth(PoseStack pose, VertexConsumer c, float z,
                           float x0, float x1, float y0, float y1,
                           int argb, int light, int overlay) {
        Matrix4f m = pose.m_85850_().m_252922_();
        float nx = 0, ny = 0, nz = -1f;
        // U runs from 1 at x0 to 0 at x1, so the texture is mirrored in x to read correctly from
        // the front (-Z) side.
        vertex(c, m, pose, x0, y0, z, 1, 1, argb, light, overlay, nx, ny, nz);
        vertex(c, m, pose, x1, y0, z, 0, 1, argb, light, overlay, nx, ny, nz);
        vertex(c, m, pose, x1, y1, z, 0, 0, argb, light, overlay, nx, ny, nz);
        vertex(c, m, pose, x0, y1, z, 1, 0, argb, light, overlay, nx, ny, nz);
    }

    private void vertex(VertexConsumer c, Matrix4f m, PoseStack pose,
                        float x, float y, float z, float u, float v, int argb,
                        int light, int overlay,
                        float nx, float ny, float nz) {
        int a = (argb >>> 24) & 0xFF, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        c.m_252986_(m, x, y, z)
                .m_6122_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(overlay)
                .m_85969_(Math.max(light, LightTexture.m_109885_(7, 7)))
                .m_252939_(pose.m_85850_().m_252943_(), nx, ny, nz)
                .m_5752_();
    }

}
