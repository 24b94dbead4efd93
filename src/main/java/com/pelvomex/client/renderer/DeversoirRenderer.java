package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pelvomex.barrage.BetonFaconneBlock;
import com.pelvomex.barrage.DeversoirBlock;
import com.pelvomex.barrage.DeversoirBlockEntity;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * L'eau du déversoir : la nappe qui glisse sur la crête, le coursier et le saut, le saut qui
 * lance l'eau par-dessus sa lèvre, et le jet de la sortie, d'autant plus long que l'amont pousse.
 */
public class DeversoirRenderer implements BlockEntityRenderer<DeversoirBlockEntity> {

    /**
     * Nappe profiles as {z, y} pixels of the north-facing model, upstream first, two pixels over
     * the step noses; each one ends where the next piece, a step lower and ahead, begins.
     */
    private static final float[][] NAPPE_CRETE = { { 16, 16 }, { 8, 16 }, { 4, 10.5f }, { 0, 4 } };
    /**
     * A straight slope from y 20 at the upstream edge to y 4 at the downstream edge: one block of
     * drop over one block.
     */
    private static final float[][] NAPPE_COURSIER = { { 16, 20 }, { 0, 4 } };
    /**
     * The last point {0, 7} sits exactly at LEVRE, where the jet drawn by sauter takes over.
     */
    private static final float[][] NAPPE_SAUT = { { 16, 20 }, { 10, 13 }, { 7.5f, 6.5f }, { 0, 7 } };

    /** La lèvre du saut et la bouche de la sortie, en pixels. */
    private static final Vec3 LEVRE = new Vec3(8, 7, 0);
    /**
     * The mouth sits 4.5 pixels inside the block, so the jet appears to leave the face rather than
     * start in front of it.
     */
    private static final Vec3 BOUCHE = new Vec3(8, 8.5, 4.5);

    public DeversoirRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(DeversoirBlockEntity deversoir, float partiel, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        Level monde = deversoir.m_58904_();
        BlockState etat = deversoir.m_58900_();
        // A missing level or a block that is not a DeversoirBlock draws nothing; this return comes
        // before the push, so the pose stack stays balanced.
        if (monde == null || !(etat.m_60734_() instanceof DeversoirBlock bloc)) return;
        DeversoirBlock.Piece piece = bloc.piece();
        // La sortie jaillit de son réservoir ; les autres pièces coulent de leur amont.
        boolean coule = piece == DeversoirBlock.Piece.SORTIE
                ? etat.m_61143_(DeversoirBlock.JET) : etat.m_61143_(DeversoirBlock.EAU);
        if (!coule) return;

        BlockPos ou = deversoir.m_58899_();
        Direction aval = etat.m_61143_(BetonFaconneBlock.FACING);
        int eclairage = Math.max(lumiere, LevelRenderer.m_109541_(monde, ou.m_7494_()));
        // Alpha 224 of 255 keeps the water slightly see-through.
        int couleur = EauVive.ecume(monde, ou, 224);

        pose.m_85836_();
        // Translate to the centre, turn, translate back: the model turns about the block centre,
        // not its corner.
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        pose.m_252931_(BlockModelRotation.m_119153_(0, angle(aval)).m_6189_().m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);
        PoseStack.Pose repere = pose.m_85850_();
        VertexConsumer sommets = EauVive.tampon(tampons);

        switch (piece) {
            case CRETE -> EauVive.nappe(repere, sommets, NAPPE_CRETE, 0, 16, couleur, eclairage);
            case COURSIER -> EauVive.nappe(repere, sommets, NAPPE_COURSIER, 0, 16, couleur, eclairage);
            case SAUT -> {
                EauVive.nappe(repere, sommets, NAPPE_SAUT, 0, 16, couleur, eclairage);
                sauter(deversoir, monde, ou, aval, repere, sommets, couleur, eclairage);
            }
            case SORTIE -> jaillir(deversoir, monde, ou, aval, repere, sommets, couleur, eclairage);
        }
        // Matches the push above; every early return happens before that push.
        pose.m_85849_();
    }

    /** Le saut lance une nappe large par-dessus sa lèvre, jusqu'à sa retombée. */
    private static void sauter(DeversoirBlockEntity deversoir, Level monde, BlockPos ou, Direction aval,
            PoseStack.Pose repere, VertexConsumer sommets, int couleur, int eclairage) {
        // Counted in cells ahead: with 2, portee = 0 - (8 - 32) = 24 pixels, landing at z = -24,
        // the middle of the second cell.
        int avance = DeversoirBlockEntity.PORTEE_SAUT;
        // The fall is measured from the lip height, 7 pixels up in the block.
        float chute = EauVive.chute(monde, ou, aval, avance, LEVRE.f_82480_);
        // The jet ends over the middle of the cell where the server keeps the fallen water.
        Vec3 arrivee = EauVive.jet(repere, sommets, LEVRE, (float) (LEVRE.f_82481_ - (8.0 - 16 * avance)),
                14f, chute, 6f, 16f, couleur, eclairage);
        // Particles start at the drawn arrival point turned into world coordinates, so spray and
        // jet meet.
        if (nouveauTick(deversoir, monde)) {
            Vec3 bas = EauVive.versMonde(ou, aval, arrivee.f_82479_, arrivee.f_82480_, arrivee.f_82481_);
            EauVive.gerbe(monde, bas, aval, 1.2f, 4, 2);
            EauVive.brume(monde, bas, 1.2f, 1);
        }
    }

    /** La sortie : un jet qui porte, s'élève et s'évase avec la pression d'amont. */
    private static void jaillir(DeversoirBlockEntity deversoir, Level monde, BlockPos ou, Direction aval,
            PoseStack.Pose repere, VertexConsumer sommets, int couleur, int eclairage) {
        // At 1 cell the range is 4.5 - (8 - 16) = 12.5 pixels, landing at z = -8, the middle of
        // the next cell.
        int avance = deversoir.porteeSortie();
        float pression = deversoir.pression();
        // The fall is measured from the mouth height, 8.5 pixels.
        float chute = EauVive.chute(monde, ou, aval, avance, BOUCHE.f_82480_);
        Vec3 arrivee = EauVive.jet(repere, sommets, BOUCHE, (float) (BOUCHE.f_82481_ - (8.0 - 16 * avance)),
                4f + 3f * pression, chute, 2f + 6f * pression, 8f + 8f * pression, couleur, eclairage);
        if (nouveauTick(deversoir, monde)) {
            Vec3 bas = EauVive.versMonde(ou, aval, arrivee.f_82479_, arrivee.f_82480_, arrivee.f_82481_);
            EauVive.gerbe(monde, bas, aval, 0.8f + 0.8f * pression, 6, 4);
            EauVive.brume(monde, bas, 1f + pression, 2);
            // A small extra spray half a pixel downstream of the mouth, where the jet leaves the
            // face.
            EauVive.gerbe(monde, EauVive.versMonde(ou, aval, 8.0, 8.5, 4.0), aval, 0.2f, 0, 1);
        }
    }

    /** Vrai à la première image de chaque tick : les particules ne partent qu'une fois par tick. */
    private static boolean nouveauTick(DeversoirBlockEntity deversoir, Level monde) {
        long tick = monde.m_46467_();
        // Several frames can fall in one tick; the tick stored on the block entity lets only the
        // first one emit.
        if (deversoir.dernieresParticules == tick) return false;
        deversoir.dernieresParticules = tick;
        return true;
    }

    private static int angle(Direction aval) {
        return switch (aval) {
            case SOUTH -> 180;
            case WEST -> 270;
            case EAST -> 90;
            // North, and any other value, keeps the model as built.
            default -> 0;
        };
    }

    @Override
    public int m_142163_() {
        // The longest jet reaches sixteen blocks out, so it is kept in view from far off.
        return 96;
    }
}
