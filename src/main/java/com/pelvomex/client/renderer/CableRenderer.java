/*
 * Draws power cables in the world: every link known on the client, and a cable for each player
 * holding a cable item that carries a stored end, running from the player to that end. Each rope
 * is sampled at 25 points along a straight line that sags by an amount set by its length, and its
 * colour and light are worked out at each point. Vertices go out in two passes, there and back,
 * with the ribbon tilted opposite ways, so the cable keeps some width from most viewing angles.
 * The buffer for the render type is flushed before the first rope and after each one.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;
import com.pelvomex.electricite.Bout;
import com.pelvomex.electricite.Lien;
import com.pelvomex.electricite.LiensClient;
import com.pelvomex.item.CableItem;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Le tracé des câbles : les posés, et ceux qu'on tient à la main. */
public final class CableRenderer {

    /** Le nombre de tronçons le long d'une corde. */
    private static final int SEGMENTS = 24;
    private static final float EPAISSEUR_GAINE = 0.072f;
    private static final float EPAISSEUR_CUIVRE = 0.045f;
    /**
     * Sag is this fraction of the rope's length, reached at the midpoint.
     */
    private static final float FLECHE = 0.045f;

    /** Au-delà de cette distance des deux bouts, la corde n'est pas dessinée. */
    private static final double VISIBLE = 96;

    /** Deux teintes par matière, alternées d'un tronçon à l'autre ; le cuivre terni par la pluie. */
    private static final float[][] GAINE = {{0.13f, 0.13f, 0.14f}, {0.18f, 0.18f, 0.195f}};
    private static final float[][] CUIVRE = {{0.80f, 0.46f, 0.26f}, {0.92f, 0.60f, 0.37f}};
    private static final float[][] CUIVRE_MOUILLE = {{0.46f, 0.30f, 0.22f}, {0.55f, 0.38f, 0.30f}};

    /** L'assombrissement du bord qui n'est pas en haut. */
    private static final float SOUS_LA_LUMIERE = 0.55f;

    private CableRenderer() {}

    public static void dessinerLesCables(PoseStack pose, MultiBufferSource.BufferSource tampons,
                                         Vec3 camera, Level monde, Iterable<? extends Player> joueurs,
                                         float partiel) {
        // Flushes anything already queued for this render type, so the ropes start in a batch of
        // their own.
        tampons.m_109912_(RenderType.m_110475_());

        // This is a squared distance, 96² = 9216, so it compares against squared distances without
        // taking a square root. A rope is skipped only when both of its ends are that far away.
        double loin = (VISIBLE * VISIBLE);
        for (Lien lien : LiensClient.liens()) {
            Vec3 a = lien.a().point();
            Vec3 b = lien.b().point();
            if (a.m_82557_(camera) > loin && b.m_82557_(camera) > loin) continue;

            // A sheathed cable is always dark; only bare copper in the wet set gets the duller
            // copper colours.
            float[][] teintes = lien.gaine() ? GAINE
                    : LiensClient.mouilles().contains(lien) ? CUIVRE_MOUILLE : CUIVRE;
            corde(pose, tampons, camera, monde, a, b,
                    lien.gaine() ? EPAISSEUR_GAINE : EPAISSEUR_CUIVRE, teintes);
            // Le lot est vidé après chaque corde.
            tampons.m_109912_(RenderType.m_110475_());
        }

        for (Player joueur : joueurs) {
            ItemStack tenu = cableTenu(joueur);
            if (tenu == null) continue;
            // `cableTenu` only returns stacks whose item is a `CableItem` and that carry a
            // `BOUT_DE_CABLE` component, so the cast and `bout` rely on that check.
            boolean gaine = ((CableItem) tenu.m_41720_()).gaine();
            Bout bout = Composants.get(tenu, Atelier.BOUT_DE_CABLE.get());
            corde(pose, tampons, camera, monde, joueur.m_7398_(partiel), bout.point(),
                    gaine ? EPAISSEUR_GAINE : EPAISSEUR_CUIVRE, gaine ? GAINE : CUIVRE);
            tampons.m_109912_(RenderType.m_110475_());
        }
    }

    /** Le point du tracé à la fraction t, affaissement compris. */
    public static Vec3 pointSur(Vec3 a, Vec3 b, float t) {
        // A 10-block rope sags 0.45 at its middle, where 4 × 0.5 × 0.5 = 1. This uses the same
        // formula as `paire`, so points taken from here lie on the drawn rope.
        float fleche = FLECHE * (float) a.m_82554_(b);
        Vec3 droit = a.m_165921_(b, t);
        return droit.m_82492_(0, fleche * 4f * t * (1f - t), 0);
    }

    private static ItemStack cableTenu(Player joueur) {
        // Hands are checked in enum order, so when both hold a cable with a stored end, only the
        // first hand's cable is drawn.
        for (InteractionHand main : InteractionHand.values()) {
            ItemStack objet = joueur.m_21120_(main);
            if (objet.m_41720_() instanceof CableItem
                    && Composants.get(objet, Atelier.BOUT_DE_CABLE.get()) != null) {
                return objet;
            }
        }
        return null;
    }

    /**
     * Une corde dessinée en ruban affaissé : un aller puis un retour le long des tronçons.
     */
    private static void corde(PoseStack pose, MultiBufferSource tampons, Vec3 camera, Level monde,
                              Vec3 depart, Vec3 arrivee, float epaisseur, float[][] teintes) {
        pose.m_85836_();
        // The pose is moved to the start point relative to the camera, so the offsets built below
        // are measured from `depart`.
        pose.m_85837_(depart.f_82479_ - camera.f_82479_, depart.f_82480_ - camera.f_82480_, depart.f_82481_ - camera.f_82481_);

        float dx = (float) (arrivee.f_82479_ - depart.f_82479_);
        float dy = (float) (arrivee.f_82480_ - depart.f_82480_);
        float dz = (float) (arrivee.f_82481_ - depart.f_82481_);

        // Le ruban s'élargit à l'horizontale, perpendiculairement à la corde.
        float aPlat = Mth.m_14116_(dx * dx + dz * dz);
        float ecartX, ecartZ;
        // A rope that is close to vertical has no horizontal direction to be perpendicular to, so
        // its width is laid along X.
        if (aPlat < 0.001f) { ecartX = epaisseur / 2; ecartZ = 0; }
        else {
            // (-dz, dx) divided by the flat length is the horizontal unit perpendicular, scaled
            // here to half the thickness. With dx = 3, dz = 4 and thickness 0.072, the flat length
            // is 5, giving offsets 0.0288 and 0.0216, whose length is 0.036.
            float largeur = epaisseur / 2 / aPlat;
            ecartX = dz * largeur;
            ecartZ = dx * largeur;
        }

        float fleche = FLECHE * Mth.m_14116_(dx * dx + dy * dy + dz * dz);
        // La lumière lue aux deux bouts, puis interpolée le long de la corde.
        int[] ici = lumiere(monde, depart);
        int[] laBas = lumiere(monde, arrivee);

        VertexConsumer corde = tampons.m_6299_(RenderType.m_110475_());
        Matrix4f matrice = pose.m_85850_().m_252922_();

        // The outward pass raises the first edge of each pair by the thickness, and the return
        // pass raises the second edge. The two ribbons cross, and in both the raised edge is the
        // lit one.
        for (int pas = 0; pas <= SEGMENTS; pas++)
            paire(corde, matrice, dx, dy, dz, fleche, ici, laBas, epaisseur, epaisseur, ecartX, ecartZ, pas, false, teintes);
        for (int pas = SEGMENTS; pas >= 0; pas--)
            paire(corde, matrice, dx, dy, dz, fleche, ici, laBas, epaisseur, 0, ecartX, ecartZ, pas, true, teintes);

        pose.m_85849_();
    }

    /** La lumière de bloc et de ciel, la plus forte du bloc et de celui du dessus. */
    private static int[] lumiere(Level monde, Vec3 point) {
        BlockPos ou = BlockPos.m_274446_(point);
        // Taking the brighter of the point's block and the one above keeps a rope that touches the
        // ground or a wall from going black.
        int bloc = Math.max(monde.m_45517_(LightLayer.BLOCK, ou), monde.m_45517_(LightLayer.BLOCK, ou.m_7494_()));
        int ciel = Math.max(monde.m_45517_(LightLayer.SKY, ou), monde.m_45517_(LightLayer.SKY, ou.m_7494_()));
        return new int[]{bloc, ciel};
    }

    private static void paire(VertexConsumer corde, Matrix4f matrice, float dx, float dy, float dz, float fleche,
                              int[] ici, int[] laBas, float hauteur, float epaisseur, float ecartX, float ecartZ,
                              int pas, boolean retour, float[][] teintes) {
        float t = pas / (float) SEGMENTS;
        // Block and sky light are each blended from start to end and cut to whole levels. Halfway
        // between 14 and 4, each goes to 9.
        int lumiere = LightTexture.m_109885_((int) Mth.m_14179_(t, ici[0], laBas[0]), (int) Mth.m_14179_(t, ici[1], laBas[1]));
        float x = dx * t;
        // The drop 4·t·(1 - t) is 0 at both ends and 1 at t = 0.5, so the rope hangs lowest in the
        // middle.
        float y = dy * t - fleche * 4f * t * (1f - t);
        float z = dz * t;

        // Les teintes alternent d'un tronçon à l'autre.
        float[] teinte = teintes[pas % 2];
        teindre(corde, matrice, x - ecartX, y + epaisseur, z + ecartZ, lumiere, teinte, !retour);
        teindre(corde, matrice, x + ecartX, y + hauteur - epaisseur, z - ecartZ, lumiere, teinte, retour);
    }

    private static void teindre(VertexConsumer corde, Matrix4f matrice, float x, float y, float z,
                                int lumiere, float[] teinte, boolean enHaut) {
        // Edges other than the top one are darkened to 55 % of the colour, which gives the ribbon
        // a lit top.
        float part = enHaut ? 1f : SOUS_LA_LUMIERE;
        corde.m_252986_(matrice, x, y, z)
                .m_85950_(teinte[0] * part, teinte[1] * part, teinte[2] * part, 1f)
                .m_85969_(lumiere).m_5752_();
    }
}
