package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponentType;
import com.pelvomex.Atelier;
import com.pelvomex.block.CompresseurBlock;
import com.pelvomex.item.PerceuseItem;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Le tuyau d’air d’un compresseur, de la perceuse tenue en main jusqu’au
 * raccord du compresseur.
 *
 * <p>Le tuyau est un ruban bleu qui pend entre les deux points, dessiné comme
 * une laisse : une courbe découpée en segments, éclairée par interpolation
 * entre la lumière du joueur et celle de la cuve.
 */
public final class TuyauAirRenderer {

    /** Nombre de segments de la courbe. */
    private static final int SEGMENTS = 24;

    /** Épaisseur du ruban, en blocs. */
    private static final float EPAISSEUR = 0.04F;

    /**
     * Base blue of the hose, RGB components in 0..1, scaled per vertex by teindre.
     */
    private static final float ROUGE = 0.16F;
    private static final float VERT = 0.46F;
    private static final float BLEU = 0.86F;

    /** Teinte assombrie appliquée à un sommet sur deux. */
    private static final float SOUS_LA_LUMIERE = 0.62F;

    /**
     * Holds only static drawing code; never instantiated.
     */
    private TuyauAirRenderer() {}

    /**
     * Dessine le tuyau de chaque joueur dont la perceuse est raccordée à un
     * compresseur.
     *
     * @param camera la caméra : les positions viennent en monde, les tampons en vue.
     */
    public static void dessinerLesTuyaux(PoseStack pose, MultiBufferSource tampons,
            Vec3 camera, Iterable<? extends Player> joueurs, float partiel) {
        for (Player joueur : joueurs) {
            BlockPos cuve = tuyauDe(joueur);
            if (cuve == null) {
                continue;
            }
            BlockState etat = joueur.m_9236_().m_8055_(cuve);
            if (!(etat.m_60734_() instanceof CompresseurBlock)) {
                // The attached position may now hold another block, so the stored attachment alone
                // is not enough to draw.
                continue; // le bloc raccordé n’est plus un compresseur
            }
            dessiner(pose, tampons, camera, joueur, cuve, etat, partiel);
        }
    }

    /** Le compresseur d’un joueur, si une perceuse tenue en main en porte un. */
    private static BlockPos tuyauDe(Player joueur) {
        // Main hand is checked before off hand; the first drill carrying an attachment wins.
        for (InteractionHand main : InteractionHand.values()) {
            ItemStack objet = joueur.m_21120_(main);
            if (objet.m_41720_() instanceof PerceuseItem) {
                BlockPos cuve = Composants.get(objet, Atelier.ATTACHE.get());
                if (cuve != null) {
                    return cuve;
                }
            }
        }
        return null;
    }

    private static void dessiner(PoseStack pose, MultiBufferSource tampons, Vec3 camera,
            Player joueur, BlockPos cuve, BlockState etat, float partiel) {
        Vec3 bec = joueur.m_7398_(partiel);
        Vec3 collet = CompresseurBlock.raccord(cuve, etat);

        pose.m_85836_();
        // The pose is moved to the bec relative to the camera, so all later vertices are offsets
        // from the bec.
        pose.m_85837_(bec.f_82479_ - camera.f_82479_, bec.f_82480_ - camera.f_82480_,
                bec.f_82481_ - camera.f_82481_);

        float dx = (float) (collet.f_82479_ - bec.f_82479_);
        float dy = (float) (collet.f_82480_ - bec.f_82480_);
        float dz = (float) (collet.f_82481_ - bec.f_82481_);
        // Half-width scaled by the horizontal length; coteX and coteZ below are then perpendicular
        // to (dx, dz) in the horizontal plane. A vertical hose has no horizontal direction, so the
        // width is laid along X.
        boolean aPlomb = dx * dx + dz * dz < 1.0E-6F;
        float demi = Mth.m_264536_(dx * dx + dz * dz) * EPAISSEUR / 2F;
        float coteX = aPlomb ? EPAISSEUR / 2F : dz * demi;
        float coteZ = aPlomb ? 0F : dx * demi;

        BlockPos auBec = BlockPos.m_274446_(joueur.m_20299_(partiel));
        int blocBec = joueur.m_9236_().m_45517_(LightLayer.BLOCK, auBec);
        // Light is sampled one block above the compressor, since the compressor's own cell is
        // solid.
        int blocCol = joueur.m_9236_().m_45517_(LightLayer.BLOCK, cuve.m_7494_());
        int cielBec = joueur.m_9236_().m_45517_(LightLayer.SKY, auBec);
        int cielCol = joueur.m_9236_().m_45517_(LightLayer.SKY, cuve.m_7494_());

        // Two vertices per step in a strip render type: the outward pass gives one edge, the
        // return pass the other, so the ribbon closes on itself.
        VertexConsumer corde = tampons.m_6299_(RenderType.m_110475_());
        Matrix4f matrice = pose.m_85850_().m_252922_();

        // Deux passes pour un ruban : l’aller vers la cuve, puis le retour vers le joueur.
        for (int pas = 0; pas <= SEGMENTS; pas++) {
            paire(corde, matrice, dx, dy, dz, blocBec, blocCol, cielBec, cielCol,
                    EPAISSEUR, EPAISSEUR, coteX, coteZ, pas, false);
        }
        // Return pass with epaisseur 0 offsets the pair differently from the outward pass, giving
        // the ribbon its second surface.
        for (int pas = SEGMENTS; pas >= 0; pas--) {
            paire(corde, matrice, dx, dy, dz, blocBec, blocCol, cielBec, cielCol,
                    EPAISSEUR, 0F, coteX, coteZ, pas, true);
        }
        pose.m_85849_();
    }

    /** Deux sommets au même pas le long de la courbe. */
    private static void paire(VertexConsumer corde, Matrix4f matrice, float dx, float dy, float dz,
            int blocBec, int blocCol, int cielBec, int cielCol,
            float hauteur, float epaisseur, float coteX, float coteZ, int pas, boolean retour) {
        // t runs from 0 at the bec to 1 at the collet, inclusive at both ends (SEGMENTS + 1
        // pairs).
        float t = pas / (float) SEGMENTS;
        // Lumière interpolée entre celle du joueur et celle au-dessus de la cuve.
        int lumiere = LightTexture.m_109885_((int) Mth.m_14179_(t, blocBec, blocCol),
                (int) Mth.m_14179_(t, cielBec, cielCol));
        float x = dx * t;
        // Sag curve: rising hoses follow dy·t², falling ones dy−dy(1−t)², so both start flat at
        // the lower end. With dy = 2 at t = 0.5, y = 0.5; with dy = −2, y = −1.5.
        float y = dy > 0 ? dy * t * t : dy - dy * (1 - t) * (1 - t);
        float z = dz * t;
        // Au retour, les teintes des deux sommets s’échangent.
        teindre(corde, matrice, x - coteX, y + epaisseur, z + coteZ, lumiere, !retour);
        teindre(corde, matrice, x + coteX, y + hauteur - epaisseur, z - coteZ, lumiere, retour);
    }

    private static void teindre(VertexConsumer tuyau, Matrix4f matrice, float x, float y, float z,
            int lumiere, boolean enHaut) {
        // The darker tint on one vertex of each pair shades the ribbon so its two faces read
        // apart.
        float part = enHaut ? 1F : SOUS_LA_LUMIERE;
        tuyau.m_252986_(matrice, x, y, z).m_85950_(ROUGE * part, VERT * part, BLEU * part, 1F)
                .m_85969_(lumiere).m_5752_();
    }
}
