/*
 * Animates the moving parts of three barrage blocks: the turbine rotor spins, the water outlet
 * throws a jet with spray, and the intake gate slides up and down. Each frame measures the world
 * time since the last frame and advances speed, angle and opening, which are kept on the block
 * entity itself, so the motion does not depend on frame rate. Everything is turned to match the
 * block's facing around the block centre before a part is drawn. Parts come from standalone models
 * looked up by `ResourceLocation`, and a part is skipped when its lookup gives the missing model.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.barrage.Barrage;
import com.pelvomex.barrage.MachineDeBarrageBlockEntity;
import com.pelvomex.barrage.PieceDeBarrageBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Rendu manuel du barrage : chaque bloc pioche une partie du modèle commun et se la dessine.
 */
public class BarrageRenderer implements BlockEntityRenderer<MachineDeBarrageBlockEntity> {

    public static final ResourceLocation ROTOR = autonome("turbine_rotor");
    public static final ResourceLocation VANNE = autonome("prise_d_eau_vanne");

    private static ResourceLocation autonome(String nom) {
        // Builds a standalone block model name such as `block/turbine_rotor` under the mod's
        // namespace, to be looked up in `dessiner`.
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    /** Degrés par tick d'une turbine à pleine allure. */
    private static final float VITESSE_DE_MARCHE = 9f;
    /**
     * The most the rotor speed changes per tick, in degrees per tick; going from still to
     * `VITESSE_DE_MARCHE` takes 9 / 0.06 = 150 ticks.
     */
    private static final float ACCELERATION = 0.06f;
    /** La vanne, de zéro à pleine ouverture. */
    private static final float COURSE_VANNE = 1.875f;
    /**
     * The gate opening changes by at most this per tick, so a full opening or closing takes 100
     * ticks.
     */
    private static final float PAS_VANNE = 0.01f;

    public BarrageRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(MachineDeBarrageBlockEntity piece, float partiel, PoseStack pose,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = piece.m_58900_();
        // Blocks without the running property, and block entities not yet in a world, draw
        // nothing.
        if (!etat.m_61138_(PieceDeBarrageBlock.EN_MARCHE) || piece.m_58904_() == null) return;
        boolean marche = etat.m_61143_(PieceDeBarrageBlock.EN_MARCHE);
        // Le temps écoulé mesuré à la montre du monde, reconduit d'une image à l'autre.
        double instant = piece.m_58904_().m_46467_() + partiel;
        // While `dernierInstant` is negative the first frame counts as no time passed. The gap is
        // capped at 20 ticks, so returning to a chunk after a long absence advances the animation
        // by at most one second.
        float ecoule = piece.dernierInstant < 0
                ? 0f : (float) Mth.m_14008_(instant - piece.dernierInstant, 0, 20);
        piece.dernierInstant = instant;

        Minecraft jeu = Minecraft.m_91087_();
        pose.m_85836_();
        // Le meuble tourné selon sa façade, autour du centre du bloc.
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        // Turns the whole part by the angle `angleDuMeuble` gives for the facing. The translations
        // on either side make the turn happen about the block centre rather than its corner.
        pose.m_252931_(BlockModelRotation.m_119153_(0, angleDuMeuble(etat.m_61143_(PieceDeBarrageBlock.FACING))).m_6189_().m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);
        VertexConsumer bloc = tampons.m_6299_(Sheets.m_110790_());

        if (etat.m_60713_(Barrage.TURBINE.get())) {
            float cible = marche ? VITESSE_DE_MARCHE : 0f;
            // Moves speed toward the target by at most 0.06 times the elapsed ticks. At speed 3
            // with a target of 9 and 2 ticks elapsed, the speed rises by 0.12, to 3.12.
            piece.vitesse += Mth.m_14036_(cible - piece.vitesse, -ACCELERATION * ecoule, ACCELERATION * ecoule);
            // Wrapping at 360 keeps the angle from growing without bound as the turbine runs.
            piece.angle = (piece.angle + piece.vitesse * ecoule) % 360f;
            // Le rotor éclairé au moins par la lumière trois blocs plus haut.
            int eclairage = LevelRenderer.m_109541_(piece.m_58904_(), piece.m_58899_().m_6630_(3));
            pose.m_85836_();
            // Spins about the vertical line through the block centre, leaving height untouched.
            pose.m_252880_(0.5f, 0f, 0.5f);
            pose.m_252781_(Axis.f_252436_.m_252977_(piece.angle));
            pose.m_252880_(-0.5f, 0f, -0.5f);
            dessiner(jeu, pose, bloc, etat, Math.max(lumiere, eclairage), recouvrement, ROTOR);
            pose.m_85849_();
        } else if (etat.m_60713_(Barrage.SORTIE_D_EAU.get())) {
            if (marche) {
                // Le jet éclairé au moins par le bloc du dessus.
                int eclairage = Math.max(lumiere,
                        LevelRenderer.m_109541_(piece.m_58904_(), piece.m_58899_().m_7494_()));
                int couleur = EauVive.ecume(piece.m_58904_(), piece.m_58899_(), 224);
                Direction sens = etat.m_61143_(PieceDeBarrageBlock.FACING);
                int avance = 4;
                float chute = EauVive.chute(piece.m_58904_(), piece.m_58899_(), sens, avance, 8.0);
                // The jet starts at (8, 8, -5.2), and the second value is worked out from
                // `avance`; with avance = 4 it is -5.2 - (8 - 64) = 50.8. The returned landing
                // point places the spray below.
                Vec3 arrivee = EauVive.jet(pose.m_85850_(), EauVive.tampon(tampons),
                        new Vec3(8, 8, -5.2), (float) (-5.2 - (8.0 - 16 * avance)),
                        3f, chute, 5f, 16f, couleur, eclairage);

                // Une fois par tick : une gerbe et une brume à l'arrivée, une petite gerbe à la bouche.
                long tick = piece.m_58904_().m_46467_();
                // Frames drawn within the same tick skip this, so the spray does not grow with
                // frame rate.
                if (piece.dernieresParticules != tick) {
                    piece.dernieresParticules = tick;
                    Direction aval = etat.m_61143_(PieceDeBarrageBlock.FACING);
                    Vec3 bas = EauVive.versMonde(piece.m_58899_(), aval,
                            arrivee.f_82479_, arrivee.f_82480_, arrivee.f_82481_);
                    // Le grand fracas est pour l'arrivée de la chute, pas pour la bouche elle-même.
                    EauVive.gerbe(piece.m_58904_(), bas, aval, 1.6f, 6, 4);
                    EauVive.brume(piece.m_58904_(), bas, 2f, 2);
                    EauVive.gerbe(piece.m_58904_(), EauVive.versMonde(piece.m_58899_(), aval, 8.0, 8.0, -6.0),
                            aval, 0.2f, 0, 1);
                }
            }
        } else if (etat.m_60713_(Barrage.PRISE_D_EAU.get())) {
            float cible = marche ? 1f : 0f;
            // Opening eases toward 1 when running and 0 when stopped, by at most 0.01 per elapsed
            // tick.
            piece.ouverture += Mth.m_14036_(cible - piece.ouverture, -PAS_VANNE * ecoule, PAS_VANNE * ecoule);
            // La vanne part lentement et s'arrête en douceur.
            float o = piece.ouverture;
            // This is a smoothstep curve: 0.25 becomes 0.15625, 0.5 stays 0.5, and both 0 and 1
            // are left as they are.
            o = o * o * (3 - 2 * o);
            int eclairage = LevelRenderer.m_109541_(piece.m_58904_(), piece.m_58899_().m_6630_(2));
            pose.m_85836_();
            // Lifts the gate by up to 1.875 blocks when fully open.
            pose.m_252880_(0f, COURSE_VANNE * o, 0f);
            dessiner(jeu, pose, bloc, etat, Math.max(lumiere, eclairage), recouvrement, VANNE);
            pose.m_85849_();
        }

        // Undoes the facing turn pushed at the start, so the stack returns to the state it was
        // given.
        pose.m_85849_();
    }

    private void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                          int lumiere, int recouvrement, ResourceLocation quel) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        // A name with no loaded model gives the missing model, and that part is then not drawn at
        // all.
        if (modele == jeu.m_91304_().m_119409_()) return;
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, modele,
                1f, 1f, 1f, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }

    private static int angleDuMeuble(Direction face) {
        return switch (face) {
            // North and any other facing map to 0, the model's own orientation.
            case SOUTH -> 180;
            case WEST -> 270;
            case EAST -> 90;
            default -> 0;
        };
    }

    @Override
    public int m_142163_() {
        return 96;
    }
}
