package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.block.GenerateurBlock;
import com.pelvomex.block.entity.GenerateurBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Renderer du générateur.
 *
 * <p>Chaque sous-partie est un modèle de bloc entier, et donc éclairé comme un bloc. Le tout
 * est tourné autour du centre du bloc selon l'orientation du meuble.</p>
 */
public class GenerateurRenderer implements BlockEntityRenderer<GenerateurBlockEntity> {

    public static final ResourceLocation GRILLE = autonome("generateur_grille");
    public static final ResourceLocation VILEBREQUIN = autonome("generateur_vilebrequin");
    public static final ResourceLocation CHARBON = autonome("generateur_charbon");
    public static final ResourceLocation CENDRE = autonome("generateur_cendre");
    public static final ResourceLocation BRAISE = autonome("generateur_braise");
    public static final ResourceLocation VITRE_EAU = autonome("generateur_vitre_eau");

    private static final ResourceLocation BLANC =
            new ResourceLocation("moreindustry_workshop", "textures/block/blanc.png");

    // ---- Géométrie (coordonnées Java du modèle) -----------------------------------------

    /** Axe de pivot de la grille. */
    private static final float PIVOT_Y = 0.09375F;
    private static final float PIVOT_Z = 0.03125F;
    /** Angle d'ouverture maximal de la grille, en degrés. */
    private static final float BASCULE = -80.0F;
    /** L'axe du vilebrequin. */
    private static final float AXE_Y = 1.96875F;
    private static final float AXE_Z = 0.78125F;
    private static final float DEGRES_PAR_TICK = 14.0F;

    /** Zone occupée par la jauge de charbon. */
    private static final float STOCK_X0 = 0.0625F;
    private static final float STOCK_X1 = 0.3125F;
    private static final float STOCK_Y0 = 0.125F;
    private static final float STOCK_Y1 = 0.9375F;
    private static final float STOCK_Z = 0.0205F;

    /** La cuve, vue du haut : centre et rayon. */
    private static final float CUVE_X = -0.09375F;
    private static final float CUVE_Z = 1.40625F;
    private static final float CUVE_RAYON = 0.2535F;
    private static final float EAU_Y0 = 1.5625F;
    private static final float EAU_Y1 = 2.5F;
    /** Facettes dessinées pour la paroi d'eau courbe. */
    private static final int FACETTES = 9;
    private static final float DEGRES_PAR_FACETTE = 11.25F;

    // ---- Couleurs ------------------------------------------------------------------------

    private static final int GRIS_CHARBON = 0xB4B4BC;
    private static final int BLEU_EAU = 0x3F76E4;

    public GenerateurRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    /** Un modèle de bloc du mod. */
    private static ResourceLocation autonome(String nom) {
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    @Override
    public void m_6922_(GenerateurBlockEntity generateur, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = generateur.m_58900_();
        if (!etat.m_61138_(GenerateurBlock.ALLUME) || generateur.m_58904_() == null) {
            return;
        }
        boolean allume = etat.m_61143_(GenerateurBlock.ALLUME);
        boolean ouvert = etat.m_61143_(GenerateurBlock.OUVERT);

        // Temps écoulé depuis la dernière image, borné à 20 ticks.
        double instant = generateur.m_58904_().m_46467_() + partiel;
        // A negative dernierInstant marks the first frame, which advances nothing. The 0..20 clamp
        // keeps a pause or a backwards jump in time from making the grille or the crankshaft leap.
        float ecoule = generateur.dernierInstant < 0.0
                ? 0.0F
                : (float) Mth.m_14008_(instant - generateur.dernierInstant, 0.0, 20.0);
        // This state lives on the block entity, so each generator animates on its own; the step
        // depends on frames, not on ticks.
        generateur.dernierInstant = instant;
        // La grille rejoint sa cible à vitesse constante.
        float cible = ouvert ? 1.0F : 0.0F;
        // 0.12 per tick moves the grille fully open or shut in about 8.3 ticks, whatever the frame
        // rate.
        float pas = ecoule * 0.12F;
        generateur.ouverture += Mth.m_14036_(cible - generateur.ouverture, -pas, pas);
        if (allume) {
            // Le vilebrequin ne tourne que quand le générateur est allumé.
            generateur.angleVilebrequin = (generateur.angleVilebrequin + ecoule * DEGRES_PAR_TICK) % 360.0F;
        }

        Minecraft jeu = Minecraft.m_91087_();

        pose.m_85836_();
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        pose.m_252931_(BlockModelRotation.m_119153_(0, angleDuMeuble(etat.m_61143_(GenerateurBlock.FACING))).m_6189_().m_252783_());
        pose.m_252880_(-0.5F, -0.5F, -0.5F);

        VertexConsumer bloc = tampons.m_6299_(Sheets.m_110790_());

        // ---- Grille, pivotant autour de son axe ----------------------------------------
        // L'ouverture suit une courbe en S : 3t² − 2t³, qui ne dépasse pas 1.
        float bascule = generateur.ouverture * generateur.ouverture * (3.0F - 2.0F * generateur.ouverture);
        pose.m_85836_();
        // Moves to the pivot axis, rotates about X, then moves back, so the grille hinges on
        // (PIVOT_Y, PIVOT_Z) and not on the origin.
        pose.m_252880_(0.0F, PIVOT_Y, PIVOT_Z);
        pose.m_252781_(Axis.f_252529_.m_252977_(BASCULE * bascule));
        pose.m_252880_(0.0F, -PIVOT_Y, -PIVOT_Z);
        dessiner(jeu, pose, bloc, etat, lumiere, recouvrement, GRILLE);
        pose.m_85849_();

        // ---- Vilebrequin et manivelle --------------------------------------------------
        pose.m_85836_();
        // Same pivot pattern about the crankshaft axis at (AXE_Y, AXE_Z).
        pose.m_252880_(0.0F, AXE_Y, AXE_Z);
        pose.m_252781_(Axis.f_252529_.m_252977_(generateur.angleVilebrequin));
        pose.m_252880_(0.0F, -AXE_Y, -AXE_Z);
        dessiner(jeu, pose, bloc, etat, lumiere, recouvrement, VILEBREQUIN);
        pose.m_85849_();

        // ---- Combustible, à l'origine et sans rotation ----------------------------------
        if (allume) {
            // Fuel models are exclusive: ember when lit, otherwise coal, otherwise ash, otherwise
            // nothing.
            braise(jeu, pose, bloc, recouvrement, (float) instant);
        } else if (generateur.aDuCharbon()) {
            dessiner(jeu, pose, bloc, etat, lumiere, recouvrement, CHARBON);
        } else if (generateur.cendres()) {
            dessiner(jeu, pose, bloc, etat, lumiere, recouvrement, CENDRE);
        }

        // ---- Vitre d'eau ---------------------------------------------------------------
        // Teintée en bleu et éclairée tant qu'il reste de l'eau.
        if (generateur.eau() > 0) {
            teinter(jeu, pose, bloc, VITRE_EAU, 0.45F, 0.68F, 1.0F,
                    Math.max(lumiere, LightTexture.m_109885_(6, 6)), recouvrement);
        } else {
            dessiner(jeu, pose, bloc, etat, lumiere, recouvrement, VITRE_EAU);
        }

        // ---- Jauges dessinées à la main ------------------------------------------------

        VertexConsumer aplat = tampons.m_6299_(RenderType.m_110458_(BLANC));
        // Seuls les remplissages se dessinent ici : ils doivent monter et descendre.
        int eclaire = Math.max(lumiere, LightTexture.m_109885_(9, 9));
        // 256 and 16000 are the full capacities used for the gauges; larger values are clamped to
        // full inside the gauge methods.
        jaugeStock(pose, aplat, generateur.stock() / (float) GenerateurBlockEntity.STOCK_MAX,
                eclaire, recouvrement);
        jaugeEau(pose, aplat, generateur.eau() / (float) GenerateurBlockEntity.EAU_MAX,
                eclaire, recouvrement);

        pose.m_85849_();
    }

    /** Émet un modèle de bloc entier à l'origine du repère, avec son orientation déjà posée. */
    private void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                          int lumiere, int recouvrement, ResourceLocation quel) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, modele,
                1.0F, 1.0F, 1.0F, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }

    /** Braise incandescente, en pleine lumière, dont la couleur couve. */
    private void braise(Minecraft jeu, PoseStack pose, VertexConsumer sommets, int recouvrement,
                        float instant) {
        BakedModel modele = jeu.m_91304_().getModel(BRAISE);
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        // Couleur de lave qui couve : chaque groupe de six faces suit son propre battement,
        // produit de deux sinusoïdes de période différente.
        RandomSource hasard = RandomSource.m_216335_(42L);
        int rang = 0;
        for (Direction cote : COTES) {
            for (BakedQuad q : modele.getQuads(null, cote, hasard, ModelData.EMPTY, null)) {
                // Quads are grouped by six in COTES order, so each group of six shares one phase
                // offset and flickers together.
                int morceau = rang++ / 6;
                // The product of two sines lies in [-1, 1], so t stays in [0, 1].
                float t = 0.5F + 0.5F * Mth.m_14031_(instant * 0.31F + morceau * 1.73F)
                        * Mth.m_14031_(instant * 0.11F + morceau * 0.91F);
                float rouge = 1.0F;
                // Green ramps 0.22→0.55 over the lower half of t and 0.55→0.88 over the upper
                // half; blue only rises in the upper half, going from deep red toward pale yellow.
                float vert = t < 0.5F ? Mth.m_14179_(t * 2.0F, 0.22F, 0.55F)
                        : Mth.m_14179_((t - 0.5F) * 2.0F, 0.55F, 0.88F);
                float bleu = t < 0.5F ? 0.04F : Mth.m_14179_((t - 0.5F) * 2.0F, 0.04F, 0.32F);
                // 0xf000f0 is full block and sky light, so the ember looks lit from within
                // whatever the ambient light.
                sommets.putBulkData(pose.m_85850_(), q, rouge, vert, bleu, 1.0F, 0xf000f0, recouvrement, false);
            }
        }
    }

    /** Comme {@link #dessiner} mais avec une teinte et l'éclairage donné. */
    private void teinter(Minecraft jeu, PoseStack pose, VertexConsumer sommets, ResourceLocation quel,
                         float rouge, float vert, float bleu, int lumiere, int recouvrement) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        RandomSource hasard = RandomSource.m_216335_(42L);
        for (Direction cote : COTES) {
            for (BakedQuad q : modele.getQuads(null, cote, hasard, ModelData.EMPTY, null)) {
                sommets.putBulkData(pose.m_85850_(), q, rouge, vert, bleu, 1.0F, lumiere, recouvrement, false);
            }
        }
    }

    /**
     * null comes first to fetch the quads that have no cull face; the six directions follow.
     */
    private static final Direction[] COTES = {null, Direction.DOWN, Direction.UP,
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    // ---- Jauges ---------------------------------------------------------------------------

    /** Remplissage de la jauge de charbon, du bas vers le haut. */
    private void jaugeStock(PoseStack pose, VertexConsumer vers, float part, int lumiere, int recouvrement) {
        if (part <= 0) {
            return;
        }
        // With part 0.5, haut = 0.125 + 0.8125 × 0.5 = 0.53125.
        float haut = STOCK_Y0 + (STOCK_Y1 - STOCK_Y0) * Math.min(1.0F, part);
        sommet(vers, pose, STOCK_X0, STOCK_Y0, STOCK_Z, GRIS_CHARBON, lumiere, recouvrement, 0, -1);
        sommet(vers, pose, STOCK_X1, STOCK_Y0, STOCK_Z, GRIS_CHARBON, lumiere, recouvrement, 0, -1);
        sommet(vers, pose, STOCK_X1, haut, STOCK_Z, GRIS_CHARBON, lumiere, recouvrement, 0, -1);
        sommet(vers, pose, STOCK_X0, haut, STOCK_Z, GRIS_CHARBON, lumiere, recouvrement, 0, -1);
    }

    /** Paroi d'eau courbe le long de la cuve : elle monte et descend avec le niveau. */
    private void jaugeEau(PoseStack pose, VertexConsumer vers, float part, int lumiere, int recouvrement) {
        if (part <= 0) {
            return;
        }
        float haut = EAU_Y0 + (EAU_Y1 - EAU_Y0) * Math.min(1.0F, part);
        // Centres the arc on -90°, the -Z side of the tank: 9 × 11.25 = 101.25°, so it starts at
        // -140.625°.
        float debut = -90.0F - DEGRES_PAR_FACETTE * FACETTES / 2.0F;
        for (int i = 0; i < FACETTES; i++) {
            float a0 = (float) Math.toRadians(debut + i * DEGRES_PAR_FACETTE);
            float a1 = (float) Math.toRadians(debut + (i + 1) * DEGRES_PAR_FACETTE);
            float milieu = (a0 + a1) / 2.0F;
            float x0 = CUVE_X + CUVE_RAYON * Mth.m_14089_(a0);
            float z0 = CUVE_Z + CUVE_RAYON * Mth.m_14031_(a0);
            float x1 = CUVE_X + CUVE_RAYON * Mth.m_14089_(a1);
            float z1 = CUVE_Z + CUVE_RAYON * Mth.m_14031_(a1);
            // The normal is the radial direction at the middle of each facet, so the lighting
            // follows the curve.
            float nx = Mth.m_14089_(milieu);
            float nz = Mth.m_14031_(milieu);
            sommet(vers, pose, x0, EAU_Y0, z0, BLEU_EAU, lumiere, recouvrement, nx, nz);
            sommet(vers, pose, x1, EAU_Y0, z1, BLEU_EAU, lumiere, recouvrement, nx, nz);
            sommet(vers, pose, x1, haut, z1, BLEU_EAU, lumiere, recouvrement, nx, nz);
            sommet(vers, pose, x0, haut, z0, BLEU_EAU, lumiere, recouvrement, nx, nz);
        }
    }

    private static void sommet(VertexConsumer vers, PoseStack pose, float x, float y, float z,
                               int couleur, int lumiere, int recouvrement, float nx, float nz) {
        // The single UV (0.5, 0.5) samples one texel of the white texture.
        vers.m_252986_(pose.m_85850_().m_252922_(), x, y, z)
                .m_6122_((couleur >> 16) & 0xFF, (couleur >> 8) & 0xFF, couleur & 0xFF, 0xFF)
                .m_7421_(0.5F, 0.5F)
                .m_86008_(recouvrement)
                .m_85969_(lumiere)
                .m_252939_(pose.m_85850_().m_252943_(), nx, 0.0F, nz)
                .m_5752_();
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
        return 64;
    }
}
