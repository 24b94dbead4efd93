/*
 * Shared static helpers that place and draw a machine's moving parts inside a block-entity render:
 * pixel-based translations and pivoted rotations on the PoseStack, standalone baked models, a
 * stored bottle, fitted text panels, a gauge needle and a sagging hose built vertex by vertex.
 * Callers set up the pose first (orienter, tourner, glisser) and then call a drawing helper, which
 * uses the current top of the stack. bouteille, ecrire and aiguille push and pop their own entry
 * so their transforms don't leak to the caller. The hose goes flexible → troncon → sommet, each
 * segment emitting four textured quads.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.gaz.bouteille.BouteilleDeGazBlock;
import com.pelvomex.gaz.bouteille.Bouteilles;
import com.pelvomex.gaz.bouteille.Contenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Dessine les pièces articulées d'une machine (couvercle, bras, aiguille) à partir de leurs
 * modèles autonomes, et les panneaux gravés d'étiquettes. Mutualisé entre les machines.
 *
 * <p>Les positions passées en x/y/z sont en pixels (0–16) ; les rotations se font autour du
 * point ainsi donné.
 */
public final class Pieces {

    /**
     * Only static helpers; no instances.
     */
    private Pieces() {}

    /** Modèle autonome (non issu d'un blockstate). */
    public static ResourceLocation autonome(String nom) {
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    /** Oriente tout dessin face Nord du bloc dans le sens de son meuble. */
    public static void orienter(PoseStack pose, BlockState etat) {
        // A block without a horizontal facing property counts as facing north, which leaves the
        // pose unrotated.
        Direction face = etat.m_61138_(BlockStateProperties.f_61374_)
            ? etat.m_61143_(BlockStateProperties.f_61374_) : Direction.NORTH;
        float degres = switch (face) {
            case EAST -> 90f;
            case SOUTH -> 180f;
            case WEST -> 270f;
            default -> 0f;
        };
        // The turn happens about the block's vertical centre line: move to (0.5, 0, 0.5), rotate,
        // move back. The angle is negated, so EAST turns the pose by -90°.
        pose.m_252880_(0.5f, 0f, 0.5f);
        pose.m_252781_(Axis.f_252436_.m_252977_(-degres));
        pose.m_252880_(-0.5f, 0f, -0.5f);
    }

    /** Tourne autour d'un centre de rotation exprimé en pixels (x, y, z). */
    public static void tourner(PoseStack pose, Axis axe, float x, float y, float z, float degres) {
        // Pixels become block units by dividing by 16, so a pivot of (8, 8, 8) is the block centre
        // (0.5, 0.5, 0.5). The pivot move is undone afterwards, leaving only the rotation on the
        // pose.
        pose.m_252880_(x / 16f, y / 16f, z / 16f);
        pose.m_252781_(axe.m_252977_(degres));
        pose.m_252880_(-x / 16f, -y / 16f, -z / 16f);
    }

    /** Translate une pièce en pixels. */
    public static void glisser(PoseStack pose, float x, float y, float z) {
        pose.m_252880_(x / 16f, y / 16f, z / 16f);
    }

    /** Dessine un modèle autonome. */
    public static void dessiner(PoseStack pose, MultiBufferSource tampons, BlockState etat,
                                int lumiere, int recouvrement, ResourceLocation quel) {
        Minecraft jeu = Minecraft.m_91087_();
        BakedModel modele = jeu.m_91304_().getModel(quel);
        // An unloaded location yields the missing model; returning here avoids drawing that
        // placeholder.
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        VertexConsumer sommets = tampons.m_6299_(Sheets.m_110790_());
        // Drawn through the block model renderer with this block state, white tint and the given
        // light and overlay; any orientation must already be on the pose.
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, modele,
            1f, 1f, 1f, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }

    /** Dessine la bouteille posée dans son support : en bloc pour une bouteille de gaz, sinon en item. */
    public static void bouteille(PoseStack pose, MultiBufferSource tampons, Level monde, ItemStack pile,
                                 double x, double y, double z, int lumiere, int recouvrement) {
        // Empty stack: nothing is drawn and the pose is left untouched.
        if (pile.m_41619_()) {
            return;
        }
        Minecraft jeu = Minecraft.m_91087_();
        pose.m_85836_();
        // Block models are drawn from their corner, so the -0.5 on x and z centres a
        // one-block-wide model on (x, z), with y at its base.
        pose.m_85837_(x - 0.5, y, z - 0.5);
        // The gas bottle item is drawn as the bottle block's default state, with CONTENU set from
        // the content read off the stack.
        if (pile.m_150930_(Bouteilles.BOUTEILLE_OBJET.get())) {
            BlockState etat = Bouteilles.BOUTEILLE.get().m_49966_()
                .m_61124_(BouteilleDeGazBlock.CONTENU, Contenu.de(Bouteilles.contenu(pile)));
            jeu.m_91289_().renderSingleBlock(etat, pose, tampons, lumiere, recouvrement,
                ModelData.EMPTY, RenderType.m_110463_());
        } else {
            // Items render centred on their origin, so the extra half block puts the item's centre
            // at (x, y + 0.5, z).
            pose.m_85837_(0.5, 0.5, 0.5);
            jeu.m_91291_().m_269128_(pile, ItemDisplayContext.NONE, lumiere, recouvrement,
                pose, tampons, monde, 0);
        }
        pose.m_85849_();
    }

    /** Écrit des lignes sur un panneau frontal, auto-ajustées pour tenir dans la largeur. */
    public static void ecrire(PoseStack pose, MultiBufferSource tampons, double x, double y, double z,
                              double largeur, double hauteur, int teinte, Component... lignes) {
        Font police = Minecraft.m_91087_().f_91062_;
        pose.m_85836_();
        // The origin moves to the panel's top edge, 0.002 block off the face toward -z so the text
        // doesn't z-fight with it; the 180° turn and the Y flip then make text read upright with y
        // growing downward.
        pose.m_85837_(x / 16f, (y + hauteur) / 16f, z / 16f - 0.002);
        pose.m_252781_(Axis.f_252436_.m_252977_(180f));
        pose.m_85841_(1f, -1f, 1f);
        // Example: an 8-pixel-high panel with two lines gives marge 1, hauteurLigne 3 and echelle
        // 3/16/9 ≈ 0.0208, fitting a 9-unit font line into 3 pixels. With no lines, max(1, …)
        // keeps the division finite.
        float marge = (float) (hauteur / 8d);
        float hauteurLigne = (float) ((hauteur - 2d * marge) / Math.max(1, lignes.length));
        float echelle = hauteurLigne / 16f / 9f;
        float largeurUtile = (float) ((largeur - 2d * marge) / 16d);
        for (int i = 0; i < lignes.length; i++) {
            float w = police.m_92852_(lignes[i]);
            // A line wider than the panel minus both margins is shrunk to fit; max(1, w) guards an
            // empty line of width 0. Each line gets its own scale.
            float e = Math.min(echelle, largeurUtile / Math.max(1f, w));
            pose.m_85836_();
            // Horizontally the origin is the panel's middle; vertically it is the slot's top plus
            // half the space left by an 8-unit glyph height at scale e, centring the text in its
            // slot.
            pose.m_252880_((float) (largeur / 16d) / 2f,
                (marge + hauteurLigne * i) / 16f + (hauteurLigne / 16f - 8f * e) / 2f, 0f);
            pose.m_85841_(e, e, e);
            // Drawn at -w/2 to centre it, with full-bright packed light regardless of the
            // surroundings.
            police.m_272077_(lignes[i], -w / 2f, 0f, teinte, false, pose.m_85850_().m_252922_(),
                tampons, Font.DisplayMode.POLYGON_OFFSET, 0, 15728880);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /**
     * Aiguille de jauge : zéro à 7 h (225°), plein-cadran à 5 h (-45°), soit 270° sur fraction 0–1.
     */
    public static void aiguille(PoseStack pose, MultiBufferSource tampons, BlockState etat,
                                int lumiere, int recouvrement, ResourceLocation modele,
                                float x, float y, float z, float part) {
        // part is clamped to 0–1: 0 gives 225°, 0.5 gives 90°, 1 gives -45°.
        float degres = 225f - 270f * Math.max(0f, Math.min(1f, part));
        pose.m_85836_();
        // There is no move back after the rotation, so the needle model turns about its own
        // origin, which lands on pixel (x, y, z); the extra -90° means a half-full gauge draws the
        // model unrotated.
        glisser(pose, x, y, z);
        pose.m_252781_(Axis.f_252393_.m_252977_(degres - 90f));
        dessiner(pose, tampons, etat, lumiere, recouvrement, modele);
        pose.m_85849_();
    }

    /** Hauteur du robinet d'où part un flexible ; fixe quel que soit l'item. */
    public static double hauteurDuRobinet(ItemStack pile) {
        // Returns 1.45 for every stack, including an empty one.
        return 1.45d;
    }

    /**
     * Flexible entre deux points : tube à section carrée qui s'affaisse au milieu, découpé en
     * tronçons droits.
     */
    public static void flexible(PoseStack pose, MultiBufferSource tampons, Vec3 depart, Vec3 arrivee,
                                int lumiere, float rouge, float vert, float bleu) {
        // The sprite comes from the block atlas, so its UVs address that atlas; the hose reuses
        // black concrete's texture and takes its colour from the tint arguments.
        TextureAtlasSprite peinture = Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_)
            .apply(new ResourceLocation("block/black_concrete"));
        VertexConsumer v = tampons.m_6299_(Sheets.m_110789_());
        PoseStack.Pose p = pose.m_85850_();
        // Nombre de tronçons et demi-épaisseur du tube.
        int pas = 16;
        float r = 0.028f;
        Vec3 precedent = null;
        // pas segments need pas + 1 points, so k runs to 16 inclusive; the first point only seeds
        // precedent.
        for (int k = 0; k <= pas; k++) {
            double t = (double) k / pas;
            // Straight interpolation between the ends, lowered by 0.88·t·(1−t): zero at both ends,
            // deepest at t = 0.5, where the hose sags 0.22 in pose units.
            Vec3 point = depart.m_165921_(arrivee, t).m_82492_(0.0d, 0.88d * t * (1.0d - t), 0.0d);
            if (precedent != null) {
                troncon(v, p, precedent, point, r, peinture, lumiere, rouge, vert, bleu);
            }
            precedent = point;
        }
    }

    private static void troncon(VertexConsumer v, PoseStack.Pose p, Vec3 a, Vec3 b, float r,
                                TextureAtlasSprite peinture, int lumiere,
                                float rouge, float vert, float bleu) {
        // e1 and e2 are perpendicular to the segment and to each other, each of length r, and span
        // the square cross-section. The helper is X when the segment is nearly vertical, since
        // crossing with a near-parallel Y would give a near-zero vector.
        Vec3 axe = b.m_82546_(a).m_82541_();
        Vec3 aide = Math.abs(axe.f_82480_) > 0.9d ? new Vec3(1d, 0d, 0d) : new Vec3(0d, 1d, 0d);
        Vec3 e1 = axe.m_82537_(aide).m_82541_().m_82490_(r);
        Vec3 e2 = axe.m_82537_(e1).m_82541_().m_82490_(r);
        // Corners ±e1±e2 in winding order, a square of side 2r = 0.056.
        Vec3[] coins = {e1.m_82549_(e2), e1.m_82546_(e2),
            e1.m_82490_(-1d).m_82546_(e2), e1.m_82490_(-1d).m_82549_(e2)};
        float u0 = peinture.m_118409_();
        float u1 = peinture.m_118410_();
        float v0 = peinture.m_118411_();
        float v1 = peinture.m_118412_();
        // One quad per side, between consecutive corners; the ends stay open.
        for (int i = 0; i < 4; i++) {
            Vec3 c0 = coins[i];
            Vec3 c1 = coins[(i + 1) % 4];
            // Each side's normal points from the axis toward its midpoint; shade is 0.75 +
            // 0.25·n.y, so an upward side gets 1.0, a level one 0.75 and a downward one 0.5.
            Vec3 n = c0.m_82549_(c1).m_82541_();
            float clair = (float) (0.75d + 0.25d * n.f_82480_);
            // Each side maps the whole sprite, u across the side and v from a to b.
            sommet(v, p, a.m_82549_(c0), u0, v0, n, lumiere, rouge * clair, vert * clair, bleu * clair);
            sommet(v, p, a.m_82549_(c1), u1, v0, n, lumiere, rouge * clair, vert * clair, bleu * clair);
            sommet(v, p, b.m_82549_(c1), u1, v1, n, lumiere, rouge * clair, vert * clair, bleu * clair);
            sommet(v, p, b.m_82549_(c0), u0, v1, n, lumiere, rouge * clair, vert * clair, bleu * clair);
        }
    }

    private static void sommet(VertexConsumer v, PoseStack.Pose p, Vec3 q, float u, float w, Vec3 n,
                               int lumiere, float rouge, float vert, float bleu) {
        // Position and normal pass through the pose's matrix and normal matrix; alpha is 1 and no
        // overlay is applied.
        v.m_252986_(p.m_252922_(), (float) q.f_82479_, (float) q.f_82480_, (float) q.f_82481_)
            .m_85950_(rouge, vert, bleu, 1f).m_7421_(u, w)
            .m_86008_(OverlayTexture.f_118083_).m_85969_(lumiere)
            .m_252939_(p.m_252943_(), (float) n.f_82479_, (float) n.f_82480_, (float) n.f_82481_).m_5752_();
    }
}
