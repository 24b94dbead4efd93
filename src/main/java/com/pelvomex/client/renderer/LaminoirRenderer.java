package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.pelvomex.block.LaminoirBlock;
import com.pelvomex.block.Rouleaux;
import com.pelvomex.block.entity.LaminoirBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;

/**
 * Rendu du laminoir.
 *
 * <p>Les rouleaux, la manivelle et la pièce qui passe entre les rouleaux
 * (tôle ou barres) sont animés ici ; l'écran du pupitre s'allume pendant la
 * marche.
 */
public class LaminoirRenderer implements BlockEntityRenderer<LaminoirBlockEntity> {

    /** Rouleau du haut, lisse. */
    public static final ResourceLocation ROULEAU_HAUT =
            new ResourceLocation("moreindustry_workshop", "block/laminoir_rouleau_haut");
    public static final ResourceLocation ROULEAU_BAS =
            new ResourceLocation("moreindustry_workshop", "block/laminoir_rouleau_bas");
    /** Les mêmes, à gorges, pour tirer le fil. */
    public static final ResourceLocation ROULEAU_FIL_HAUT =
            new ResourceLocation("moreindustry_workshop", "block/laminoir_rouleau_fil_haut");
    public static final ResourceLocation ROULEAU_FIL_BAS =
            new ResourceLocation("moreindustry_workshop", "block/laminoir_rouleau_fil_bas");
    public static final ResourceLocation MANIVELLE =
            new ResourceLocation("moreindustry_workshop", "block/laminoir_manivelle");

    /** La tôle qui passe entre les rouleaux lisses. */
    public static final ResourceLocation TOLE =
            new ResourceLocation("moreindustry_workshop", "block/laminoir_tole");

    /** Les barres qui passent tour à tour entre les rouleaux à gorges. */
    public static final ResourceLocation[] BARRES;

    static {
        // Seven bar models; the names count down, so BARRES[0] is "laminoir_barre_7" and BARRES[6]
        // is "laminoir_barre_1". The first pass therefore shows the highest-numbered bar.
        BARRES = new ResourceLocation[7];
        for (int i = 0; i < BARRES.length; i++) {
            BARRES[i] = new ResourceLocation("moreindustry_workshop", "block/laminoir_barre_" + (BARRES.length - i));
        }
    }

    /**
     * Le panneau du pupitre : un quad dessiné à la main, tourné vers le nord,
     * juste en avant de la face du modèle.
     */
    private static final ResourceLocation ECRAN =
            new ResourceLocation("moreindustry_workshop", "textures/block/laminoir_ecran.png");
    private static final float AXE_X = 8f / 16f;

    /** Hauteur de l'axe du rouleau du haut. */
    private static final float HAUT_Y = 0.80833f;
    private static final float BAS_Y = 8f / 16f;
    private static final float AXE_Z = 8f / 16f;
    /** Hauteur de l'axe de la manivelle, qui tourne avec le rouleau du haut. */
    private static final float MANIVELLE_Y = 0.775f;
    /** Rayon de chaque rouleau autour de son axe. */
    private static final float RAYON_HAUT = 0.16667f;
    private static final float RAYON_BAS = 0.125f;
    /** Avance maximale de la tôle. */
    private static final float COURSE = 1.33333f;

    /** Durée d'un aller de la tôle, en ticks. */
    private static final float CYCLE = 100f;

    /** Course d'une barre de part et d'autre du centre. */
    private static final float COURSE_BARRE = 1.0625f;
    /** Phases d'une passe, en ticks : la barre recule, traverse, puis disparaît. */
    private static final float ALLER = 24f;
    private static final float RETOUR = 40f;
    private static final float DEGAGEMENT = 8f;
    /**
     * One pass takes 24 + 40 + 8 = 72 ticks; the full round of seven bars takes 504 ticks.
     */
    private static final float PASSE = ALLER + RETOUR + DEGAGEMENT;

    /** Le quad de l'écran, en coordonnées du bloc. */
    private static final float ECRAN_X0 = 0.37883f, ECRAN_X1 = 0.62883f;
    private static final float ECRAN_Y0 = 13f / 16f, ECRAN_Y1 = 0.97917f;
    private static final float ECRAN_Z = -0.59175f;
    private static final float EPAISSEUR = 0.003f;

    public LaminoirRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(LaminoirBlockEntity machine, float partiel, PoseStack pose, MultiBufferSource tampons,
                        int lumiere, int recouvrement) {
        BlockState etat = machine.m_58900_();
        if (!etat.m_61138_(LaminoirBlock.EN_MARCHE) || machine.m_58904_() == null) {
            return;
        }
        boolean marche = etat.m_61143_(LaminoirBlock.EN_MARCHE);
        // The tick is wrapped at 72000 so the float keeps enough precision for the fractional
        // partial tick. 72000 divides both 2*CYCLE (200) and 7*PASSE (504), so the animation has
        // no jump at the wrap.
        float temps = (machine.m_58904_().m_46467_() % 72000L) + partiel;

        // L'avance de la pièce entre les rouleaux : c'est d'elle que se
        // déduit la rotation des rouleaux.
        Rouleaux montes = etat.m_61138_(LaminoirBlock.ROULEAUX)
                ? etat.m_61143_(LaminoirBlock.ROULEAUX) : Rouleaux.AUCUN;
        boolean fil = montes == Rouleaux.GORGES;
        ResourceLocation mobile = TOLE;
        boolean montrer = marche;
        float avance;
        if (fil) {
            // Les barres passent l'une après l'autre, une par passe.
            float t = temps % (BARRES.length * PASSE);
            // rang always stays in 0..6 because t is below BARRES.length * PASSE. For example, t =
            // 150 gives rang 2 and u = 6.
            int rang = (int) (t / PASSE);
            float u = t - rang * PASSE;
            mobile = BARRES[rang];
            // The bar first backs off to -COURSE_BARRE, then crosses to +COURSE_BARRE in RETOUR
            // ticks. In the last DEGAGEMENT ticks it stays at the exit and is hidden.
            if (u < ALLER)                {avance = -COURSE_BARRE * (u / ALLER);}
            else if (u < ALLER + RETOUR)  {avance = -COURSE_BARRE
                    + 2 * COURSE_BARRE * ((u - ALLER) / RETOUR);}
            else                          {avance = COURSE_BARRE;   // sortie, la barre est cachée
                    montrer = false;}
            // When stopped, the rolls stay at angle 0 and no bar shows, whatever the current
            // phase.
            if (!marche) {avance = 0f; montrer = false;}
        } else {
            // La tôle va et vient sans s'arrêter.
            float aller = (temps % (2f * CYCLE)) / CYCLE;
            float part = marche ? (aller <= 1f ? aller : 2f - aller) : 0f;
            avance = part * COURSE;
        }
        // Rolling without slip means angle = advance / radius. The lower roll is smaller, so it
        // turns faster: 0.125 against 0.16667 gives about 1.33 times the angle.
        float angleHaut = (float) Math.toDegrees(avance / RAYON_HAUT);
        float angleBas = (float) Math.toDegrees(avance / RAYON_BAS);

        Minecraft jeu = Minecraft.m_91087_();
        // Tout l'appareil s'oriente selon la face du bloc.
        Direction face = etat.m_61143_(LaminoirBlock.FACING);
        // This push is matched by the pop at the end of the method; every early return above comes
        // before it.
        pose.m_85836_();
        Transformation quartDeTour =
                BlockModelRotation.m_119153_(0, angleDuMeuble(face))
                        .m_6189_();
        // The quarter turn is applied around the block centre, so the rotated model stays in its
        // cell.
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        pose.m_252931_(quartDeTour.m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);
        VertexConsumer sommets = tampons.m_6299_(Sheets.m_110790_());

        // Sans rouleaux montés, rien ne passe entre eux.
        if (montes != Rouleaux.AUCUN) {
            piece(jeu, pose, sommets, etat, lumiere, recouvrement,
                    fil ? ROULEAU_FIL_HAUT : ROULEAU_HAUT, HAUT_Y, angleHaut);
            // The lower roll takes the opposite sign so the two rolls turn against each other and
            // pull the piece through.
            piece(jeu, pose, sommets, etat, lumiere, recouvrement,
                    fil ? ROULEAU_FIL_BAS : ROULEAU_BAS, BAS_Y, -angleBas);
        } else {
            // With no rolls fitted, the piece is hidden even while running.
            montrer = false;
        }

        // La pièce en cours de laminage glisse le long de X.
        if (montrer) {
            pose.m_85836_();
            // avance is in blocks along the local X axis, after the facing rotation.
            pose.m_252880_(avance, 0f, 0f);
            dessiner(jeu, pose, sommets, etat, lumiere, recouvrement, mobile);
            pose.m_85849_();
        }

        // Checked with m_61138_ first, so block states without a MANIVELLE property draw no crank.
        if (etat.m_61138_(LaminoirBlock.MANIVELLE) && etat.m_61143_(LaminoirBlock.MANIVELLE)) {
            // La manivelle tourne avec le rouleau du haut.
            piece(jeu, pose, sommets, etat, lumiere, recouvrement, MANIVELLE, MANIVELLE_Y, angleHaut);
        }
        // L'écran ne s'allume que pendant la marche.
        if (marche) {
            // The screen uses its own textured render type rather than the block atlas, so it
            // needs a separate buffer.
            VertexConsumer voyant = tampons.m_6299_(RenderType.m_110458_(ECRAN));
            voyantAuNord(pose, voyant, lumiere, recouvrement);
        }
        pose.m_85849_();
    }

    /** Tourne une pièce autour de son axe horizontal, à la hauteur axeY. */
    private void piece(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                       int lumiere, int recouvrement, ResourceLocation quel, float axeY, float angle) {
        pose.m_85836_();
        pose.m_252880_(AXE_X, axeY, AXE_Z);
        pose.m_252781_(Axis.f_252403_.m_252977_(angle));
        pose.m_252880_(-AXE_X, -axeY, -AXE_Z);
        dessiner(jeu, pose, sommets, etat, lumiere, recouvrement, quel);
        pose.m_85849_();
    }

    private void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                          int lumiere, int recouvrement, ResourceLocation quel) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        // Models missing from the model manager come back as the shared missing model; these parts
        // are skipped rather than drawn as the placeholder.
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        jeu.m_91289_().m_110937_().renderModel(
                pose.m_85850_(), sommets, etat, modele, 1f, 1f, 1f, lumiere, recouvrement,
                ModelData.EMPTY, RenderType.m_110463_());
    }

    /** Le panneau : un quad droit vers le nord, en avant de la face du modèle. */
    private void voyantAuNord(PoseStack pose, VertexConsumer vers, int lumiere, int recouvrement) {
        Matrix4f matrice = pose.m_85850_().m_252922_();
        // Un peu en avant de la face, pour ne pas se confondre avec elle.
        float z = ECRAN_Z - EPAISSEUR;
        // The U coordinates run 1→0 from X0 to X1; this mirrors the texture so it reads correctly
        // on a north-facing quad.
        sommet(vers, matrice, pose, ECRAN_X0, ECRAN_Y0, z, 1f, 1f, lumiere, recouvrement);
        sommet(vers, matrice, pose, ECRAN_X1, ECRAN_Y0, z, 0f, 1f, lumiere, recouvrement);
        sommet(vers, matrice, pose, ECRAN_X1, ECRAN_Y1, z, 0f, 0f, lumiere, recouvrement);
        sommet(vers, matrice, pose, ECRAN_X0, ECRAN_Y1, z, 1f, 0f, lumiere, recouvrement);
    }

    private void sommet(VertexConsumer vers, Matrix4f matrice, PoseStack pose,
                        float x, float y, float z, float u, float v, int lumiere, int recouvrement) {
        // La lumière du bloc, mais jamais moins qu'un minimum pour rester lisible.
        vers.m_252986_(matrice, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v)
                .m_86008_(recouvrement).m_85969_(Math.max(lumiere, LightTexture.m_109885_(9, 9)))
                .m_252939_(pose.m_85850_().m_252943_(), 0f, 0f, -1f).m_5752_();
    }

    /**
     * NORTH and any vertical direction fall through to 0 degrees.
     */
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
        // The renderer is drawn up to 48 blocks away.
        return 48;
    }
}
