/*
 * Registers the client side through Forge event subscribers: the hot water fluid's look, its
 * translucent render layer, the generator's renderer and three extra models. Rendu reads the
 * generator's production and depth on every frame. It keeps its animation state (last time, speed,
 * angle) in fields of the block entity itself, so each generator eases and spins on its own from
 * frame to frame. The models registered in pieces are the ones Rendu later draws by the same
 * locations.
 */
package com.pelvomex.geothermie.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.morecubic.port1201.RegisterClientExtensionsEvent;
import com.pelvomex.client.renderer.Pieces;
import com.pelvomex.geothermie.Geothermie;
import com.pelvomex.geothermie.GeothermiqueBlockEntity;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Tout le cote client : teinte et calques du fluide, et le rendu du generateur — oriente comme
 * le bloc, sa turbine qui tourne selon la production, ses deux cadrans, et l'ecran d'etat
 * (production + profondeur).
 */
public final class GeothermieClient {
    private GeothermieClient() {}

    /** Pieces supplementaires : turbine, aiguille des cadrans et vitre de l'ecran. */
    public static final ResourceLocation TURBINE = Pieces.autonome("generateur_geothermique_turbine");
    public static final ResourceLocation AIGUILLE = Pieces.autonome("generateur_geothermique_aiguille");
    public static final ResourceLocation VITRE = Pieces.autonome("generateur_geothermique_ecran");
    /**
     * Pivot of the turbine, handed to Pieces.tourner with a zero third coordinate; the rotation
     * angle itself comes from the block entity.
     */
    private static final float[] TURBINE_AXE = {22f, 9f};
    /** Les deux cadrans : temperature de la poche, puis vitesse de la turbine. */
    private static final float[][] CADRANS = {{26f, 22f}, {21f, 22f}};
    /** Position et dimensions de l'ecran. */
    private static final float[] ECRAN = {29.5f, 25.5f, 0.08f, 9f, 4f};

    /**
     * The hot water fluid type reuses the vanilla water textures and gets a fixed ARGB tint, so
     * only its colour sets it apart from water.
     */
    @SubscribeEvent
    static void teinte(RegisterClientExtensionsEvent evenement) {
        evenement.registerFluidType(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return new ResourceLocation("block/water_still");
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return new ResourceLocation("block/water_flow");
            }

            @Override
            public ResourceLocation getOverlayTexture() {
                return new ResourceLocation("block/water_overlay");
            }

            @Override
            public int getTintColor() {
                return 0xFF6FD3C6; // eau tres minerale, chaude
            }
        }, Geothermie.EAU_CHAUDE_GENRE.get());
    }

    @SubscribeEvent
    static void calques(FMLClientSetupEvent evenement) {
        // enqueueWork defers these render layer calls until after the parallel setup phase instead
        // of running them inside the event directly.
        evenement.enqueueWork(() -> {
            // Fluides translucides.
            ItemBlockRenderTypes.setRenderLayer(Geothermie.EAU_CHAUDE.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(Geothermie.EAU_CHAUDE_QUI_COULE.get(), RenderType.m_110466_());
        });
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        evenement.registerBlockEntityRenderer(Geothermie.GENERATEUR_BE.get(), Rendu::new);
    }

    /**
     * Without this registration the three standalone models would not be baked, and Rendu could
     * not draw them by these locations.
     */
    @SubscribeEvent
    static void pieces(ModelEvent.RegisterAdditional evenement) {
        evenement.register(TURBINE);
        evenement.register(AIGUILLE);
        evenement.register(VITRE);
    }

    /** Rendu du generateur : turbine, cadrans et ecran. */
    public static class Rendu implements BlockEntityRenderer<GeothermiqueBlockEntity> {
        public Rendu(BlockEntityRendererProvider.Context contexte) {
        }

        @Override
        public void m_6922_(GeothermiqueBlockEntity generateur, float partiel, PoseStack pose,
                            MultiBufferSource tampons, int lumiere, int recouvrement) {
            // With no level there is no game time to animate from, so nothing is drawn.
            if (generateur.m_58904_() == null) {
                return;
            }
            BlockState etat = generateur.m_58900_();

            // Ticks ecoules depuis la derniere image, bornes a 20.
            double instant = generateur.m_58904_().m_46467_() + partiel;
            // A negative dernierInstant is treated as no previous frame and gives 0, so the
            // turbine does not jump. Otherwise the gap is clamped to 0..20, so a 50-tick pause
            // counts as 20.
            float deltaTicks = generateur.dernierInstant < 0 ? 0
                    : (float) Mth.m_14008_(instant - generateur.dernierInstant, 0, 20);
            // Stored before the speed and angle updates, so the next frame measures its gap from
            // this one.
            generateur.dernierInstant = instant;
            // Target speed as a fraction of MAXIMUM; half of MAXIMUM gives 0.5.
            float part = generateur.production() / (float) GeothermiqueBlockEntity.MAXIMUM;
            // Eases the speed toward the target by 5% of the gap per tick, and snaps to it at 20
            // ticks or more. From 0 toward 1 with deltaTicks 2, the speed becomes 0.1.
            generateur.vitesse += (part - generateur.vitesse) * Math.min(1f, deltaTicks * 0.05f);
            // At full speed the turbine turns 30 degrees per tick. At speed 0.5 with deltaTicks 1
            // it gains 15 degrees. The modulo keeps the angle below 360.
            generateur.angle = (generateur.angle + deltaTicks * 30f * generateur.vitesse) % 360f;

            // Everything up to the final pop is drawn in the block's orientation.
            pose.m_85836_();
            Pieces.orienter(pose, etat);
            // La turbine, sur son axe.
            pose.m_85836_();
            // The inner push and pop keep this rotation to the turbine only, so the dials and
            // screen are not spun with it.
            Pieces.tourner(pose, Axis.f_252403_, TURBINE_AXE[0], TURBINE_AXE[1], 0f, generateur.angle);
            Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, TURBINE);
            pose.m_85849_();
            // Les cadrans : temperature de la poche (0 si rien en route) puis vitesse.
            float temperature = generateur.production() <= 0 ? 0
                    : Mth.m_14036_((64f - generateur.profondeur()) / 128f, 0.2f, 1f);
            // Temperature is (64 - depth) / 128, clamped to 0.2..1, and is 0 when nothing is
            // produced. Depth -32 gives 0.75; depth 64 or above gives the 0.2 floor.
            Pieces.aiguille(pose, tampons, etat, lumiere, recouvrement, AIGUILLE,
                    CADRANS[0][0], CADRANS[0][1], 0.05f, temperature);
            Pieces.aiguille(pose, tampons, etat, lumiere, recouvrement, AIGUILLE,
                    CADRANS[1][0], CADRANS[1][1], 0.05f, generateur.vitesse);
            // La vitre en pleine lumiere, puis le texte devant elle.
            Pieces.dessiner(pose, tampons, etat, 15728880, recouvrement, VITRE);
            // The first line shows the production in FE/t, or dashes when nothing is produced. The
            // second shows the depth as "Y n", or a translated key when nothing is produced.
            Pieces.ecrire(pose, tampons, ECRAN[0], ECRAN[1] + ECRAN[4] * 0.3f, ECRAN[2] - 0.05f, ECRAN[3], ECRAN[4] * 0.68f, 0x7CF5A8,
                    Component.m_237113_(
                            generateur.production() <= 0 ? "- - -" : generateur.production() + " FE/t"),
                    generateur.production() <= 0
                            ? Component.m_237115_("ecran.moreindustry_workshop.geothermique.sec")
                            : Component.m_237113_("Y " + generateur.profondeur()));
            pose.m_85849_();
        }
    }
}
