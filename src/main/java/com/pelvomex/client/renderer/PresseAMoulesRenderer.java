package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.pelvomex.block.PresseAMoulesBlock;
import com.pelvomex.block.entity.PresseAMoulesBlockEntity;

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
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Rend la presse : un couvercle qui s'ouvre et se ferme selon l'étape du cycle, l'écran allumé dès
 * l'étape 1 et un voyant par étape (2 serrage, 3 chauffe, 4 démoulage). Le mouvement du couvercle
 * est animé image par image.
 */
public class PresseAMoulesRenderer implements BlockEntityRenderer<PresseAMoulesBlockEntity> {

    public static final ResourceLocation COUVERCLE = autonome("presse_a_moules_couvercle");
    public static final ResourceLocation ECRAN     = autonome("presse_a_moules_ecran");
    public static final ResourceLocation SERRAGE   = autonome("presse_a_moules_voyant_serrage");
    public static final ResourceLocation CHAUFFE   = autonome("presse_a_moules_voyant_chauffe");
    public static final ResourceLocation DEMOULAGE = autonome("presse_a_moules_voyant_demoulage");

    private static ResourceLocation autonome(String nom) {
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    /** Ouverture complète du couvercle (en degrés) et position de sa charnière (coords. du modèle). */
    private static final float OUVERTURE = 62f;
    private static final float CHARNIERE_Y = 0.5f;
    private static final float CHARNIERE_Z = 0.925f;

    /** Vitesse du couvercle, en fraction de course par image. */
    private static final float PAS = 0.125f;

    public PresseAMoulesRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(PresseAMoulesBlockEntity machine, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = machine.m_58900_();
        // Reading ETAPE from a state that lacks it would throw, so such a state draws nothing.
        if (!etat.m_61138_(PresseAMoulesBlock.ETAPE)) {
            return;
        }
        int etape = etat.m_61143_(PresseAMoulesBlock.ETAPE);
        Minecraft jeu = Minecraft.m_91087_();

        // Couvercle fermé à partir de l'étape 2, ouvert avant ; il tend vers sa cible par une rampe
        // lissée plutôt que de claquer.
        float cible = etape >= 2 ? 1f : 0f;
        // ouverture lives on the block entity so it carries over between frames. Each call moves
        // it at most PAS toward the target, so full travel takes 8 calls. Despite its name, 1
        // means closed.
        machine.ouverture += Mth.m_14036_(cible - machine.ouverture, -PAS, PAS);
        // Smoothstep eases both ends of the travel: ouverture 0.25 gives 0.156 and 0.5 gives 0.5.
        float ferme = machine.ouverture * machine.ouverture * (3f - 2f * machine.ouverture);

        pose.m_85836_();
        Transformation quartDeTour =
            BlockModelRotation.m_119153_(0, angleDuMeuble(etat.m_61143_(PresseAMoulesBlock.FACING))).m_6189_();
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);

        VertexConsumer decoupe = tampons.m_6299_(Sheets.m_110790_());

        // Couvercle : parcourt un arc autour de sa charnière sur le bord arrière, selon l'ouverture.
        pose.m_85836_();
        // The hinge is given in block units, not pixels (y 0.5, z 0.925). It is applied after the
        // facing rotation so the hinge turns with the block.
        pose.m_252880_(0f, CHARNIERE_Y, CHARNIERE_Z);
        // ferme 0 tilts the lid open by 62° and ferme 1 lays it flat. At 0.156 it stands at about
        // 52°.
        pose.m_252781_(Axis.f_252529_.m_252977_(OUVERTURE * (1f - ferme)));
        pose.m_252880_(0f, -CHARNIERE_Y, -CHARNIERE_Z);
        dessiner(jeu, pose, decoupe, etat, lumiere, recouvrement, COUVERCLE);
        // Popping here keeps the lid angle off the screen and lamps drawn next.
        pose.m_85849_();

        // The screen and lamps use a fixed light so they glow whatever the world light is.
        if (etape >= 1) dessiner(jeu, pose, decoupe, etat, 15728880, recouvrement, ECRAN);
        var voyant = switch (etape) {
            case 2 -> SERRAGE;
            case 3 -> CHAUFFE;
            case 4 -> DEMOULAGE;
            // Stages 0 and 1, and any other value, light no lamp.
            default -> null;
        };
        if (voyant != null) dessiner(jeu, pose, decoupe, etat, 15728880, recouvrement, voyant);

        pose.m_85849_();
    }

    private void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                          int lumiere, int recouvrement, ResourceLocation quel) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, modele,
            1f, 1f, 1f, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }

    private static int angleDuMeuble(net.minecraft.core.Direction faceMeuble) {
        return switch (faceMeuble) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }
}
