package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.pelvomex.block.MontePneuBlock;
import com.pelvomex.block.entity.MontePneuBlockEntity;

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
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Rendu du monte-pneu.
 *
 * <p>Trois pièces : la <em>colonne</em> et le <em>bras</em>, fixes, et le
 * <em>plateau</em>, qui tourne pendant la marche. La roue en cours de travail
 * est posée sur le plateau et tourne avec lui.</p>
 */
public class MontePneuRenderer implements BlockEntityRenderer<MontePneuBlockEntity> {

    private static ResourceLocation modele(String nom) {
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    public static final ResourceLocation PLATEAU = modele("monte_pneu_plateau");
    public static final ResourceLocation COLONNE = modele("monte_pneu_colonne");
    public static final ResourceLocation BRAS = modele("monte_pneu_bras");

    /** Hauteur du plateau, en blocs. */
    private static final float PLATEAU_Y = 14f / 16f;
    /** Hauteurs de la colonne et du bras, en blocs. */
    private static final float COLONNE_Y = 8f / 16f;
    private static final float BRAS_Y = 24f / 16f;

    /** Vitesse du plateau en marche, en degrés par tick. */
    private static final float DEGRES_PAR_TICK = 2f;

    /** Hauteur de la roue au-dessus du plateau, pour un modèle en relief. */
    private static final float ROUE_EN_RELIEF = 4f / 16f;
    /** Hauteur de la roue au-dessus du plateau, pour un modèle plat. */
    private static final float ROUE_A_PLAT = 1f / 8f;

    public MontePneuRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(MontePneuBlockEntity machine, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = machine.m_58900_();
        // Block states without FACING are not drawn at all.
        if (!etat.m_61138_(MontePneuBlock.FACING)) {
            return;
        }
        Minecraft jeu = Minecraft.m_91087_();
        VertexConsumer sommets = tampons.m_6299_(Sheets.m_110790_());

        pose.m_85836_();
        // Tout le meuble s'oriente selon la face du bloc.
        Transformation quartDeTour =
                BlockModelRotation.m_119153_(0,
                        angleDuMeuble(etat.m_61143_(MontePneuBlock.FACING))).m_6189_();
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);
        dessiner(jeu, pose, sommets, etat, lumiere, recouvrement, COLONNE, COLONNE_Y);
        dessiner(jeu, pose, sommets, etat, lumiere, recouvrement, BRAS, BRAS_Y);

        // Le plateau tourne autour de l'axe vertical au centre du bloc.
        pose.m_85836_();
        pose.m_252880_(0.5f, PLATEAU_Y, 0.5f);
        pose.m_252781_(Axis.f_252436_.m_252977_(angle(machine, etat, partiel)));
        pose.m_252880_(-0.5f, 0f, -0.5f);
        dessiner(jeu, pose, sommets, etat, lumiere, recouvrement, PLATEAU, 0f);
        pose.m_85849_();

        roue(jeu, machine, etat, partiel, pose, tampons, lumiere, recouvrement);
        pose.m_85849_();
    }

    /**
     * La roue posée à plat sur le plateau, tournant avec lui.
     */
    private static void roue(Minecraft jeu, MontePneuBlockEntity machine, BlockState etat,
                             float partiel, PoseStack pose, MultiBufferSource tampons,
                             int lumiere, int recouvrement) {
        // La sortie d'abord, sinon l'entrée.
        ItemStack roue = machine.sortie().getStackInSlot(0);
        if (roue.m_41619_()) {
            roue = machine.entrees().getStackInSlot(0);
        }
        if (roue.m_41619_()) {
            return;
        }
        // Un modèle en relief se pose plus haut ; un modèle plat est réduit.
        boolean maillage = jeu.m_91291_().m_174264_(roue, machine.m_58904_(), null, 0).m_7539_();

        pose.m_85836_();
        // The wheel uses the same angle as the plateau, so it turns with it; it is lifted higher
        // for a 3D model.
        pose.m_252880_(0.5f, PLATEAU_Y + (maillage ? ROUE_EN_RELIEF : ROUE_A_PLAT), 0.5f);
        pose.m_252781_(Axis.f_252436_.m_252977_(angle(machine, etat, partiel)));
        // Tipping the item 90 degrees about X lays it flat on the plateau.
        pose.m_252781_(Axis.f_252529_.m_252977_(90f));
        if (!maillage) {
            // Flat sprites are shrunk to 80% so they fit on the plateau.
            pose.m_85841_(0.8f, 0.8f, 0.8f);
        }
        jeu.m_91291_().m_269128_(roue, ItemDisplayContext.FIXED, lumiere, recouvrement,
                pose, tampons, machine.m_58904_(), 0);
        pose.m_85849_();
    }

    /** En marche, l'angle suit le temps du monde ; à l'arrêt, le plateau garde le dernier. */
    private static float angle(MontePneuBlockEntity machine, BlockState etat, float partiel) {
        if (machine.m_58904_() != null && etat.m_61143_(MontePneuBlock.EN_MARCHE)) {
            // The angle is derived from world time, not accumulated, so every frame agrees. For
            // example, tick 200 at 2 degrees per tick gives 400 % 360 = 40 degrees.
            machine.angleDuPlateau = (machine.m_58904_().m_46467_() + partiel) * DEGRES_PAR_TICK % 360f;
            return machine.angleDuPlateau;
        }
        // The last running angle is stored on the block entity, so a stopped plateau freezes where
        // it was. If the level is null, the stored angle is used.
        return machine.angleDuPlateau;
    }

    private void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets,
                          BlockState etat, int lumiere, int recouvrement, ResourceLocation quel, float hauteur) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        // A missing model is skipped instead of being drawn as the placeholder.
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        pose.m_85836_();
        pose.m_252880_(0f, hauteur, 0f);
        jeu.m_91289_().m_110937_().renderModel(
                pose.m_85850_(), sommets, etat, modele, 1f, 1f, 1f, lumiere, recouvrement,
                ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();
    }

    /**
     * NORTH and vertical directions give 0 degrees.
     */
    private static int angleDuMeuble(Direction face) {
        return switch (face) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }

}
