/*
 * Draws the workbench's separate screen model over the block, but only while the block state's
 * running property is true and the screen model could be loaded. The pose is first turned to the
 * block's facing about the block centre, then scaled very slightly about the screen centre, and
 * the model is drawn with a fixed full light value instead of the world light. A single push and
 * pop wraps every transform, so none of them carry over to later rendering.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Transformation;
import com.pelvomex.block.EtabliBlock;
import com.pelvomex.block.entity.EtabliBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Rend l'écran de l'établi, pleinement éclairé et légèrement agrandi, quand
 * l'établi est en marche.
 */
public class EtabliRenderer implements BlockEntityRenderer<EtabliBlockEntity> {

    public static final ResourceLocation ECRAN =
            new ResourceLocation("moreindustry_workshop", "block/etabli_ecran");

    // Centre de l'agrandissement de l'écran, repère du modèle.
    private static final float CENTRE_X = 1.29685f, CENTRE_Y = 1.30313f, CENTRE_Z = 0.89088f;
    private static final float GROSSIR = 1.002f;

    public EtabliRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(EtabliBlockEntity etabli, float partiel, PoseStack pose,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = etabli.m_58900_();
        // Écran affiché seulement en marche.
        if (!etat.m_61138_(EtabliBlock.EN_MARCHE)
                || !etat.m_61143_(EtabliBlock.EN_MARCHE)) {
            return;
        }

        Minecraft jeu = Minecraft.m_91087_();

        BakedModel modele = jeu.m_91304_().getModel(ECRAN);
        // If the model manager hands back its fallback model for the screen, nothing is drawn.
        if (modele == jeu.m_91304_().m_119409_()) return;

        pose.m_85836_();
        Transformation rotation = BlockModelRotation
                .m_119153_(0, angleDuMeuble(etat.m_61143_(EtabliBlock.FACING)))
                .m_6189_();
        // Translating to the centre, rotating, then translating back turns the model about (0.5,
        // 0.5, 0.5) instead of the block corner.
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        pose.m_252931_(rotation.m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);
        // The same pattern scales about the screen centre, so a 0.5-wide face grows to 0.501 in
        // place.
        pose.m_252880_(CENTRE_X, CENTRE_Y, CENTRE_Z);
        pose.m_85841_(GROSSIR, GROSSIR, GROSSIR);
        pose.m_252880_(-CENTRE_X, -CENTRE_Y, -CENTRE_Z);

        VertexConsumer sommets = tampons.m_6299_(Sheets.m_110790_());
        jeu.m_91289_().m_110937_().renderModel(
                pose.m_85850_(), sommets, etat, modele, 1f, 1f, 1f,
                15728880, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();
    }

    /** Rotation en degrés autour de Y selon l'orientation du bloc. */
    private static int angleDuMeuble(Direction face) {
        // NORTH and the vertical directions fall to 0, so a WEST-facing workbench turns 270
        // degrees.
        return switch (face) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
