package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Transformation;
import com.pelvomex.block.FraiseuseBlock;
import com.pelvomex.block.entity.FraiseuseBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Renderer de la fraiseuse.
 *
 * <p>Les sous-parties sont dessinées chacune comme un modèle bloc à part entière
 * (et donc éclairées comme un bloc). Le rendu traite le bloc comme une boîte 1×1×1 tournée selon
 * son orientation : le modèle est dans l'espace de ce bloc idéalisé, le code ne fait que le
 * déplacer.</p>
 *
 * <p>La tête usine quand la machine tourne : un aller-retour à vitesse constante (en Z) et un
 * balayage droite-gauche sinusoïdal (en X). Le tout revient au départ quand la machine s'arrête.</p>
 */
public class FraiseuseRenderer implements BlockEntityRenderer<FraiseuseBlockEntity> {

    private static ResourceLocation modele(String nom) {
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    public static final ResourceLocation PONT = modele("fraiseuse_pont");
    public static final ResourceLocation CHARIOT = modele("fraiseuse_chariot");
    public static final ResourceLocation TETE = modele("fraiseuse_tete");
    public static final ResourceLocation ECRAN = modele("fraiseuse_ecran");

    /** Les 4 états de la tôle du plateau, du plat à l'usiné, dans l'ordre d'usinage. */
    public static final ResourceLocation[] TOLES = {
            modele("fraiseuse_tole_0"),
            modele("fraiseuse_tole_1"),
            modele("fraiseuse_tole_2"),
            modele("fraiseuse_tole_3")
    };

    /** Z de départ de l'aller-retour. */
    private static final float Z_DEBUT = -0.5F;
    /** Z de fin de l'aller-retour. */
    private static final float Z_FIN = 0.15F;
    /** Débattement de la tête en X. */
    private static final float X_MIN = -0.45F;
    private static final float X_MAX = 0.45F;
    /** Durée d'un aller, en ticks : environ 16 secondes. */
    private static final float CYCLE = 320.0F;

    /** La buse de l'outil, dans le repère du bloc idéalisé, d'où jaillissent les étincelles. */
    private static final float BUSE_X = 0.50F;
    private static final float BUSE_Y = 0.62F;
    private static final float BUSE_Z = 1.20F;

    public FraiseuseRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(FraiseuseBlockEntity machine, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = machine.m_58900_();
        if (!etat.m_61138_(FraiseuseBlock.FACING) || machine.m_58904_() == null) {
            return;
        }
        Minecraft jeu = Minecraft.m_91087_();

        boolean marche = etat.m_61138_(FraiseuseBlock.EN_MARCHE)
                && etat.m_61143_(FraiseuseBlock.EN_MARCHE);

        // ---- Position de la tête selon le temps et l'état de marche ----------------------
        float temps = (machine.m_58904_().m_46467_() % 72000L) + partiel;
        // Aller-retour triangulaire continu, jamais figé à une extrémité entre deux passages.
        float aller = marche ? (temps % (CYCLE * 2.0F)) / CYCLE : 0.0F;
        // Folds the 0..2 sawtooth into a 0..1 triangle: aller 1.5 gives part 0.5, so the head is
        // halfway back toward Z_DEBUT.
        float part = aller <= 1.0F ? aller : (2.0F - aller);
        // With part 0.5, dz is -0.5 + 0.65 × 0.5 = -0.175.
        float dz = Z_DEBUT + (Z_FIN - Z_DEBUT) * part;
        // Balayage X sinusoïdal sur tout le débattement.
        float dx = marche
                ? X_MIN + (X_MAX - X_MIN) * (0.5F + 0.5F * Mth.m_14031_(temps * 0.3F))
                : X_MIN;

        pose.m_85836_();
        // Bloc idéalisé tourné selon l'orientation du meuble.
        Transformation quartDeTour = BlockModelRotation.m_119153_(0, angleDuMeuble(etat.m_61143_(FraiseuseBlock.FACING))).m_6189_();
        // Rotates about the block centre: move to the centre, turn, then move back, so the
        // idealised 1×1×1 box stays in place.
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5F, -0.5F, -0.5F);

        VertexConsumer sommets = tampons.m_6299_(Sheets.m_110790_());

        // All parts share one buffer and the pose rotated above; the screen never moves, while the
        // bridge follows Z only and the carriage and head follow both X and Z.
        piece(jeu, pose, sommets, etat, lumiere, recouvrement, ECRAN, 0.0F, 0.0F);
        piece(jeu, pose, sommets, etat, lumiere, recouvrement, PONT, 0.0F, dz);
        piece(jeu, pose, sommets, etat, lumiere, recouvrement, CHARIOT, dx, dz);
        piece(jeu, pose, sommets, etat, lumiere, recouvrement, TETE, dx, dz);

        // ---- Tôle du plateau -----------------------------------------------------------
        // L'un des 4 modèles, du brut au fini, choisi selon l'avancement de l'aller-retour.
        if (marche) {
            // Stage grows with aller over the whole round trip (0..2), not with part, so the plate
            // keeps advancing on the return pass. For example aller 1.5 gives (0.75 × 4) = 3. The
            // min clamps aller reaching exactly 2 to the last index.
            int stade = Math.min(TOLES.length - 1, (int) ((aller / 2.0F) * TOLES.length));
            piece(jeu, pose, sommets, etat, lumiere, recouvrement, TOLES[stade], 0.0F, 0.0F);
        }

        // The pose is popped before the sparks because the particle position is turned by hand
        // below, in world coordinates.
        pose.m_85849_();
        if (marche) {
            etincelles(machine, etat, dx, dz);
        }
    }

    /**
     * Une étincelle au contact de l'outil, au plus une par tick.
     */
    private void etincelles(FraiseuseBlockEntity machine, BlockState etat, float dx, float dz) {
        Level monde = machine.m_58904_();
        long tick = monde.m_46467_();
        // The renderer can run several times per tick (one per frame), so the tick stored on the
        // block entity keeps the rate to at most one spark per tick.
        if (machine.dernieresEtincelles == tick) {
            return;
        }
        machine.dernieresEtincelles = tick;

        // La buse dans le repère du bloc idéalisé, centré sur l'origine puis orienté sur le
        // meuble. Les étincelles jaillissent donc d'où le couteau touche la pièce, et tournent
        // avec la machine.
        float x = BUSE_X + dx - 0.5F;
        // The nozzle offset is centred on the block origin so it can be turned by quarter turns;
        // the turn must match angleDuMeuble, so any change to one must be made to the other.
        float z = BUSE_Z + dz - 0.5F;
        float ex;
        float ez;
        switch (etat.m_61143_(FraiseuseBlock.FACING)) {
            // A 90° turn maps (x, z) to (-z, x); SOUTH negates both; WEST is the inverse of EAST.
            case EAST -> { ex = -z; ez = x; }
            case SOUTH -> { ex = -x; ez = -z; }
            case WEST -> { ex = z; ez = -x; }
            default -> { ex = x; ez = z; }
        }

        RandomSource hasard = monde.f_46441_;
        monde.m_7106_(ParticleTypes.f_175830_,
                machine.m_58899_().m_123341_() + 0.5 + ex,
                machine.m_58899_().m_123342_() + BUSE_Y - 0.1,
                machine.m_58899_().m_123343_() + 0.5 + ez,
                (hasard.m_188500_() - 0.5) * 0.05, 0.02, (hasard.m_188500_() - 0.5) * 0.05);
    }

    /** Émet une pièce du modèle, décalée de {@code (dx, 0, dz)} dans le repère du bloc idéalisé. */
    private void piece(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                       int lumiere, int recouvrement, ResourceLocation quel, float dx, float dz) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        // getModel returns the shared missing model instead of null when no model is registered,
        // so it is compared by identity here.
        if (modele == jeu.m_91304_().m_119409_()) {
            // Modèle absent : on n'affiche rien.
            return;
        }
        pose.m_85836_();
        // The offset is applied in the rotated frame, so dx and dz move along the machine's own
        // axes whatever its facing.
        pose.m_252880_(dx, 0.0F, dz);
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, modele,
                1.0F, 1.0F, 1.0F, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();
    }

    /** Angle en degrés depuis {@code NORTH} vers le {@code FACING} du meuble. */
    private static int angleDuMeuble(Direction face) {
        return switch (face) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            default -> 0;
        };
    }

    @Override
    public int m_142163_() {
        // Render distance in blocks for this block entity.
        return 64;
    }
}
