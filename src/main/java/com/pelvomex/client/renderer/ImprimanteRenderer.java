/*
 * Draws the printer block entity from six separately baked models plus an item and a text panel,
 * all in a pose turned about the block centre to match the block's facing. Each frame derives a
 * vertical drop from progress and a horizontal sweep from game time. It applies those offsets to
 * the moving parts, then draws the screen, the finished item on the plate and the door. Sparks are
 * spawned from render code but limited to one burst per game tick through a field on the block
 * entity. Parts whose model is missing are skipped.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.pelvomex.block.ImprimanteBlock;
import com.pelvomex.block.entity.ImprimanteBlockEntity;
import com.pelvomex.recette.ImpressionRecipe;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;

/**
 * L'imprimante, montée pièce par pièce.
 *
 * L'ossature, les deux barres et la buse bougent pendant l'impression :
 * l'ossature remonte à mesure que l'impression avance et la tête balaie le
 * plan en allers-retours. L'écran montre la pièce et l'avancement ; la
 * porte en verre bascule quand elle est ouverte.
 */
public class ImprimanteRenderer implements BlockEntityRenderer<ImprimanteBlockEntity> {

    /* --- Les pièces, chacune son modèle --- */

    private static ModelResourceLocation modele(String nom) {
        // Standalone locations name models baked on their own, outside any block state, under
        // block/ in the mod namespace.
        return ModelResourceLocation.standalone(
                ResourceLocation.fromNamespaceAndPath("moreindustry_workshop", "block/" + nom));
    }

    public static final ModelResourceLocation PORTE =
            modele("imprimante_porte");
    public static final ModelResourceLocation ECRAN =
            modele("imprimante_ecran");
    public static final ModelResourceLocation BUSE =
            modele("imprimante_buse");
    public static final ModelResourceLocation CADRE =
            modele("imprimante_bras_haut_bas");
    public static final ModelResourceLocation BARRE_X =
            modele("imprimante_bras_droite_gauche");
    public static final ModelResourceLocation BARRE_Z =
            modele("imprimante_bras_avant_arriere");

    /**
     * Plain texture for the screen rectangles; their colour comes entirely from vertex colours.
     */
    private static final ResourceLocation BLANC =
            ResourceLocation.fromNamespaceAndPath("moreindustry_workshop", "textures/block/blanc.png");

    /* --- Le tracé des pièces, du point de vue de l'imprimante en blocs --- */

    /** La course de la tête et de la buse sur la table. */
    private static final float X_MIN = -1.37525f, X_MAX = 0.12525f;
    /**
     * Travel limits in block units; melange maps the -1..1 output of balayage onto them.
     */
    private static final float Z_MIN = -1.43825f, Z_MAX = 0.12525f;

    /** À quel point l'ossature descend au-dessus de la table. */
    private static final float DESCENTE = 1.7f;

    /** La porte bascule autour de sa charnière. */
    private static final float CHARNIERE_X = 1.934f, CHARNIERE_Z = 0.031f;
    /**
     * Degrees the open door turns about a vertical axis through the hinge point.
     */
    private static final float BATTEMENT = -100f;

    /* --- L'écran --- */

    private static final float ECRAN_X = 0.138f, ECRAN_Y = 2.763f, ECRAN_Z = 0.047f;
    private static final int ECRAN_LARGEUR = 132, ECRAN_HAUTEUR = 240;
    /**
     * One model unit is 128 screen pixels, so the 132-pixel panel is about 1.03 blocks wide.
     */
    private static final float PIXEL = 1f / 128f;

    /* --- La buse et le plateau --- */

    private static final float BUSE_X = 1.7155f, BUSE_Y = 2.445f, BUSE_Z = 1.6375f;
    private static final float PLATEAU_X = 1.090f, PLATEAU_Y = 0.688f, PLATEAU_Z = 0.975f;

    private static final float EPAISSEUR = 0.004f;

    private final BlockEntityRendererProvider.Context contexte;

    public ImprimanteRenderer(BlockEntityRendererProvider.Context contexte) {
        this.contexte = contexte;
    }

    @Override
    public void render(ImprimanteBlockEntity machine, float partiel, PoseStack pose,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = machine.getBlockState();
        // Returns before touching the pose if the state has no FACING or there is no level, both
        // of which the code below reads.
        if (!etat.hasProperty(ImprimanteBlock.FACING) || machine.getLevel() == null) return;

        Minecraft jeu = Minecraft.getInstance();
        boolean marche = etat.getValue(ImprimanteBlock.EN_MARCHE);
        float part = machine.avancement();
        // Wrapping at 72000 ticks before adding the partial tick keeps the float small enough to
        // hold its fraction.
        float temps = machine.getLevel().getGameTime() % 72000L + partiel;

        // Outer push, popped at the very end; everything below draws in the rotated frame.
        pose.pushPose();
        /* Le meuble se tourne autour de son centre. */
        Transformation quartDeTour = BlockModelRotation.by(
                0, angleDuMeuble(etat.getValue(ImprimanteBlock.FACING))).getRotation();
        // Translate, rotate, translate back turns the models about the block centre rather than
        // its corner.
        pose.translate(0.5f, 0.5f, 0.5f);
        pose.mulPose(quartDeTour.getMatrix());
        pose.translate(-0.5f, -0.5f, -0.5f);

        // One cutout buffer on the block atlas serves every moving part and the screen model.
        var decoupe = tampons.getBuffer(Sheets.cutoutBlockSheet());

        /* Les mouvements : l'ossature remonte à mesure que l'impression
           avance, la tête balaie le plan en X et en Z. */
        float dy = marche ? -(1f - part) * DESCENTE : 0f;
        // Idle, all offsets are 0 and the parts sit at their modelled rest positions. Running, the
        // frame starts 1.7 below rest and rises: part 0.5 gives dy -0.85, and part 1 gives 0. A
        // sweep value of 0 puts the head at the X midpoint, -0.625.
        float dx = marche ? melange(X_MIN, X_MAX, balayage(temps, 0.210f, 0.083f)) : 0f;
        // Z uses different frequencies from X, so the two axes drift out of step and the path
        // varies.
        float dz = marche ? melange(Z_MIN, Z_MAX, balayage(temps, 0.061f, 0.017f)) : 0f;

        // Each part takes only some offsets: the frame dy, BARRE_X adds dz, BARRE_Z adds dx, and
        // the nozzle takes all three.
        piece(jeu, pose, decoupe, etat, lumiere, recouvrement, CADRE, 0f, dy, 0f);
        piece(jeu, pose, decoupe, etat, lumiere, recouvrement, BARRE_X, 0f, dy, dz);
        piece(jeu, pose, decoupe, etat, lumiere, recouvrement, BARRE_Z, dx, dy, 0f);
        piece(jeu, pose, decoupe, etat, lumiere, recouvrement, BUSE, dx, dy, dz);

        // The same offsets place the sparks at the moved nozzle.
        if (marche) etincelles(machine, etat, dx, dy, dz);

        /* L'écran. */
        piece(jeu, pose, decoupe, etat, lumiere, recouvrement, ECRAN, 0f, 0f, 0f);
        afficher(jeu, machine, pose, tampons, lumiere, recouvrement, marche, part);

        /* La pièce finie pivote sur le plateau. */
        ItemStack finie = machine.surLePlateau();
        if (!finie.isEmpty()) {
            pose.pushPose();
            // Raised 0.18 above the plate point and turned 1.6 degrees per tick, one full turn
            // every 225 ticks.
            pose.translate(PLATEAU_X, PLATEAU_Y + 0.180f, PLATEAU_Z);
            pose.mulPose(Axis.YP.rotationDegrees(temps * 1.6f));
            pose.scale(0.55f, 0.55f, 0.55f);
            jeu.getItemRenderer().renderStatic(finie, ItemDisplayContext.GROUND, lumiere,
                    recouvrement, pose, tampons, machine.getLevel(), 0);
            pose.popPose();
        }

        /* La porte, en verre. */
        pose.pushPose();
        if (etat.getValue(ImprimanteBlock.PORTE)) {
            pose.translate(CHARNIERE_X, 0f, CHARNIERE_Z);
            pose.mulPose(Axis.YP.rotationDegrees(BATTEMENT));
            pose.translate(-CHARNIERE_X, 0f, -CHARNIERE_Z);
        }
        // The door goes to its own buffer from TypesDeRendu.VITRE with the translucent render
        // type, apart from the cutout parts.
        dessiner(jeu, pose, tampons.getBuffer(TypesDeRendu.VITRE.apply(TextureAtlas.LOCATION_BLOCKS)),
                etat, lumiere, recouvrement, PORTE, RenderType.translucent());
        pose.popPose();

        pose.popPose();
    }

    /* --- L'écran qui raconte l'impression --- */

    private void afficher(Minecraft jeu, ImprimanteBlockEntity machine, PoseStack pose,
                          MultiBufferSource tampons, int lumiere, int recouvrement,
                          boolean marche, float part) {
        RecipeHolder<ImpressionRecipe> holder = machine.recette();
        ItemStack piece = holder == null ? ItemStack.EMPTY : holder.value().resultat();
        String blocage = machine.blocage();
        // With neither a recipe item nor a finished item, only the blocking message, if there is
        // one, is drawn.
        if (piece.isEmpty() && machine.surLePlateau().isEmpty()) {
            if (blocage != null) message(jeu, pose, tampons, lumiere, blocage);
            return;
        }

        /* La pièce choisie, vue de face ; à défaut, celle qui attend sur
           le plateau. */
        if (piece.isEmpty()) piece = machine.surLePlateau();
        // Light is raised to at least the packed level 12 value so the display stays lit in the
        // dark.
        int clair = LightTexture.pack(12, 12);
        int vif = Math.max(lumiere, clair);
        pose.pushPose();
        pose.translate(-0.37799996f, 2.163f, 0.042999998f);
        pose.mulPose(Axis.YP.rotationDegrees(180f));
        // The 0.02 depth scale flattens the item into a picture against the screen.
        pose.scale(0.62f, 0.62f, 0.02f);
        jeu.getItemRenderer().renderStatic(piece, ItemDisplayContext.FIXED, vif,
                recouvrement, pose, tampons, machine.getLevel(), 0);
        pose.popPose();

        /* Le tableau : une barre, et la part déjà faite. */
        pose.pushPose();
        pose.translate(ECRAN_X, ECRAN_Y, 0.042999998f);
        // Negative X and Y scale make a pixel grid whose Y grows downward, as text drawing
        // expects.
        pose.scale(-PIXEL, -PIXEL, PIXEL);

        var aplat = tampons.getBuffer(RenderType.entityCutoutNoCull(BLANC));
        int hautBarre = 150;
        rectangle(pose, aplat, 14, hautBarre, 118, hautBarre + 22, 0xFF0B2C38, vif, recouvrement);
        // A full bar is 100 pixels from x 19; part 0.37 gives 37. The colour differs between
        // running and stopped.
        int rempli = Math.round(100 * Mth.clamp(part, 0f, 1f));
        if (rempli > 0) {
            rectangle(pose, aplat, 19, hautBarre + 5, 19 + rempli, hautBarre + 17,
                    marche ? 0xFF7DF9FF : 0xFF5AE08A, vif, recouvrement);
        }

        // The percentage shows while the plate is empty (part 0.374 shows "37 %"), otherwise the
        // ready text. A blocking key replaces only the percentage.
        String chiffre = machine.surLePlateau().isEmpty() ? Math.round(part * 100) + " %"
                : Component.translatable("ecran.moreindustry_workshop.pret").getString();
        if (blocage != null && machine.surLePlateau().isEmpty()) {
            chiffre = Component.translatable("ecran.moreindustry_workshop." + blocage).getString();
        }
        Font police = jeu.font;
        pose.pushPose();
        // The text is drawn at double scale, so its width is doubled when centring on the
        // 132-pixel panel.
        pose.translate((ECRAN_LARGEUR - police.width(chiffre) * 2f) / 2f, hautBarre + 34.0f, 0.0f);
        pose.scale(2.0f, 2.0f, 1.0f);
        police.drawInBatch(chiffre, 0, 0, 0xFFFFFF, false, pose.last().pose(), tampons,
                Font.DisplayMode.NORMAL, 0, vif);
        pose.popPose();

        pose.popPose();
    }

    /**
     * Quelques étincelles au bout de la buse pendant l'impression, une
     * seule fois par tick de jeu.
     */
    private void etincelles(ImprimanteBlockEntity machine, BlockState etat,
                            float dx, float dy, float dz) {
        Level monde = machine.getLevel();
        if (monde == null) return;
        long tick = monde.getGameTime();
        // render runs every frame, but this block-entity field remembers the tick that last
        // spawned, so each tick gets at most one burst.
        if (machine.dernieresEtincelles == tick) return;
        machine.dernieresEtincelles = tick;

        // Nozzle offset from the block centre in the unrotated model frame; the switch turns it as
        // the pose was turned for each facing, so SOUTH negates both axes.
        float x = BUSE_X + dx - 0.5f, y = BUSE_Y + dy, z = BUSE_Z + dz - 0.5f;
        float ex, ez;
        switch (etat.getValue(ImprimanteBlock.FACING)) {
            case SOUTH -> { ex = -x; ez = -z; }
            case EAST -> { ex = -z; ez = x; }
            case WEST -> { ex = z; ez = -x; }
            default -> { ex = x; ez = z; }
        }
        double px = machine.getBlockPos().getX() + 0.5 + ex;
        double py = machine.getBlockPos().getY() + y;
        double pz = machine.getBlockPos().getZ() + 0.5 + ez;

        RandomSource hasard = monde.random;
        // Two sparks with small random drift, falling slightly, and a flame on average one tick in
        // six.
        for (int i = 0; i < 2; i++) {
            monde.addParticle(ParticleTypes.ELECTRIC_SPARK, px, py, pz,
                    (hasard.nextDouble() - 0.5) * 0.06, -hasard.nextDouble() * 0.04,
                    (hasard.nextDouble() - 0.5) * 0.06);
        }
        if (hasard.nextInt(6) == 0) {
            monde.addParticle(ParticleTypes.SMALL_FLAME, px, py - 0.05, pz,
                    0.0, -0.01, 0.0);
        }
    }

    private void message(Minecraft jeu, PoseStack pose, MultiBufferSource tampons,
                         int lumiere, String cle) {
        String texte = Component.translatable("ecran.moreindustry_workshop." + cle).getString();
        pose.pushPose();
        pose.translate(ECRAN_X, ECRAN_Y, 0.042999998f);
        pose.scale(-PIXEL, -PIXEL, PIXEL);
        // Same pixel frame as the bar; the text is centred at normal scale on row 120.
        pose.translate((ECRAN_LARGEUR - jeu.font.width(texte)) / 2f, 120f, 0f);
        jeu.font.drawInBatch(texte, 0, 0, 0xFFFFFF, false, pose.last().pose(), tampons,
                Font.DisplayMode.NORMAL, 0, Math.max(lumiere, LightTexture.pack(12, 12)));
        pose.popPose();
    }

    /** Un rectangle plein, en pixels de l'écran. */
    private void rectangle(PoseStack pose, VertexConsumer vers, float x0, float y0,
                           float x1, float y1, int argb, int lumiere, int recouvrement) {
        var m = pose.last().pose();
        // Corners go (x0,y1), (x1,y1), (x1,y0), (x0,y0), with UVs spanning the whole texture.
        sommet(vers, m, pose, x0, y1, 0f, 0f, 1f, argb, lumiere, recouvrement);
        sommet(vers, m, pose, x1, y1, 0f, 1f, 1f, argb, lumiere, recouvrement);
        sommet(vers, m, pose, x1, y0, 0f, 1f, 0f, argb, lumiere, recouvrement);
        sommet(vers, m, pose, x0, y0, 0f, 0f, 0f, argb, lumiere, recouvrement);
    }

    private void sommet(VertexConsumer vers, Matrix4f m, PoseStack pose,
                        float x, float y, float z, float u, float v,
                        int argb, int lumiere, int recouvrement) {
        // Red, green and blue come from bits 16, 8 and 0; alpha uses an unsigned shift so a top
        // byte of 0xFF yields 255.
        vers.addVertex(m, x, y, z)
                .setColor((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, (argb >>> 24) & 0xff)
                .setUv(u, v).setOverlay(recouvrement).setLight(lumiere)
                .setNormal(pose.last(), 0f, 0f, -1f);
    }

    /** Deux sinus mêlés, ramenés entre -1 et 1. */
    private static float balayage(float temps, float vite, float lent) {
        // Each sine lies in -1..1; the slow one is weighted 0.6, so the sum spans -1.6..1.6 and
        // dividing by 1.6 restores -1..1.
        return (Mth.sin(temps * vite) + Mth.sin(temps * lent) * 0.6f) / 1.6f;
    }

    private static float melange(float bas, float haut, float ou) {
        // Linear map: ou -1 gives bas, 1 gives haut, and 0 gives the midpoint.
        return bas + (haut - bas) * (ou + 1f) * 0.5f;
    }

    private void piece(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                       int lumiere, int recouvrement,
                       ModelResourceLocation quel,
                       float dx, float dy, float dz) {
        // The nested push keeps one part's offset out of the next.
        pose.pushPose();
        pose.translate(dx, dy, dz);
        dessiner(jeu, pose, sommets, etat, lumiere, recouvrement, quel, RenderType.cutout());
        pose.popPose();
    }

    private void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                          int lumiere, int recouvrement,
                          ModelResourceLocation quel,
                          RenderType genre) {
        BakedModel modele = jeu.getModelManager().getModel(quel);
        // A model that failed to load is skipped rather than drawn as the missing-model
        // placeholder.
        if (modele == jeu.getModelManager().getMissingModel()) return;
        jeu.getBlockRenderer().getModelRenderer().renderModel(pose.last(), sommets, etat, modele,
                1.0f, 1.0f, 1.0f, lumiere, recouvrement, ModelData.EMPTY, genre);
    }

    /** Le degré de rotation propre à chaque cardinal. */
    private static int angleDuMeuble(Direction face) {
        return switch (face) {
            case EAST -> 90;
            case SOUTH -> 180;
            case WEST -> 270;
            // NORTH and the vertical directions get 0.
            default -> 0;
        };
    }

    @Override
    public AABB getRenderBoundingBox(ImprimanteBlockEntity machine) {
        // Parts reach well past the block cube (the screen sits near 2.8 up), so the block is
        // grown by 3 in every direction.
        return new AABB(machine.getBlockPos()).inflate(3.0);
    }

    @Override
    public int getViewDistance() {
        return 64;
    }
}
