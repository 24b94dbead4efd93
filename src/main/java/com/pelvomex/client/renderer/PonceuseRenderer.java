/*
 * Draws a sander's belt as one of two standalone baked models, the running one when EN_MARCHE is
 * true, turned about the block centre to match FACING. The render entry point sets up the pose and
 * buffer, and a private helper looks up and draws the chosen model, skipping locations that aren't
 * loaded.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Transformation;
import com.pelvomex.block.PonceuseBlock;
import com.pelvomex.block.entity.PonceuseBlockEntity;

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
 * Rend le ruban abrasif : deux modèles distincts (statique / en marche), choisis selon
 * {@code EN_MARCHE} et orientés selon le bloc.
 */
public class PonceuseRenderer implements BlockEntityRenderer<PonceuseBlockEntity> {

    public static final ResourceLocation RUBAN =
        new ResourceLocation("moreindustry_workshop", "block/ponceuse_ruban");
    public static final ResourceLocation RUBAN_MARCHE =
        new ResourceLocation("moreindustry_workshop", "block/ponceuse_ruban_marche");

    /**
     * Needs nothing from the provider context.
     */
    public PonceuseRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(PonceuseBlockEntity machine, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = machine.m_58900_();
        // A state without EN_MARCHE, such as another block's, draws nothing; FACING is read
        // without such a check, so it must be on the state too.
        if (!etat.m_61138_(PonceuseBlock.EN_MARCHE)) {
            return;
        }
        Minecraft jeu = Minecraft.m_91087_();
        pose.m_85836_();
        // Built from a Y rotation of 0, 90, 180 or 270 degrees and applied between moves to and
        // from (0.5, 0.5, 0.5), so the block turns in place.
        Transformation quartDeTour =
            BlockModelRotation.m_119153_(0, angleDuMeuble(etat.m_61143_(PonceuseBlock.FACING))).m_6189_();
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);
        VertexConsumer sommets = tampons.m_6299_(Sheets.m_110790_());
        dessiner(jeu, pose, sommets, etat, lumiere, recouvrement,
            etat.m_61143_(PonceuseBlock.EN_MARCHE) ? RUBAN_MARCHE : RUBAN);
        pose.m_85849_();
    }

    private void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                          int lumiere, int recouvrement, ResourceLocation quel) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        // Missing-model identity means the location wasn't loaded; the belt is then skipped.
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, modele,
            1f, 1f, 1f, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }

    private static int angleDuMeuble(net.minecraft.core.Direction faceMeuble) {
        // NORTH and any non-horizontal direction map to 0.
        return switch (faceMeuble) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
