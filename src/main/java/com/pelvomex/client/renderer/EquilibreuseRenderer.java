package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.pelvomex.block.EquilibreuseBlock;
import com.pelvomex.block.entity.EquilibreuseBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Rendu de l'équilibreuse : capot basculant autour de sa charnière, pastilles
 * colorées des boutons et roue en rotation.
 */
public class EquilibreuseRenderer implements BlockEntityRenderer<EquilibreuseBlockEntity> {

    /**
     * Model of the hood, drawn separately from the block so that it can pivot; if it is missing
     * from the model manager, capot() draws nothing.
     */
    public static final ResourceLocation CAPOT =
            new ResourceLocation("moreindustry_workshop", "block/equilibreuse_capot");

    /** Centre de la roue, repère du modèle. */
    private static final float ROUE_X = 1.21875f, ROUE_Y = 0.75f, ROUE_Z = 0.5f;
    /**
     * Scale for items whose model is 3D; flat items use 1.4 in roue().
     */
    private static final float ECHELLE_ROUE = 1.6f;
    private static final float DEMI_LARGEUR = 0.25f;    // décalage en X des roues en 3D
    private static final float DEGRES_PAR_TICK = 12f;   // vitesse de rotation de la roue

    /** Axe de la charnière du capot (Y, Z), repère du modèle. */
    private static final float CHARNIERE_Y = 1.2582313f, CHARNIERE_Z = 1.0082313f;
    /** Angle du capot complètement ouvert, en degrés autour de X. */
    private static final float OUVERT = 85f;
    /**
     * Applied on every render call, not per tick, so the opening speed depends on how often frames
     * are drawn.
     */
    private static final float VITESSE = 0.1f;          // pas d'ouverture du capot par rendu

    /** Quatre coins (x, y, z) de chaque pastille de bouton, indexés par place. */
    private static final float[][] BOUTONS = {
        {0.3125f, 1.3281f, 0.5625f,     0.375f, 1.3281f, 0.5625f,
                  0.375f, 1.3281f, 0.5f, 0.3125f, 1.3281f, 0.5f},
        {0.4688f, 1.3281f, 0.5625f,     0.5312f, 1.3281f, 0.5625f,
                  0.5312f, 1.3281f, 0.5f, 0.4688f, 1.3281f, 0.5f},
        {0.625f,  1.3281f, 0.5625f,     0.6875f, 1.3281f, 0.5625f,
                  0.6875f, 1.3281f, 0.5f, 0.625f,  1.3281f, 0.5f},
        {0.625f,  1.3281f, 0.4062f,     0.6875f, 1.3281f, 0.4062f,
                  0.6875f, 1.3281f, 0.3438f, 0.625f,  1.3281f, 0.3438f},
        {0.625f,  1.3281f, 0.25f,       0.6875f, 1.3281f, 0.25f,
                  0.6875f, 1.3281f, 0.1875f, 0.625f,  1.3281f, 0.1875f},
        {0.4688f, 1.3281f, 0.25f,       0.5312f, 1.3281f, 0.25f,
                  0.5312f, 1.3281f, 0.1875f, 0.4688f, 1.3281f, 0.1875f},
        {0.3125f, 1.3281f, 0.25f,       0.375f, 1.3281f, 0.25f,
                  0.375f, 1.3281f, 0.1875f, 0.3125f, 1.3281f, 0.1875f},
        {0.3125f, 1.3281f, 0.4062f,     0.375f, 1.3281f, 0.4062f,
                  0.375f, 1.3281f, 0.3438f, 0.3125f, 1.3281f, 0.3438f},
    };
    /** Décollement des pastilles le long de leur normale. */
    private static final float DECOLLE = 0.004f;

    /** Teintes ARGB des pastilles : rouge si la place est réclamée, vert sinon. */
    private static final int ROUGE = 0xFFE05050, VERT = 0xFF58C060;
    /**
     * White texture from the block atlas; each disc takes its colour only from the vertex tint.
     */
    private static final ResourceLocation BLANC =
            new ResourceLocation("block/white_concrete");

    /**
     * The context is not kept; everything is fetched from the game instance at render time.
     */
    public EquilibreuseRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(EquilibreuseBlockEntity machine, float partiel, PoseStack pose,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        // A state without FACING (for example during a block change) draws nothing, rather than
        // failing on the property read.
        BlockState etat = machine.m_58900_();
        if (!etat.m_61138_(EquilibreuseBlock.FACING)) return;

        Minecraft jeu = Minecraft.m_91087_();
        // Matches the pop at the end; capot() and roue() each push and pop their own pose, so the
        // block's quarter-turn reaches all three parts.
        pose.m_85836_();

        Transformation quartDeTour = BlockModelRotation
                .m_119153_(0, angleDuMeuble(etat.m_61143_(EquilibreuseBlock.FACING)))
                .m_6189_();
        // Rotating about the block centre (0.5, 0.5, 0.5) keeps the rotated model inside its own
        // cell.
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);

        // The three parts share the rotated frame; their order only affects the drawing order.
        capot(jeu, machine, etat, partiel, pose, tampons, lumiere, recouvrement);
        boutons(machine, pose, tampons, recouvrement);
        roue(jeu, machine, etat, partiel, pose, tampons, lumiere, recouvrement);

        pose.m_85849_();
    }

    /** Fait basculer le capot autour de sa charnière selon son ouverture. */
    private void capot(Minecraft jeu, EquilibreuseBlockEntity machine, BlockState etat,
                       float partiel, PoseStack pose, MultiBufferSource tampons,
                       int lumiere, int recouvrement) {
        BakedModel modele = jeu.m_91304_().getModel(CAPOT);
        // The missing-model placeholder is returned when the hood model is absent; drawing it
        // would show the placeholder in place of the hood.
        if (modele == jeu.m_91304_().m_119409_()) return;

        float ouverture = ouverture(machine);

        pose.m_85836_();
        // Moving to the hinge, rotating, then moving back makes the hood pivot about the hinge
        // axis rather than the origin; at full opening it turns 85 degrees around X.
        pose.m_252880_(0f, CHARNIERE_Y, CHARNIERE_Z);
        pose.m_252781_(Axis.f_252529_.m_252977_(OUVERT * ouverture));
        pose.m_252880_(0f, -CHARNIERE_Y, -CHARNIERE_Z);
        jeu.m_91289_().m_110937_().renderModel(
                pose.m_85850_(), tampons.m_6299_(Sheets.m_110790_()), etat, modele,
                1f, 1f, 1f, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();
    }

    /** Ouverture vue du capot, lissée vers 1 sans roue et vers 0 avec une roue. */
    private static float ouverture(EquilibreuseBlockEntity machine) {
        // Target is open (1) when slot 0 is empty and closed (0) when it holds a wheel.
        float cible = machine.roue().getStackInSlot(0).m_41619_() ? 1f : 0f;
        // The smoothed value is stored on the block entity so that it carries over from one frame
        // to the next.
        machine.ouvertureVue = Mth.m_14121_(machine.ouvertureVue, cible, VITESSE);
        return machine.ouvertureVue;
    }

    /** Pastilles des boutons, une par place ; rien tant que le motif est nul. */
    private void boutons(EquilibreuseBlockEntity machine, PoseStack pose,
                         MultiBufferSource tampons, int recouvrement) {
        int motif = machine.motif();
        // A zero pattern hides every disc, whatever their claimed state.
        if (motif == 0) return;
        TextureAtlasSprite blanc = Minecraft.m_91087_()
                .m_91258_(TextureAtlas.f_118259_).apply(BLANC);
        VertexConsumer sommets = tampons.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_));
        // One disc per entry of BOUTONS; reclame() is queried for indices 0 to 7.
        for (int place = 0; place < BOUTONS.length; place++) {
            int teinte = machine.reclame(place) ? ROUGE : VERT;
            pastille(sommets, pose, blanc, BOUTONS[place], teinte, recouvrement);
        }
    }

    /** Une pastille : quad décollé le long de la normale déduite des coins,
     *  éclairage maximal. */
    private static void pastille(VertexConsumer sommets, PoseStack pose,
                                 TextureAtlasSprite image, float[] coins, int teinte,
                                 int recouvrement) {
        Vector3f a = new Vector3f(coins[0], coins[1], coins[2]);
        Vector3f b = new Vector3f(coins[3], coins[4], coins[5]);
        Vector3f coin = new Vector3f(coins[6], coins[7], coins[8]);
        // The normal comes from the first three corners (a, b, and the third), so each corner
        // array must list its points in turn around the quad.
        Vector3f normale = new Vector3f(b).sub(a).cross(new Vector3f(coin).sub(a));
        // Degenerate corners would give a zero vector that cannot be normalized, so the disc is
        // skipped.
        if (normale.lengthSquared() < 1e-9f) return;    // coins alignés : pas de normale
        // The small lift along the normal keeps the disc from flickering against the button face
        // underneath.
        normale.normalize().mul(DECOLLE);

        Matrix4f matrice = pose.m_85850_().m_252922_();
        // Unpacks ARGB; for ROUGE that gives alpha 255, red 0xE0, green 0x50, blue 0x50.
        int alpha = teinte >>> 24, rouge = teinte >> 16 & 0xFF,
                vert = teinte >> 8 & 0xFF, bleu = teinte & 0xFF;
        // Sampling a single point at the centre of the sprite avoids any UV mapping; with a plain
        // texture, every point gives the same colour.
        float u = (image.m_118409_() + image.m_118410_()) / 2f;    // texture unie : un point
        float v = (image.m_118411_() + image.m_118412_()) / 2f;
        for (int indice = 0; indice < 4; indice++) {
            sommets.m_252986_(matrice, coins[indice * 3] + normale.x, coins[indice * 3 + 1] + normale.y,
                            coins[indice * 3 + 2] + normale.z)
                    .m_6122_(rouge, vert, bleu, alpha).m_7421_(u, v)
                    .m_86008_(recouvrement).m_85969_(15728880)
                    .m_252939_(pose.m_85850_().m_252943_(), normale.x, normale.y, normale.z)
                    .m_5752_();
        }
    }

    /** Roue de l'emplacement 0, dressée et tournant sur son axe. */
    private void roue(Minecraft jeu, EquilibreuseBlockEntity machine, BlockState etat,
                      float partiel, PoseStack pose, MultiBufferSource tampons,
                      int lumiere, int recouvrement) {
        ItemStack roue = machine.roue().getStackInSlot(0);
        // An empty slot draws no wheel, which is also when the hood opens.
        if (roue.m_41619_()) return;
        // Les modèles en 3D sont décalés en X et grossis davantage.
        boolean maillage = jeu.m_91291_()
                .m_174264_(roue, machine.m_58904_(), null, 0).m_7539_();

        pose.m_85836_();
        pose.m_252880_(ROUE_X + (maillage ? DEMI_LARGEUR : 0f), ROUE_Y, ROUE_Z);
        pose.m_252781_(Axis.f_252436_.m_252977_(90f));     // roue debout
        // Spins about Z after the upright turn, so the wheel turns about its own axle.
        pose.m_252781_(Axis.f_252403_.m_252977_(angle(machine, etat, partiel)));
        float echelle = maillage ? ECHELLE_ROUE : 1.4f;
        pose.m_85841_(echelle, echelle, echelle);
        jeu.m_91291_().m_269128_(roue, ItemDisplayContext.FIXED, lumiere,
                recouvrement, pose, tampons, machine.m_58904_(), 0);
        pose.m_85849_();
    }

    /** Angle de la roue : suit le temps de jeu en marche, reste figé à l'arrêt. */
    private static float angle(EquilibreuseBlockEntity machine, BlockState etat, float partiel) {
        if (machine.m_58904_() != null && etat.m_61143_(EquilibreuseBlock.EN_MARCHE)) {
            // Derived from game time rather than accumulated, so every wheel stays in step; for
            // example, time 100 with partiel 0.5 gives 100.5 × 12 = 1206, and 1206 % 360 = 126
            // degrees.
            machine.angleDeLaRoue =
                    (machine.m_58904_().m_46467_() + partiel) * DEGRES_PAR_TICK % 360f;
            return machine.angleDeLaRoue;
        }
        // When stopped or with no level, the last stored angle is kept, so the wheel freezes where
        // it was.
        return machine.angleDeLaRoue;
    }

    /** Rotation en degrés autour de Y selon l'orientation du bloc. */
    private static int angleDuMeuble(Direction face) {
        return switch (face) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            // NORTH, and any vertical direction, gives no rotation.
            default -> 0;
        };
    }

    @Override
    public int m_142163_() {
        // Raised view distance, so the hood and wheel stay visible farther away.
        return 48;
    }
}
