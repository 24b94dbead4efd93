package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.Atelier;
import com.pelvomex.block.Fraiseuse5AxesBlock;
import com.pelvomex.block.GenerateurBlock;
import com.pelvomex.block.entity.Fraiseuse5AxesBlockEntity;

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
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * La fraiseuse 5 axes animée. Tout le mouvement est calculé à partir du tick de monde et
 * de l'avancement du travail.
 */
public class Fraiseuse5AxesRenderer implements BlockEntityRenderer<Fraiseuse5AxesBlockEntity> {

    private static ResourceLocation modele(String nom) {
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    public static final ResourceLocation PORTE = modele("imprimante_porte");
    public static final ResourceLocation ECRAN = modele("imprimante_ecran");
    public static final ResourceLocation CADRE = modele("imprimante_bras_haut_bas");
    public static final ResourceLocation BARRE_X = modele("imprimante_bras_droite_gauche");
    public static final ResourceLocation BARRE_Z = modele("imprimante_bras_avant_arriere");

    /** Les trois morceaux du bras articulé. */
    public static final ResourceLocation BRAS_BASE = modele("fraiseuse5_bras_base");
    public static final ResourceLocation BRAS_MILIEU = modele("fraiseuse5_bras_milieu");
    public static final ResourceLocation BRAS_OUTIL = modele("fraiseuse5_bras_outil");
    public static final ResourceLocation PLATEAU = modele("fraiseuse5_plateau");

    /** Le modèle du bloc brut de chaque taille. */
    public static final ResourceLocation[] BLOCS = {
            modele("fraiseuse5_bloc_petit"),
            modele("fraiseuse5_bloc_moyen"),
            modele("fraiseuse5_bloc_gros")
    };

    /** Le modèle de la pièce finie du nom donné. */
    public static ResourceLocation piece(String nom) {
        return modele("piece_" + nom);
    }

    /** Hauteur du dessus du bloc brut, par taille. */
    private static final float[] DESSUS_BLOC = {1.406f, 1.609f, 1.781f};
    /** Demi-côté du bloc, amplitude du balayage du bras. */
    private static final float[] DEMI_BLOC = {0.125f, 0.1875f, 0.25f};
    /** Hauteur de chaque bloc, dont il s'enfonce à mesure de la coupe. */
    private static final float[] HAUTEUR_BLOC = {0.375f, 0.5625f, 0.75f};

    private static final ResourceLocation BLANC =
            new ResourceLocation("moreindustry_workshop", "textures/block/blanc.png");

    /** Axe vertical du bras, d'après les coordonnées du modèle. */
    private static final float BRAS_X = 1.7158f;
    private static final float BRAS_Z = 1.6375f;
    /** Hauteur des rotules du bras et de la pointe de l'outil. */
    private static final float ROTULE_HAUTE = 2.3594f;
    private static final float ROTULE_BASSE = 2.1406f;
    private static final float POINTE_Y = 1.875f;

    /** Le plateau tourne autour de son centre, qui n'est pas à l'origine du modèle. */
    private static final float PLATEAU_X = 1.091f;
    private static final float PLATEAU_Z = 0.984f;

    /** Décalage du bras au centre de sa course. */
    private static final float CENTRE_DX = -0.6248001f;
    private static final float CENTRE_DZ = -0.6535f;

    /** Marge laissée entre la pointe et le dessus du bloc. */
    private static final float DEGAGEMENT = 0.10f;

    /** Profondeur d'une passe, multipliée par la valeur y de l'étape. */
    private static final float PASSE = 0.30f;

    /** Descente maximale du bras. */
    private static final float DESCENTE_MAX = 0.72f;

    /** Charnière de la porte. */
    private static final float CHARNIERE_X = 1.934f;
    private static final float CHARNIERE_Z = 0.031f;
    private static final float BATTEMENT = -100f;

    /** L'écran est un quadrilatère de 132 x 240 pixels. */
    private static final float ECRAN_X = 0.138f;
    private static final float ECRAN_Y = 2.763f;
    private static final float ECRAN_Z = 0.047f;
    private static final int ECRAN_LARGEUR = 132;
    private static final int ECRAN_HAUTEUR = 240;
    private static final float PIXEL = 1f / 128f;
    /** Recul des éléments affichés sur l'écran, pour qu'ils passent toujours devant la surface. */
    private static final float EPAISSEUR = 0.004f;

    /**
     * Le programme d'usinage. Chaque étape : x, z (décalage du bras, en demi-côtés de bloc),
     * y (nombre de passes sous le dégagement), bascule Z et bascule X de l'outil, pivot du bras,
     * angle du plateau, durée de l'étape en ticks, et 1 si l'étape est une coupe.
     */
    private static final float[][] PROGRAMME = {
            { -1.2f, -1.2f,  0.0f,   0f,   0f,   0f,   0f, 16f, 0f },
            { -1.2f, -1.2f,  1.0f,   0f,   0f,   0f,   0f, 10f, 0f },
            {  1.2f, -1.2f,  1.0f,   0f,   0f,   0f,   0f, 30f, 1f },
            {  1.2f, -1.2f, -0.5f,  25f,   0f,  90f,   0f, 12f, 0f },
            {  1.2f,  1.2f, -0.5f,  25f,   0f,  90f,  90f, 20f, 0f },
            {  1.2f,  1.2f,  1.0f,  25f,   0f,  90f,  90f, 10f, 0f },
            { -1.2f,  1.2f,  1.0f,  25f,   0f,  90f,  90f, 30f, 1f },
            { -1.2f,  1.2f, -1.0f, -45f,  30f, 180f,  90f, 16f, 0f },
            {  0.0f,  0.0f, -1.0f, -45f,  30f, 180f, 180f, 22f, 0f },
            {  0.0f, -1.0f,  0.8f,   0f,  35f, 180f, 180f, 14f, 0f },
            {  0.0f,  1.0f,  0.8f,   0f,  35f, 180f, 180f, 32f, 1f },
            {  0.0f,  0.0f, -1.2f,   0f,   0f, 270f, 270f, 18f, 0f },
            {  0.0f,  0.0f, -0.4f,   0f,   0f,   0f,   0f, 24f, 0f },
    } ;

    /** Ticks de pause après chaque étape. */
    private static final float PAUSE = 6f;

    /** Durée d'un cycle entier du programme, pauses comprises. */
    private static final float PERIODE;
    /** Ticks de coupe par cycle. */
    private static final float COUPE_PAR_PERIODE;
    static {
        float periode = 0, coupe = 0;
        for (float[] etape : PROGRAMME) {
            // Each step counts its own duration plus PAUSE, and the same rule is used in
            // programme() and coupeCumulee(). With the table above, the period is 254 + 13 × 6 =
            // 332 ticks, of which 30 + 30 + 32 = 92 are cutting.
            periode += etape[7] + PAUSE;
            if (etape[8] > 0) coupe += etape[7];
        }
        PERIODE = periode;
        COUPE_PAR_PERIODE = coupe;
    }

    /** Ticks de coupe cumulés depuis le temps 0, pauses et déplacements exclus. */
    private static float coupeCumulee(float temps) {
        // Whole cycles each contribute COUPE_PAR_PERIODE. Only the unfinished cycle is walked step
        // by step below.
        float cycles = Mth.m_14143_(temps / PERIODE);
        float dansCycle = temps - cycles * PERIODE;
        float total = cycles * COUPE_PAR_PERIODE;
        float t = 0;
        for (float[] etape : PROGRAMME) {
            if (etape[8] > 0) {
                // Counts the part of a cutting step already elapsed in this cycle, from none up to
                // its full duration. Pauses and moves add nothing.
                total += Mth.m_14036_(dansCycle - t, 0f, etape[7]);
            }
            t += etape[7] + PAUSE;
        }
        return total;
    }

    public Fraiseuse5AxesRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(Fraiseuse5AxesBlockEntity machine, float partiel, PoseStack pose,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        BlockState etat = machine.m_58900_();
        // Drawing stops before any push when the state has no facing or the block entity has no
        // level, so the pose stack stays balanced.
        if (!etat.m_61138_(Fraiseuse5AxesBlock.FACING) || machine.m_58904_() == null) return;

        Minecraft jeu = Minecraft.m_91087_();
        boolean marcheVue = etat.m_61143_(Fraiseuse5AxesBlock.EN_MARCHE);
        // The world time is wrapped to 72 000 ticks before the partial tick is added, so the float
        // keeps enough precision for smooth motion. The animation phase jumps once at each wrap.
        float temps = machine.m_58904_().m_46467_() % 72_000L + partiel;

        // Au repos, tout reste à la position d'origine.
        float dx = 0, dy = 0, dz = 0, lacetZ = 0, lacetX = 0, rotation = 0, plateau = 0;
        boolean coupe = false;
        // The size indexes DESSUS_BLOC, DEMI_BLOC, HAUTEUR_BLOC and BLOCS, so it must be 0, 1 or
        // 2.
        int taille = machine.taille();
        if (marcheVue) {
            float[] p = programme(temps);
            // x and z are in half-sides of the block. A value of ±1.2 sweeps slightly past the
            // edges.
            dx = CENTRE_DX + p[0] * DEMI_BLOC[taille];
            dz = CENTRE_DZ + p[1] * DEMI_BLOC[taille];
            // Descente jusqu'au dégagement au-dessus du bloc, plus les passes de l'étape.
            float demiCuve = POINTE_Y - (DESSUS_BLOC[taille] + DEGAGEMENT);
            // Example for size 0 with y = 1: 1.875 − (1.406 + 0.10) = 0.369, plus 0.30 gives
            // 0.669. This stays under DESCENTE_MAX, so it is not clamped.
            float descente = demiCuve + p[2] * PASSE;
            // The drop is clamped to [0, DESCENTE_MAX], so a negative y lifts the arm at most back
            // to rest and never above it.
            dy = -Mth.m_14036_(descente, 0f, DESCENTE_MAX);
            lacetZ = p[3];
            lacetX = p[4];
            rotation = p[5];
            plateau = p[6];
            coupe = p[7] > 0;
        }

        pose.m_85836_();
        pose.m_252880_(0.5f, 0.5f, 0.5f);
        // The facing rotation is applied about the block centre, between the two half-block
        // translations, so every part turns with the machine.
        pose.m_252931_(BlockModelRotation.m_119153_(0, angleDuMeuble(etat.m_61143_(Fraiseuse5AxesBlock.FACING))).m_6189_().m_252783_());
        pose.m_252880_(-0.5f, -0.5f, -0.5f);

        VertexConsumer decoupe = tampons.m_6299_(Sheets.m_110790_());

        // Le cadre, les deux barres et l'écran.
        piece(jeu, pose, decoupe, etat, lumiere, recouvrement, CADRE, 0f, dy, 0f);
        piece(jeu, pose, decoupe, etat, lumiere, recouvrement, BARRE_X, 0f, dy, dz);
        piece(jeu, pose, decoupe, etat, lumiere, recouvrement, BARRE_Z, dx, dy, 0f);
        piece(jeu, pose, decoupe, etat, lumiere, recouvrement, ECRAN, 0f, 0f, 0f);

        // Le bras articulé ; sa matrice suit les mêmes rotations pour placer la pointe.
        Matrix4f bras = new Matrix4f().translate(dx, dy, dz);

        pose.m_85836_();
        pose.m_252880_(dx, dy, dz);
        // The order matters. The base turns about Y, then the middle part tilts about Z, then the
        // tool about X at the lower joint. Each part inherits the rotations before it.
        tournerAutour(pose, bras, Axis.f_252436_, rotation, BRAS_X, ROTULE_HAUTE, BRAS_Z, 0);
        dessiner(jeu, pose, decoupe, etat, lumiere, recouvrement, BRAS_BASE);
        tournerAutour(pose, bras, Axis.f_252403_, lacetZ, BRAS_X, ROTULE_HAUTE, BRAS_Z, 2);
        dessiner(jeu, pose, decoupe, etat, lumiere, recouvrement, BRAS_MILIEU);
        tournerAutour(pose, bras, Axis.f_252529_, lacetX, BRAS_X, ROTULE_BASSE, BRAS_Z, 1);
        dessiner(jeu, pose, decoupe, etat, lumiere, recouvrement, BRAS_OUTIL);
        pose.m_85849_();

        pose.m_85836_();
        pose.m_252880_(PLATEAU_X, 0f, PLATEAU_Z);
        pose.m_252781_(Axis.f_252436_.m_252977_(plateau));
        pose.m_252880_(-PLATEAU_X, 0f, -PLATEAU_Z);
        dessiner(jeu, pose, decoupe, etat, lumiere, recouvrement, PLATEAU);
        if (machine.aUnBloc()) {
            // La pièce finie, puis le bloc brut qui s'enfonce à mesure de la coupe.
            ItemStack objet = machine.resultat();
            if (!objet.m_41619_()) {
                dessiner(jeu, pose, decoupe, etat, lumiere, recouvrement,
                        piece(BuiltInRegistries.f_257033_.m_7981_(objet.m_41720_()).m_135815_()));
            }
            pose.m_85836_();
            // The raw block sinks by its own height times the cut fraction. At 1 it sits fully
            // below its rest height.
            pose.m_252880_(0f, -descente(machine, marcheVue, temps) * HAUTEUR_BLOC[taille], 0f);
            dessiner(jeu, pose, decoupe, etat, lumiere, recouvrement, BLOCS[taille]);
            pose.m_85849_();
        }
        pose.m_85849_();

        afficher(jeu, machine, pose, tampons, lumiere, recouvrement, marcheVue);

        // Porte ouverte : elle pivote autour de sa charnière.
        pose.m_85836_();
        if (etat.m_61143_(Fraiseuse5AxesBlock.PORTE)) {
            pose.m_252880_(CHARNIERE_X, 0f, CHARNIERE_Z);
            pose.m_252781_(Axis.f_252436_.m_252977_(BATTEMENT));
            pose.m_252880_(-CHARNIERE_X, 0f, -CHARNIERE_Z);
        }
        BakedModel modelePorte = jeu.m_91304_().getModel(PORTE);
        // The door is drawn only when its model exists; the missing model is skipped. It uses a
        // separate translucent render type for the glass.
        if (modelePorte != jeu.m_91304_().m_119409_()) {
            jeu.m_91289_().m_110937_().renderModel(
                    pose.m_85850_(), tampons.m_6299_(TypesDeRendu.VITRE.apply(TextureAtlas.f_118259_)),
                    etat, modelePorte, 1f, 1f, 1f, lumiere, recouvrement,
                    ModelData.EMPTY, RenderType.m_110466_());
        }
        pose.m_85849_();

        pose.m_85849_();

        if (coupe) {
            copeaux(machine, etat, bras);
        }
    }

    /** Part du bloc déjà enlevée pour la vue, entre 0 et 1. Mesurée sur les ticks de coupe
     *  ({@link #coupeCumulee}) écoulés depuis le début du travail, elle ne fait que croître
     *  et repart de 0 quand l'avancement est nul. */
    private static float descente(Fraiseuse5AxesBlockEntity machine, boolean marche, float temps) {
        // Zero progress resets the shown sinking, so a new job starts from a full block.
        // descenteVue is kept on the block entity so it survives between frames.
        if (machine.avancement() <= 0.0001f) {
            machine.descenteVue = 0f;
        } else if (marche) {
            float duree = machine.duree();
            // The job start is rebuilt from progress times duration. Example: progress 0.25 with
            // duration 400 puts the start 100 ticks before now.
            float debut = temps - machine.avancement() * duree;
            // Coupe cumulée au début du travail, puis la part faite depuis sur la part totale.
            float enleve = coupeCumulee(debut);
            float total = coupeCumulee(debut + duree) - enleve;
            float fait = coupeCumulee(temps) - enleve;
            // When the job window holds almost no cutting ticks, the ratio would be unstable, so
            // raw progress is shown instead.
            float cible = total <= 0.01f ? machine.avancement() : Mth.m_14036_(fait / total, 0f, 1f);
            // Taking the maximum keeps the block from rising again when the estimate wobbles
            // between frames.
            machine.descenteVue = Math.max(machine.descenteVue, cible);
        }
        return machine.descenteVue;
    }

    /** Tourne autour du pivot de l'angle donné, en cumulant la même rotation dans la
     *  matrice du bras — qui sert ensuite à placer l'outil. */
    private static void tournerAutour(PoseStack pose, Matrix4f bras, Axis axe, float degres,
                                      float px, float py, float pz, int quel) {
        pose.m_252880_(px, py, pz);
        pose.m_252781_(axe.m_252977_(degres));
        pose.m_252880_(-px, -py, -pz);
        float rad = (float) Math.toRadians(degres);
        bras.translate(px, py, pz);
        switch (quel) {
            case 0 -> bras.rotateY(rad);
            case 1 -> bras.rotateX(rad);
            default -> bras.rotateZ(rad);
        }
        bras.translate(-px, -py, -pz);
    }

    /** Les copeaux et étincelles jaillissent de la pointe pendant la coupe. */
    private void copeaux(Fraiseuse5AxesBlockEntity machine, BlockState etat, Matrix4f bras) {
        Level monde = machine.m_58904_();
        long tick = monde.m_46467_();
        // Rendering runs every frame but particles spawn at most once per game tick, so the rate
        // does not depend on frame rate.
        if (machine.derniersCopeaux == tick) return; // une seule salve par tick
        machine.derniersCopeaux = tick;

        // The tip is placed with the arm matrix built by tournerAutour, in model space. versMonde
        // then turns it into world coordinates.
        Vector3f pointe = bras.transformPosition(new Vector3f(BRAS_X, POINTE_Y, BRAS_Z));
        Vec3 p = GenerateurBlock.versMonde(machine.m_58899_(), etat, pointe.x, pointe.y, pointe.z);
        RandomSource hasard = monde.f_46441_;
        if (hasard.m_188503_(2) == 0) {
            monde.m_7106_(new ItemParticleOption(ParticleTypes.f_123752_,
                            new ItemStack(Atelier.BLOC_D_ACIER_OBJET.get())),
                    p.f_82479_, p.f_82480_, p.f_82481_, (hasard.m_188500_() - 0.5) * 0.12, 0.05, (hasard.m_188500_() - 0.5) * 0.12);
        }
        if (hasard.m_188503_(3) == 0) {
            monde.m_7106_(ParticleTypes.f_175830_,
                    p.f_82479_, p.f_82480_, p.f_82481_, (hasard.m_188500_() - 0.5) * 0.08, 0.02, (hasard.m_188500_() - 0.5) * 0.08);
        }
    }

    /** L'objet produit, la barre d'avancement et le texte de l'écran. */
    private void afficher(Minecraft jeu, Fraiseuse5AxesBlockEntity machine, PoseStack pose,
                          MultiBufferSource tampons, int lumiere, int recouvrement, boolean marche) {
        // Éclairage minimal pour que l'écran reste lisible dans le noir.
        int vif = Math.max(lumiere, LightTexture.m_109885_(12, 12));
        String blocage = machine.blocage();

        pose.m_85836_();
        // The item sits just in front of the screen and is turned to face outward. It is flattened
        // on Z so it reads as a picture.
        pose.m_252880_(-0.37799996f, 2.163f + 0.0f, ECRAN_Z - EPAISSEUR);
        pose.m_252781_(Axis.f_252436_.m_252977_(180f));
        pose.m_85841_(0.62f, 0.62f, 0.02f);
        jeu.m_91291_().m_269128_(machine.resultat(), ItemDisplayContext.FIXED,
                vif, recouvrement, pose, tampons, machine.m_58904_(), 0);
        pose.m_85849_();

        pose.m_85836_();
        pose.m_252880_(ECRAN_X, ECRAN_Y, ECRAN_Z - EPAISSEUR);
        // The negative X and Y scale turns the screen into pixel space with Y pointing down, at
        // 1/128 block per pixel.
        pose.m_85841_(-PIXEL, -PIXEL, PIXEL);

        VertexConsumer aplat = tampons.m_6299_(RenderType.m_110458_(BLANC));

        // Barre d'avancement.
        int hautBarre = 150;
        rectangle(pose, aplat, 14, hautBarre, 118, hautBarre + 22, 0xFF0B2C38, vif, recouvrement);
        // Remplissage : une couleur en marche, une autre à l'arrêt.
        int rempli = Math.round(100 * Mth.m_14036_(machine.avancement(), 0f, 1f));
        if (rempli > 0) {
            rectangle(pose, aplat, 19, hautBarre + 5, 19 + rempli, hautBarre + 17,
                    marche ? 0xFF7DF9FF : 0xFF5AE08A, vif, recouvrement);
        }

        // Avancement en pourcentage, ou bien le motif de l'arrêt quand il y en a un.
        String texte = blocage != null
                ? Component.m_237115_("ecran.moreindustry_workshop." + blocage).getString()
                : Math.round(machine.avancement() * 100) + " %";
        Font police = jeu.f_91062_;
        pose.m_85836_();
        // Le gros pourcentage remplit l'écran, le motif d'arrêt reste à sa taille normale.
        float echelleTexte = blocage == null ? 2f : 1f;
        // Centres the text horizontally across the 132-pixel screen, counting the text scale.
        // Example: 20 pixels of text at scale 2 starts at (132 − 40) / 2 = 46.
        pose.m_252880_((ECRAN_LARGEUR - police.m_92895_(texte) * echelleTexte) / 2f, hautBarre + 34, 0);
        pose.m_85841_(echelleTexte, echelleTexte, 1f);
        police.m_271703_(texte, 0, 0, 0xFFFFFF, false, pose.m_85850_().m_252922_(),
                tampons, Font.DisplayMode.NORMAL, 0, vif);
        pose.m_85849_();
        pose.m_85849_();
    }

    private void rectangle(PoseStack pose, VertexConsumer vers, float x0, float y0, float x1, float y1,
                           int argb, int lumiere, int recouvrement) {
        Matrix4f m = pose.m_85850_().m_252922_();
        sommet(vers, m, pose, x0, y1, 0, 1, argb, lumiere, recouvrement);
        sommet(vers, m, pose, x1, y1, 1, 1, argb, lumiere, recouvrement);
        sommet(vers, m, pose, x1, y0, 1, 0, argb, lumiere, recouvrement);
        sommet(vers, m, pose, x0, y0, 0, 0, argb, lumiere, recouvrement);
    }

    private void sommet(VertexConsumer vers, Matrix4f m, PoseStack pose, float x, float y, float u, float v,
                        int argb, int lumiere, int recouvrement) {
        // ARGB is unpacked into red, green, blue and alpha bytes. Example: 0xFF0B2C38 gives 11,
        // 44, 56, 255.
        vers.m_252986_(m, x, y, 0)
                .m_6122_((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, (argb >>> 24) & 0xFF)
                .m_7421_(u, v)
                .m_86008_(recouvrement)
                .m_85969_(lumiere)
                .m_252939_(pose.m_85850_().m_252943_(), 0, 0, -1)
                .m_5752_();
    }

    /**
     * Position du programme au temps donné : les sept valeurs interpolées entre l'étape
     * précédente et la courante (linéairement en coupe, en smoothstep sinon), puis un dernier
     * terme qui vaut 1 pendant une coupe.
     */
    private static float[] programme(float temps) {
        float total = 0;
        for (float[] etape : PROGRAMME) total += etape[7] + PAUSE;
        // The remainder stays below total, so the loop below always stops on a valid step index.
        float t = temps % total;
        int i = 0;
        while (t >= PROGRAMME[i][7] + PAUSE) { t -= PROGRAMME[i][7] + PAUSE; i++; }
        // For the first step, the previous step wraps around to the last one, so the cycle joins
        // without a jump.
        float[] depart = PROGRAMME[(i + PROGRAMME.length - 1) % PROGRAMME.length];
        float[] cible = PROGRAMME[i];
        // During the pause after a step, part is held at 1, so the arm rests on the target values.
        float part = Math.min(1, t / cible[7]);
        boolean passe = cible[8] > 0;
        // Smoothstep 3k² − 2k³ eases moves in and out. Example: part 0.25 gives 0.156. Cutting
        // moves stay linear so the feed is steady.
        float k = passe ? part : part * part * (3 - 2 * part);
        float[] p = new float[8];
        for (int n = 0; n < 7; n++) p[n] = depart[n] + (cible[n] - depart[n]) * k;
        // The cutting flag is set only while a cutting step is still moving, never during its
        // pause.
        p[7] = passe && part < 1 ? 1 : 0;
        return p;
    }

    /** Une ondulation périodique ramenée à peu près dans [-1, 1]. */
    private static float onde(float temps, float vite, float lent) {
        // The weighted sum peaks at 1.6, so dividing by 1.6 keeps it within [-1, 1].
        return (Mth.m_14031_(temps * vite) + 0.6f * Mth.m_14031_(temps * lent + 1.3f)) / 1.6f;
    }

    private void piece(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                       int lumiere, int recouvrement, ResourceLocation quel, float dx, float dy, float dz) {
        pose.m_85836_();
        pose.m_252880_(dx, dy, dz);
        dessiner(jeu, pose, sommets, etat, lumiere, recouvrement, quel);
        pose.m_85849_();
    }

    private void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
                          int lumiere, int recouvrement, ResourceLocation quel) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        // A model that is not loaded resolves to the missing model, and it is then silently
        // skipped.
        if (modele == jeu.m_91304_().m_119409_()) return;
        jeu.m_91289_().m_110937_().renderModel(
                pose.m_85850_(), sommets, etat, modele, 1f, 1f, 1f, lumiere, recouvrement,
                ModelData.EMPTY, RenderType.m_110463_());
    }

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
        // The machine stays visible up to 64 blocks away.
        return 64;
    }
}
