package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pelvomex.barrage.Retombee;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

/**
 * L'eau vive des barrages : le jet, sa chute, son écume et ses éclaboussures.
 *
 * Les mesures locales sont en pixels de modèle (seizièmes de bloc), le modèle tourné face au
 * nord : le jet part vers les z négatifs.
 */
public final class EauVive {

    private static final ResourceLocation COULANTE = new ResourceLocation("block/water_flow");
    /** L'épaisseur la plus grande d'un jet à la bouche, en pixels. */
    private static final float EPAISSEUR_MAX = 4f;
    /**
     * At least 4 segments so a short jet still curves; at most 32 to bound the cost of a long one.
     */
    private static final int TRONCONS_MIN = 4;
    private static final int TRONCONS_MAX = 32;

    private EauVive() {}

    /** La teinte de l'eau éclaircie vers le blanc, d'un éclat qui miroite avec le temps. */
    public static int ecume(Level monde, BlockPos ou, int alpha) {
        // The position-independent water tint, so nearby biomes do not change the colour.
        int teinte = IClientFluidTypeExtensions.of(Fluids.f_76193_).getTintColor();
        // The phase comes from the position, so two outlets side by side do not shimmer in step.
        int phase = ou.m_123341_() * 7 + ou.m_123342_() * 3 + ou.m_123343_() * 13;
        // Blanc swings between 0.5 and 0.7; at 0.35 per tick one cycle takes about 18 ticks.
        float blanc = 0.6f + 0.1f * Mth.m_14031_((monde.m_46467_() + phase) * 0.35f);
        int r = eclaircir((teinte >> 16) & 0xFF, blanc);
        int v = eclaircir((teinte >> 8) & 0xFF, blanc);
        int b = eclaircir(teinte & 0xFF, blanc);
        // Packs as ARGB; the mask keeps alpha to 8 bits, e.g. 224 gives 0xE0 in the top byte.
        return (alpha & 0xFF) << 24 | r << 16 | v << 8 | b;
    }

    private static int eclaircir(int canal, float blanc) {
        // Blends the channel toward 255: 63 with blanc 0.6 gives 63 + 192 * 0.6 = 178.2, rounded
        // to 178.
        return Math.round(canal + (255 - canal) * blanc);
    }

    /** La hauteur de chute du jet, en pixels : de la bouche, à {@code hauteur} pixels dans le
     *  bloc, jusqu'à la surface trouvée {@code avance} cases en aval. */
    public static float chute(Level monde, BlockPos ou, Direction aval, int avance, double hauteur) {
        // World y of the surface; e.g. a mouth at 64 + 8/16 = 64.5 over a surface at 62 falls 2.5
        // * 16 = 40 pixels.
        double surface = Retombee.surface(monde, ou, aval, avance);
        // A wall in front gives a surface above the mouth; the jet then does not fall at all.
        return (float) Math.max(0, (ou.m_123342_() + hauteur / 16.0 - surface) * 16.0);
    }

    /** Le tampon du jet : l'eau translucide de l'atlas des blocs. */
    public static VertexConsumer tampon(MultiBufferSource tampons) {
        // The translucent block sheet, matching the water sprite taken from the block atlas.
        return tampons.m_6299_(Sheets.m_110792_());
    }

    /**
     * Un jet en tube sur une parabole : il part de {@code depart}, file de {@code portee} pixels
     * vers l'aval, monte d'abord de {@code montee} et tombe de {@code chute} ; sa largeur passe de
     * {@code largeur} à {@code evasement}. Rend le point d'arrivée, en pixels.
     */
    public static Vec3 jet(PoseStack.Pose repere, VertexConsumer sommets, Vec3 depart, float portee, float largeur,
            float chute, float montee, float evasement, int couleur, int lumiere) {
        TextureAtlasSprite image = image();
        // About one segment per 4 pixels of path: portee 24, chute 40 and montee 6 give ceil(70 /
        // 4) = 18.
        int troncons = Mth.m_14045_((int) Math.ceil((Math.abs(portee) + chute + montee) / 4f),
                TRONCONS_MIN, TRONCONS_MAX);
        // Each step computes only the next section and reuses the previous one, so shared edges
        // match exactly.
        float[][] avant = section(depart, portee, largeur, chute, montee, evasement, 0f);
        for (int i = 1; i <= troncons; i++) {
            float[][] apres = section(depart, portee, largeur, chute, montee, evasement, (float) i / troncons);
            // The texture runs along the jet, one sprite per block of length at most.
            float longueur = (float) Math.sqrt(carre(apres[4][1] - avant[4][1]) + carre(apres[4][2] - avant[4][2]));
            float v0 = image.m_118411_();
            // Under 16 pixels only part of the sprite height is used: a segment of 8 takes half of
            // it.
            float v1 = v0 + (image.m_118412_() - v0) * Math.min(1f, longueur / 16f);
            float u0 = image.m_118409_();
            float u1 = image.m_118410_();
            // The top normal is averaged over both ends of the segment so shading does not step
            // between segments.
            float ny = (avant[5][1] + apres[5][1]) / 2;
            float nz = (avant[5][2] + apres[5][2]) / 2;
            // Corners 0..3: top left, top right, bottom right, bottom left, seen down the jet.
            quad(repere, sommets, avant[0], avant[1], apres[1], apres[0], u0, v0, u1, v1, 0, ny, nz, couleur, lumiere);
            // The bottom face uses the top normal reversed; the sides face plain minus and plus x,
            // since x never changes along the jet.
            quad(repere, sommets, avant[2], avant[3], apres[3], apres[2], u0, v0, u1, v1, 0, -ny, -nz, couleur, lumiere);
            quad(repere, sommets, avant[3], avant[0], apres[0], apres[3], u0, v0, u1, v1, -1, 0, 0, couleur, lumiere);
            quad(repere, sommets, avant[1], avant[2], apres[2], apres[1], u0, v0, u1, v1, 1, 0, 0, couleur, lumiere);
            avant = apres;
        }
        // Closed form of section at t = 1, where the rise term vanishes, so y is depart.y - chute.
        return new Vec3(depart.f_82479_, depart.f_82480_ - chute, depart.f_82481_ - portee);
    }

    /**
     * Une nappe d'eau qui suit un profil : les points {@code {z, y}} en pixels, de l'amont vers
     * l'aval, sur toute la largeur de {@code x0} à {@code x1}. Seul le dessus est posé.
     */
    public static void nappe(PoseStack.Pose repere, VertexConsumer sommets, float[][] profil, float x0, float x1,
            int couleur, int lumiere) {
        TextureAtlasSprite image = image();
        float u0 = image.m_118409_();
        float u1 = image.m_118410_();
        // A profile of fewer than two points draws nothing.
        for (int i = 1; i < profil.length; i++) {
            float[] a = profil[i - 1];
            float[] b = profil[i];
            float dz = b[0] - a[0];
            float dy = b[1] - a[1];
            float longueur = (float) Math.sqrt(dz * dz + dy * dy);
            // Repeated points are skipped, which also avoids dividing by zero for the normal.
            if (longueur == 0) continue;
            float v0 = image.m_118411_();
            float v1 = v0 + (image.m_118412_() - v0) * Math.min(1f, longueur / 16f);
            // The normal is the segment turned up: from {16, 16} to {8, 16}, dz = -8 and dy = 0
            // give (0, 1, 0).
            quad(repere, sommets, new float[] { x0, a[1], a[0] }, new float[] { x1, a[1], a[0] },
                    new float[] { x1, b[1], b[0] }, new float[] { x0, b[1], b[0] },
                    u0, v0, u1, v1, 0, -dz / longueur, dy / longueur, couleur, lumiere);
        }
    }

    private static TextureAtlasSprite image() {
        // Looked up from the block atlas on every call, so it follows any atlas reload.
        return Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(COULANTE);
    }

    /** Les quatre coins de la section du jet à l'instant {@code t}, puis son centre et la
     *  normale de son dessus. */
    private static float[][] section(Vec3 depart, float portee, float largeur, float chute, float montee,
            float evasement, float t) {
        float x = (float) depart.f_82479_;
        // Parabola through the mouth and the arrival: the rise term is zero at both ends.
        float y = (float) depart.f_82480_ + 4 * montee * t * (1 - t) - chute * t * t;
        float z = (float) depart.f_82481_ - portee * t;
        // The tangent's y and z components, derivatives of y and z in t.
        float dy = 4 * montee * (1 - 2 * t) - 2 * chute * t;
        float dz = -portee;
        float norme = (float) Math.sqrt(dy * dy + dz * dz);
        // The top normal is the tangent turned a quarter up in the vertical plane of the jet.
        float ny = norme == 0 ? 1 : -dz / norme;
        float nz = norme == 0 ? 0 : dy / norme;
        float large = Mth.m_14179_(t, largeur, evasement);
        // As the jet widens it thins, keeping about the same section.
        float epais = Math.min(largeur, EPAISSEUR_MAX) * largeur / Math.max(large, 0.01f);
        float l = large / 2;
        float e = epais / 2;
        // Indices 0 to 3 are the corners, 4 the centre and 5 the top normal; jet reads rows 4 and
        // 5.
        return new float[][] {
                { x - l, y + ny * e, z + nz * e },
                { x + l, y + ny * e, z + nz * e },
                { x + l, y - ny * e, z - nz * e },
                { x - l, y - ny * e, z - nz * e },
                { x, y, z },
                { 0, ny, nz } };
    }

    private static float carre(float a) {
        return a * a;
    }

    /** Une face, coins en pixels, posée dans l'ordre inverse des aiguilles vue de dehors. */
    private static void quad(PoseStack.Pose repere, VertexConsumer s, float[] a, float[] b, float[] c, float[] d,
            float u0, float v0, float u1, float v1, float nx, float ny, float nz, int couleur, int lumiere) {
        // U runs across the face from a to b, v along it from b to c.
        sommet(repere, s, a, u0, v0, nx, ny, nz, couleur, lumiere);
        sommet(repere, s, b, u1, v0, nx, ny, nz, couleur, lumiere);
        sommet(repere, s, c, u1, v1, nx, ny, nz, couleur, lumiere);
        sommet(repere, s, d, u0, v1, nx, ny, nz, couleur, lumiere);
    }

    private static void sommet(PoseStack.Pose repere, VertexConsumer s, float[] p, float u, float v,
            float nx, float ny, float nz, int couleur, int lumiere) {
        // Pixels become block units by dividing by 16 before the pose transform.
        s.m_252986_(repere.m_252922_(), p[0] / 16f, p[1] / 16f, p[2] / 16f)
                .m_193479_(couleur).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(lumiere)
                .m_252939_(repere.m_252943_(), nx, ny, nz).m_5752_();
    }

    /** Une position du modèle, en pixels, portée dans le monde selon l'aval du bloc. */
    public static Vec3 versMonde(BlockPos ou, Direction aval, double x, double y, double z) {
        // Centred on the block so the quarter turn is about its middle: (8, y, 0) facing east
        // gives rx 0, rz -0.5, so ex 0.5, the east face.
        double rx = x / 16.0 - 0.5;
        double rz = z / 16.0 - 0.5;
        double ex;
        double ez;
        // Same quarter turn as GenerateurBlock.versMonde and as the model rotation of the renderers.
        switch (aval) {
            case EAST -> { ex = -rz; ez = rx; }
            case SOUTH -> { ex = -rx; ez = -rz; }
            case WEST -> { ex = rz; ez = -rx; }
            default -> { ex = rx; ez = rz; }
        }
        // Y is not turned; it only goes from pixels to blocks.
        return new Vec3(ou.m_123341_() + 0.5 + ex, ou.m_123342_() + y / 16.0, ou.m_123343_() + 0.5 + ez);
    }

    /** Une gerbe : des éclaboussures relancées vers l'aval et vers le haut, et des gouttes qui
     *  retombent, sur un rayon qui grandit avec {@code force}. */
    public static void gerbe(Level monde, Vec3 ou, Direction aval, float force, int eclats, int gouttes) {
        // Positions spread up to force/2 around the point; speeds lean downstream by 0.08 * force
        // plus noise, and 0 eclats leaves only drops.
        RandomSource hasard = monde.m_213780_();
        for (int i = 0; i < eclats; i++) {
            monde.m_7106_(ParticleTypes.f_123769_,
                    ou.f_82479_ + (hasard.m_188500_() - 0.5) * force,
                    ou.f_82480_ + 0.1,
                    ou.f_82481_ + (hasard.m_188500_() - 0.5) * force,
                    (aval.m_122429_() * 0.08 + hasard.m_188583_() * 0.04) * force,
                    0.1 + hasard.m_188500_() * 0.12 * force,
                    (aval.m_122431_() * 0.08 + hasard.m_188583_() * 0.04) * force);
        }
        for (int i = 0; i < gouttes; i++) {
            // Drops start a little above the point, the higher the stronger the spray.
            monde.m_7106_(ParticleTypes.f_123804_,
                    ou.f_82479_ + (hasard.m_188500_() - 0.5) * force,
                    ou.f_82480_ + hasard.m_188500_() * force * 0.5,
                    ou.f_82481_ + (hasard.m_188500_() - 0.5) * force,
                    0, 0, 0);
        }
    }

    /** La brume : quelques nuées qui montent lentement, dispersées dans {@code rayon}. */
    public static void brume(Level monde, Vec3 ou, float rayon, int nombre) {
        // Positions spread up to rayon either side of the point, with a slight upward drift.
        RandomSource hasard = monde.m_213780_();
        for (int i = 0; i < nombre; i++) {
            monde.m_7106_(ParticleTypes.f_123796_,
                    ou.f_82479_ + (hasard.m_188500_() - 0.5) * 2 * rayon,
                    ou.f_82480_ + hasard.m_188500_() * 0.5,
                    ou.f_82481_ + (hasard.m_188500_() - 0.5) * 2 * rayon,
                    (hasard.m_188500_() - 0.5) * 0.02,
                    0.01 + hasard.m_188500_() * 0.02,
                    (hasard.m_188500_() - 0.5) * 0.02);
        }
    }
}
