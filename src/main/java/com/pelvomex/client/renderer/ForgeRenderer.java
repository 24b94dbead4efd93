/*
 * Draws the moving and changing parts of a forge block entity every frame, on top of its block
 * model. The render method reads the forge's state: phase, progress, metal colour, iron, lava and
 * water amounts, and the mould in use. It turns the pose to match the block's FACING. It then
 * draws three kinds of geometry: standalone baked models (the trapdoor, moulds, glass and
 * radiation cone), hand-built quads (bath, lava, water, ingots, cast block, pour streams, screen
 * and glow), and disc fans. Every hand-built shape ends in sommet. The trapdoor angle is computed
 * once and passed to pivoter, so the mould and its contents swing with the door. Opaque buffers
 * are filled before translucent ones, and the glass is drawn last. The same method also spawns
 * particles at most once per game tick.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.block.ForgeBlock;
import com.pelvomex.block.Metal;
import com.pelvomex.block.entity.ForgeBlockEntity;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Rendu du bloc-forge.
 *
 * <p>La trappe, le moule et les vitres viennent de modèles autonomes ; le métal, la lave, l’eau,
 * les jets et l’écran sont dessinés ici en géométrie simple.
 */
public class ForgeRenderer implements BlockEntityRenderer<ForgeBlockEntity> {

    /** Trappe articulée, ouverte pendant l’extraction. */
    public static final ResourceLocation TRAPPE = autonome("forge_trappe");
    /** Moule à lingots. */
    public static final ResourceLocation MOULE = autonome("forge_moule");
    /** Moules des blocs (petit, moyen, gros). */
    public static final ResourceLocation[] MOULES = {
        autonome("forge_moule_petit"), autonome("forge_moule_moyen"), autonome("forge_moule_gros")};
    /** Modèles des blocs moulés (petit, moyen, gros). */
    public static final ResourceLocation[] BLOCS = {
        autonome("forge_bloc_petit"), autonome("forge_bloc_moyen"), autonome("forge_bloc_gros")};
    /** Vitres, dessinées en translucide. */
    public static final ResourceLocation VITRES = autonome("forge_vitres");
    /** Cône d’irradiation. */
    public static final ResourceLocation RADIATION = autonome("forge_radiation");

    /** Hauteur du premier anneau du cône d’irradiation. */
    private static final float ANNEAU_BAS = 1.3125F;
    /** Pas vertical d’un anneau du cône. */
    private static final float ANNEAU_PAS = 0.0625F;

    /** Textures de l’atlas des blocs. */
    private static final ResourceLocation FER_FONDU = new ResourceLocation("moreindustry_workshop", "block/fer_fondu");
    /**
     * Vanilla block-atlas sprites, resolved through the block atlas lookup at render time.
     */
    private static final ResourceLocation LAVE = new ResourceLocation("block/lava_still");
    private static final ResourceLocation EAU = new ResourceLocation("block/water_still");
    private static final ResourceLocation ACIER = new ResourceLocation("block/iron_block");
    /** Texture de lueur du foyer. */
    private static final ResourceLocation LUEUR =
            new ResourceLocation("moreindustry_workshop", "textures/block/forge_lueur.png");
    /** Texture unie, pour l’écran (un rectangle réglé par sa teinte). */
    private static final ResourceLocation BLANC =
            new ResourceLocation("moreindustry_workshop", "textures/block/blanc.png");

    /**
     * Centre of the molten bath disc in block-local X and Z.
     */
    private static final float SEAU_X = 0.5F;
    private static final float SEAU_Z = 0.5F;
    /**
     * Radius of the bath disc; the disc is drawn only while the forge holds iron.
     */
    private static final float BAIN_RAYON = 0.39F;
    private static final float BORD_SEAU = 2.38F;
    /**
     * X span of the lava quad. Its top goes from LAVE_Y0 up to LAVE_Y1 as the fill rises, because
     * LAVE_Y0 plus the 0.563 span used in render equals LAVE_Y1.
     */
    private static final float LAVE_X0 = 0.469F;
    private static final float LAVE_X1 = 0.844F;
    private static final float LAVE_Y0 = 0.031F;
    private static final float LAVE_Y1 = 0.594F;
    /**
     * Z plane of the lava quad; its normal points toward −Z.
     */
    private static final float LAVE_Z = 0.153F;
    /** Hublot du foyer. */
    private static final float HUBLOT_Y = 0.500F;
    /**
     * Z plane and radius of the lava disc behind the porthole.
     */
    private static final float HUBLOT_Z = 0.941F;
    private static final float HUBLOT_RAYON = 0.215F;
    /** Charnière et amplitude d’ouverture de la trappe (en degrés, autour de l’axe Z). */
    private static final float CHARNIERE_X = 1.438F;
    /**
     * Hinge height. CHARNIERE_X and CHARNIERE_Y together give the point that pivoter turns about.
     */
    private static final float CHARNIERE_Y = 0.400F;
    /**
     * Fully open angle in degrees. The sign is negative, so opening turns the door in the negative
     * direction about Z. angleTrappe scales this value by an eased factor from 0 to 1.
     */
    private static final float OUVERTURE = -68F;

    /** Emprise d’un lingot en X. */
    private static final float LINGOT_X0 = 1.625F;
    /**
     * Right edge of every ingot box; the left edge is LINGOT_X0.
     */
    private static final float LINGOT_X1 = 1.812F;
    /** Hauteur et demi-largeur d’un lingot. */
    private static final float LINGOT_HAUTEUR = 0.063F;
    /**
     * Half the ingot width along Z, centred on each entry of ForgeBlockEntity.LINGOTS_Z.
     */
    private static final float LINGOT_DEMI = 0.03125F;

    /** Cavité de chaque moule à bloc, dans le bloc non tourné. */
    private static final float[][] CAVITE = {
        /*   x0,     x1,    z0,    z1 */
        {1.625F, 1.812F, 0.344F, 0.656F}, // petit moule
        {1.594F, 1.844F, 0.281F, 0.719F}, // moule moyen
        {1.562F, 1.875F, 0.219F, 0.781F}, // gros moule
    };
    /** Épaisseur du bloc moulé. */
    private static final float BLOC_EPAISSEUR = 0.0625F;
    /** Marge des jets contre le bord de la cavité. */
    private static final float BORD_CAVITE = 0.04F;

    /** Becs verseurs des jets. */
    private static final float BEC_X = 1.656F;
    /**
     * Spout height. Each stream starts at (BEC_X, BEC_Y, BECS_Z[i]), one spout per ingot index 0
     * to 3.
     */
    private static final float BEC_Y = 0.600F;
    private static final float[] BECS_Z = {0.3065F, 0.4315F, 0.5565F, 0.6815F};
    private static final float EAU_MARGE = 0.030F;
    /**
     * Water volume bounds in X and Z. Six quads drawn over this box make up the basin water.
     */
    private static final float EAU_X0 = 1.5139999F;
    private static final float EAU_X1 = 1.923F;
    private static final float EAU_Z0 = 0.171F;
    private static final float EAU_Z1 = 0.82900006F;
    /**
     * Surface height of a full basin: FOND_BASSIN plus the 0.24 span used in render gives 0.34.
     */
    private static final float EAU_Y = 0.340F;
    /**
     * Basin floor. The water's bottom quad sits here, and falling ingots and blocks stop here.
     */
    private static final float FOND_BASSIN = 0.100F;

    /** Écran du panneau numérique. */
    private static final float ECRAN_X0 = 0.100F;
    /**
     * Screen background rectangle. The fill bars are drawn at Z 0.018, just in front of this 0.019
     * plane along the −Z normal, so they do not overlap in depth with the background.
     */
    private static final float ECRAN_X1 = 0.287F;
    private static final float ECRAN_Y0 = 0.484F;
    private static final float ECRAN_Y1 = 0.609F;
    private static final float PANNEAU_Z = 0.019F;
    /** Les trois colonnes de voyants : blocage, chauffe, coulée ; et leurs rangées. */
    private static final float[] VOYANTS_X = {0.1345F, 0.1965F, 0.2595F};
    /**
     * Row heights shared by all three indicator columns; a lit column draws one square at each
     * row.
     */
    private static final float[] VOYANTS_Y = {0.125F, 0.1875F, 0.250F};
    private static final float VOYANTS_Z = 0.023F;

    /**
     * Packed light value passed instead of the incoming light, so self-lit parts (molten metal,
     * lava, screen, cone, glow) keep the same brightness whatever the block's lighting.
     */
    private static final int PLEIN_JOUR = 0x00F000F0;

    /**
     * The context is not kept; all other inputs come from static fields or from the block entity
     * passed to each render call.
     */
    public ForgeRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    /**
     * Builds a standalone model id under the mod namespace with a "block/" prefix. For example,
     * "forge_vitres" becomes moreindustry_workshop:block/forge_vitres.
     */
    private static ResourceLocation autonome(String nom) {
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    /**
     * Per-frame entry point. Every pose push below is matched by a pop before returning. The outer
     * push holds the facing rotation, and nested pushes hold the door pivot. Unbalanced pushes
     * would leave a distorted matrix for later renderers.
     */
    @Override
    public void m_6922_(ForgeBlockEntity forge, float partiel, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        // The FACING check guards the property read at 155, and the level check guards the time
        // and particle calls below; either failure draws nothing.
        BlockState etat = forge.m_58900_();
        if (!etat.m_61138_(ForgeBlock.FACING) || forge.m_58904_() == null) {
            return;
        }
        Minecraft jeu = Minecraft.m_91087_();
        // Game time is wrapped to 0–71999 before partial ticks are added. This keeps the float
        // small enough to keep fractional precision for the sine animations. The animations jump
        // once per wrap.
        float temps = forge.m_58904_().m_46467_() % 72000 + partiel;
        int phase = forge.phase();
        // Phase progress for this frame, with partial ticks folded in. It drives every phase
        // animation below.
        float avance = forge.avanceVue(partiel);
        // Computed once so that the mould model, ingots, cast block and cooling glow all use the
        // same door angle.
        float angle = angleTrappe(phase, avance);

        // Outer push: the facing rotation applies to everything until the pop at 264.
        pose.m_85836_();
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        // angleDuMeuble turns FACING into a Y angle of 0, 90, 180 or 270. The 0.5 offsets on both
        // sides make the rotation turn about the block's centre, not its corner.
        pose.m_252931_(BlockModelRotation.m_119153_(0, angleDuMeuble(etat.m_61143_(ForgeBlock.FACING)))
                .m_6189_().m_252783_());
        pose.m_252880_(-0.5F, -0.5F, -0.5F);

        // One buffer shared by the door model and the mould model.
        VertexConsumer modeles = tampons.m_6299_(Sheets.m_110790_());

        // La trappe et le moule, pivotés ensemble autour de la charnière.
        pose.m_85836_();
        // The door and mould share one pivot, so they open as one part.
        pivoter(pose, angle);
        dessiner(jeu, pose, modeles, etat, lumiere, recouvrement, TRAPPE);
        // Couleur du métal en fusion (pleine opacité), réutilisée pour le bain et les jets.
        int chaud = 0xFF000000 | forge.metal().fondu();
        // Le moule : à lingots ou à bloc.
        int moule = forge.moule();
        // No mould means no mould model. The lingots value selects MOULE. Any other value indexes
        // MOULES by moule − 1, so block moulds must be 1, 2 or 3 (small, medium, large).
        if (moule != ForgeBlockEntity.MOULE_AUCUN) {
            dessiner(jeu, pose, modeles, etat, lumiere, recouvrement,
                    moule == ForgeBlockEntity.MOULE_LINGOTS ? MOULE : MOULES[moule - 1]);
        }
        // Pops the door pivot only; the facing rotation is still in effect.
        pose.m_85849_();

        // Sprites are looked up on every frame, so atlas changes are picked up without any cached
        // state.
        Function<ResourceLocation, TextureAtlasSprite> atlas =
                jeu.m_91258_(TextureAtlas.f_118259_);
        TextureAtlasSprite fer = atlas.apply(FER_FONDU);
        TextureAtlasSprite lave = atlas.apply(LAVE);
        TextureAtlasSprite eau = atlas.apply(EAU);
        TextureAtlasSprite acier = atlas.apply(ACIER);
        // Opaque block-atlas buffer for the bath, lava, ingots, cast block and streams.
        VertexConsumer opaque = tampons.m_6299_(
                RenderType.m_110458_(TextureAtlas.f_118259_));

        if (forge.fer() > 0) {
            // The disc height follows niveauBain, so the bath surface rises with the forge's
            // level.
            disqueHorizontal(opaque, pose, fer, SEAU_X, forge.niveauBain(), SEAU_Z, BAIN_RAYON,
                    chaud, PLEIN_JOUR, recouvrement);
        }

        if (forge.lave() > 0) {
            // Fill fraction capped at 1. For example, half of LAVE_MAX gives part 0.5 and a top at
            // 0.031 + 0.2815 = 0.3125.
            float part = Math.min(1F, forge.lave() / (float) ForgeBlockEntity.LAVE_MAX);
            float haut = LAVE_Y0 + 0.56299996F * part;
            quadZ(opaque, pose, lave, LAVE_X0, LAVE_Y0, LAVE_X1, haut, LAVE_Z, -1F, 0xFFFFFFFF,
                    PLEIN_JOUR, recouvrement);
            // The porthole lava disc is drawn at full size whenever any lava is present; only the
            // side quad scales with the amount.
            disqueFace(opaque, pose, lave, 0.5F, 0.5F, HUBLOT_Z, HUBLOT_RAYON, PLEIN_JOUR,
                    recouvrement);
        }

        // Le métal dans le moule : lingots ou bloc.
        if (moule == ForgeBlockEntity.MOULE_LINGOTS) {
            // The mould value picks ingots or a cast block. Nothing is drawn inside the mould when
            // no mould is set.
            lingots(opaque, pose, fer, acier, phase, avance, angle, lumiere, recouvrement);
        } else if (moule != ForgeBlockEntity.MOULE_AUCUN) {
            // The metal passed here comes from forge.coule(), so the cast block's colours can
            // differ from those of the bath metal.
            blocCoule(opaque, pose, fer, acier, forge.coule(), moule, phase, avance, angle,
                    lumiere, recouvrement);
        }
        if (phase == ForgeBlockEntity.COULEE) {
            // Streams are drawn only during the pour phase, and only while each stream's fill is
            // below 95%.
            jets(opaque, pose, fer, moule, chaud, avance, temps, recouvrement);
        }

        // Translucent buffer for the cooling glow and the water.
        VertexConsumer translucide = tampons.m_6299_(
                RenderType.m_110473_(TextureAtlas.f_118259_));
        // Pendant le refroidissement, une lueur translucide s’estompe sur les lingots.
        if (phase == ForgeBlockEntity.REFROIDISSEMENT && moule == ForgeBlockEntity.MOULE_LINGOTS) {
            // Heat goes from 1 to 0 over DUREE_REFROIDISSEMENT.
            float chaleur = 1F - avance / ForgeBlockEntity.DUREE_REFROIDISSEMENT;
            // Alpha stays at 235 while heat × 1.3 ≥ 1, which is the first 23% of cooling, then
            // fades to 0. For example, heat 0.5 gives 0.65 × 235 = 152.
            int alpha = (int) (Mth.m_14036_(chaleur * 1.3F, 0F, 1F) * 235F);
            pose.m_85836_();
            // The glow swings with the door, like the ingots it covers.
            pivoter(pose, angle);
            for (float z : ForgeBlockEntity.LINGOTS_Z) {
                // Each glow box is 0.002 larger than its ingot on every side, so it wraps the
                // ingot without overlapping its faces in depth.
                boite(translucide, pose, fer, 1.623F, 1.814F, 0.404F, 0.47100002F,
                        z - LINGOT_DEMI - 0.002F, z + LINGOT_DEMI + 0.002F, alpha << 24 | 0xFFFFFF,
                        PLEIN_JOUR, recouvrement);
            }
            pose.m_85849_();
        }

        // L’eau du bassin, dont la surface ondule légèrement.
        if (forge.eau() > 0) {
            // The fill fraction sets the water level, and a ±0.004 sine adds a slow ripple. For
            // example, a full basin with a zero sine gives 0.1 + 0.24 = 0.34.
            float part = Math.min(1F, forge.eau() / (float) ForgeBlockEntity.EAU_MAX);
            float surface = FOND_BASSIN + 0.24000001F * part
                    + 0.004F * Mth.m_14031_(temps * 0.12F);
            // Fixed translucent blue ARGB tint applied to all six water faces.
            int bleu = 0xB43F76E4;
            quadY(translucide, pose, eau, EAU_X0, EAU_Z0, EAU_X1, EAU_Z1, surface, bleu, lumiere,
                    recouvrement);
            // The bottom face sits at the basin floor and also faces up, so it shows through the
            // translucent top.
            quadY(translucide, pose, eau, EAU_X0, EAU_Z0, EAU_X1, EAU_Z1, FOND_BASSIN, bleu, lumiere,
                    recouvrement);
            // The four side walls rise from the floor to the current rippling surface, so they
            // stay flush with the top quad.
            quadZ(translucide, pose, eau, EAU_X0, FOND_BASSIN, EAU_X1, surface, EAU_Z0, -1F, bleu,
                    lumiere, recouvrement);
            quadZ(translucide, pose, eau, EAU_X0, FOND_BASSIN, EAU_X1, surface, EAU_Z1, 1F, bleu,
                    lumiere, recouvrement);
            quadX(translucide, pose, eau, EAU_Z0, FOND_BASSIN, EAU_Z1, surface, EAU_X0, -1F, bleu,
                    lumiere, recouvrement);
            quadX(translucide, pose, eau, EAU_Z0, FOND_BASSIN, EAU_Z1, surface, EAU_X1, 1F, bleu,
                    lumiere, recouvrement);
        }

        // L’écran numérique : le niveau du bain, l’avancée du cycle et les voyants.
        panneau(tampons.m_6299_(RenderType.m_110458_(BLANC)),
                pose, forge, phase, avance, temps, recouvrement);

        // Le cône d’irradiation.
        radiations(jeu, pose, tampons.m_6299_(
                RenderType.m_234338_(TextureAtlas.f_118259_)), forge, temps, recouvrement);

        // La lueur du bain, puis les vitres.
        if (forge.fer() > 0) {
            // The bath glow is drawn only when iron is present; it sits just above niveauBain.
            lueur(tampons.m_6299_(RenderType.m_234338_(LUEUR)), pose, forge.niveauBain(), temps, recouvrement);
        }
        // The glass is drawn after everything else, through its own render type, so the
        // translucent contents behind it are already in their buffers.
        BakedModel vitres = jeu.m_91304_().getModel(VITRES);
        if (vitres != jeu.m_91304_().m_119409_()) {
            jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(),
                    tampons.m_6299_(TypesDeRendu.VITRE.apply(TextureAtlas.f_118259_)),
                    etat, vitres, 1F, 1F, 1F, lumiere, recouvrement, ModelData.EMPTY,
                    RenderType.m_110466_());
        }
        // Closes the outer push from 153.
        pose.m_85849_();

        // Les particules : une fois par tick de jeu, depuis le rendu.
        long tick = forge.m_58904_().m_46467_();
        // The field on the block entity stores the last game tick that spawned particles. When
        // several frames render within one tick, only the first one spawns them. The particles use
        // the level's own random source.
        if (forge.dernieresParticules != tick) {
            forge.dernieresParticules = tick;
            ForgeBlock.particules(forge.m_58904_(), forge.m_58899_(), etat, forge,
                    forge.m_58904_().f_46441_);
        }
    }

    // --- Le cône d’irradiation -------------------------------------------------------------------

    /**
     * Teinte chaque anneau du cône selon une onde qui monte le long du faisceau ; le cône reste
     * sombre quand la forge ne chauffe pas.
     */
    private void radiations(Minecraft jeu, PoseStack pose, VertexConsumer v,
            ForgeBlockEntity forge, float temps, int recouvrement) {
        // If the cone model is missing (it equals the missing-model instance), nothing is drawn.
        BakedModel modele = jeu.m_91304_().getModel(RADIATION);
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        // The cone is lit only when the bath holds iron and blocage is not 1. Otherwise every quad
        // gets the fixed dark tint.
        boolean chauffe = forge.fer() > 0 && forge.blocage() != 1;
        // Intensité selon la quantité de fer dans le bain.
        float chaleur = 0.45F + 0.55F * Math.min(1F, forge.fer() / (float) ForgeBlockEntity.FER_MAX);
        // A fixed seed keeps the quad query repeatable from frame to frame.
        RandomSource hasard = RandomSource.m_216335_(42L);
        // Querying the null side and all six directions collects every quad of the model, whether
        // or not it is culled.
        for (Direction cote : new Direction[]{null, Direction.UP, Direction.DOWN, Direction.NORTH,
                Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            for (BakedQuad face : modele.getQuads(null, cote, hasard, ModelData.EMPTY, null)) {
                // The raw vertex data is read as ints. Index 1 is read as a float and taken as the
                // Y of the quad's first corner.
                int[] sommets = face.m_111303_();
                float y = Float.intBitsToFloat(sommets[1]);
                // Converts height to a ring index. For example, y = 1.5 gives (1.5 − 1.3125) /
                // 0.0625 = 3.
                int anneau = Math.round((y - ANNEAU_BAS) / ANNEAU_PAS);
                if (!chauffe) {
                    v.putBulkData(pose.m_85850_(), face, 0.07F, 0.07F, 0.08F, 0.85F,
                            PLEIN_JOUR, recouvrement, false);
                    continue;
                }
                // Une onde monte le long du faisceau ; chaque anneau scintille à son propre rythme.
                float onde = Mth.m_14031_(temps * 0.14F - anneau * 0.55F);
                // Only the positive half of the wave lights a ring, and cubing it sharpens the
                // crest. For example, onde 0.5 gives 0.125.
                float eclat = onde <= 0F ? 0F : onde * onde * onde;
                // The flicker only scales brightness between 0.7 and 1, and each ring has its own
                // phase.
                float scintille = 0.85F + 0.15F * Mth.m_14031_(temps * 0.9F + anneau * 2.3F);
                float vif = Mth.m_14036_(eclat * chaleur * scintille, 0F, 1F);
                // Du rouge sombre à l’orangé ; le bleu reste fixe.
                float rouge = Mth.m_14179_(vif, 0.55F, 1F);
                float vert = Mth.m_14179_(vif, 0.10F, 0.62F);
                v.putBulkData(pose.m_85850_(), face, rouge, vert, 0.06F, 0.85F,
                        PLEIN_JOUR, recouvrement, false);
            }
        }
    }

    // --- La trappe ---------------------------------------------------------------------------------

    /** Angle courant de la trappe : fermée hors extraction ; en phase 3, elle s’ouvre puis se referme. */
    private static float angleTrappe(int phase, float avance) {
        // The door moves only during TREMPE and is closed in every other phase.
        if (phase != ForgeBlockEntity.TREMPE) {
            return 0F;
        }
        // Normalises progress over 60 ticks. Opening takes the first 30%, the door stays open to
        // 65%, then it closes over the last 35%. For example, avance 9 gives t 0.15, factor
        // lisse(0.5) = 0.5, angle −34°. Avance 48 gives t 0.8, factor 1 − lisse(0.43) ≈ 0.61,
        // angle ≈ −41°.
        float t = avance / 60F;
        float ouverte;
        if (t < 0.30F) {
            ouverte = lisse(t / 0.30F);
        } else if (t < 0.65F) {
            ouverte = 1F;
        } else {
            ouverte = 1F - lisse((t - 0.65F) / 0.35F);
        }
        return OUVERTURE * ouverte;
    }

    /**
     * Smoothstep on a value clamped to 0–1: 0 gives 0, 0.5 gives 0.5, 1 gives 1, with zero slope
     * at both ends.
     */
    private static float lisse(float t) {
        t = Mth.m_14036_(t, 0F, 1F);
        return t * t * (3F - 2F * t);
    }

    /** Fait pivoter la pose autour de la charnière de la trappe. */
    private static void pivoter(PoseStack pose, float angle) {
        // A closed door skips the three pose calls; the result would be the same without this
        // early return.
        if (angle == 0F) {
            return;
        }
        // Moves to the hinge, turns about Z, and moves back, so the pivot is the hinge line and
        // not the origin.
        pose.m_252880_(CHARNIERE_X, CHARNIERE_Y, 0F);
        pose.m_252781_(Axis.f_252403_.m_252977_(angle));
        pose.m_252880_(-CHARNIERE_X, -CHARNIERE_Y, 0F);
    }

    // --- Le bloc moulé -----------------------------------------------------------------------------

    /**
     * Dessine, selon la phase, le bloc coulé dans le moule affiché : remplissage, refroidissement
     * puis chute dans le bassin.
     */
    private void blocCoule(VertexConsumer v, PoseStack pose, TextureAtlasSprite fer,
            TextureAtlasSprite acier, Metal metal, int moule, int phase, float avance, float angle,
            int lumiere, int recouvrement) {
        // Cavity bounds for mould 1, 2 or 3; any other value would index past the table.
        float[] cavite = CAVITE[moule - 1];
        // The block's top matches the ingots' top height, and its bottom is one block thickness
        // below.
        float haut = 0.469F;
        float bas = haut - BLOC_EPAISSEUR;
        int chaud = 0xFF000000 | metal.fondu();
        // Colours from the cast metal with alpha forced to full: molten while hot, normal colour
        // once cold.
        int froid = 0xFF000000 | metal.couleur();

        switch (phase) {
            case ForgeBlockEntity.COULEE -> {
                // Le métal en fusion remplit le moule.
                float rempli = Mth.m_14036_(avance / 160F, 0F, 1F);
                if (rempli <= 0F) {
                    return;
                }
                pose.m_85836_();
                pivoter(pose, angle);
                boite(v, pose, fer, cavite[0], cavite[1], bas, bas + BLOC_EPAISSEUR * rempli,
                        cavite[2], cavite[3], chaud, PLEIN_JOUR, recouvrement);
                pose.m_85849_();
            }
            case ForgeBlockEntity.REFROIDISSEMENT -> {
                float chaleur = 1F - avance / ForgeBlockEntity.DUREE_REFROIDISSEMENT;
                // The block stays fully at the hot colour until heat drops to 1 / 1.4 ≈ 0.71, then
                // blends linearly to the cold colour.
                int couleur = melange(froid, chaud, Mth.m_14036_(chaleur * 1.4F, 0F, 1F));
                pose.m_85836_();
                pivoter(pose, angle);
                boite(v, pose, acier, cavite[0], cavite[1], bas, haut, cavite[2], cavite[3],
                        couleur, chaleur > 0.15F ? PLEIN_JOUR : lumiere, recouvrement);
                pose.m_85849_();
            }
            case ForgeBlockEntity.TREMPE -> {
                float t = avance / 60F;
                // While the door opens (t < 0.30) the block stays in the cavity and swings with
                // the door.
                if (t < 0.30F) {
                    pose.m_85836_();
                    pivoter(pose, angle);
                    boite(v, pose, acier, cavite[0], cavite[1], bas, haut, cavite[2], cavite[3],
                            froid, lumiere, recouvrement);
                    pose.m_85849_();
                } else if (t < 0.96F) {
                    // Même chute que les lingots : il glisse puis tombe au bassin.
                    float chute = Mth.m_14036_((t - 0.30F) / 0.35F, 0F, 1F);
                    // Accélération quadratique puis lissage jusqu’au fond du bassin.
                    float descente = chute < 0.3F
                            ? 0.22F * (chute / 0.3F) * (chute / 0.3F)
                            : 0.22F + 0.78F * lisse((chute - 0.3F) / 0.7F);
                    // Scales the descent so the block's bottom lands exactly on FOND_BASSIN. This
                    // fall is drawn without the door pivot.
                    float dy = -(bas - FOND_BASSIN) * descente;
                    // The sideways slide of 0.1 is complete once chute reaches 2/3.
                    float dx = 0.1F * lisse(chute * 1.5F);
                    // From t = 0.96 onward (avance 57.6 and above) neither branch draws the block,
                    // so it disappears from the basin.
                    boite(v, pose, acier, cavite[0] + dx, cavite[1] + dx, bas + dy, haut + dy,
                            cavite[2], cavite[3], froid, lumiere, recouvrement);
                }
            }
            default -> {
                // Autres phases : rien.
            }
        }
    }

    // --- Les lingots -------------------------------------------------------------------------------

    /**
     * Dessine, selon la phase, les quatre lingots : coulée, refroidissement puis chute dans le bassin.
     */
    private void lingots(VertexConsumer v, PoseStack pose, TextureAtlasSprite fer,
            TextureAtlasSprite acier, int phase, float avance, float angle, int lumiere,
            int recouvrement) {
        // Top of the ingot moulds. It matches the cast block height.
        float haut = 0.469F;

        switch (phase) {
            case ForgeBlockEntity.COULEE -> {
                pose.m_85836_();
                pivoter(pose, angle);
                for (int i = 0; i < 4; i++) {
                    // Ingot i fills between i and i + 1 times TICKS_PAR_LINGOT, so the four ingots
                    // fill one after another.
                    float rempli = Mth.m_14036_((avance - i * ForgeBlockEntity.TICKS_PAR_LINGOT) / ForgeBlockEntity.TICKS_PAR_LINGOT, 0F, 1F);
                    if (rempli <= 0F) {
                        continue;
                    }
                    // The box keeps its full height and rises from one ingot height below the top
                    // until its top reaches haut. For example, rempli 0.5 puts its top at 0.469 −
                    // 0.0315.
                    float dessus = haut - LINGOT_HAUTEUR * (1F - rempli);
                    float z = ForgeBlockEntity.LINGOTS_Z[i];
                    // Drawn white, so the molten-iron sprite shows untinted.
                    boite(v, pose, fer, LINGOT_X0, LINGOT_X1, dessus - LINGOT_HAUTEUR, dessus,
                            z - LINGOT_DEMI, z + LINGOT_DEMI, 0xFFFFFFFF, PLEIN_JOUR, recouvrement);
                }
                pose.m_85849_();
            }
            case ForgeBlockEntity.REFROIDISSEMENT -> {
                // Les lingots refroidissent en place.
                float chaleur = 1F - avance / ForgeBlockEntity.DUREE_REFROIDISSEMENT;
                // The same heat ramp as the cast block, but between two fixed colours instead of
                // the metal's colours.
                int couleur = melange(0xFF6E7486, 0xFFFF7A2A,
                        Mth.m_14036_(chaleur * 1.4F, 0F, 1F));
                pose.m_85836_();
                pivoter(pose, angle);
                for (float z : ForgeBlockEntity.LINGOTS_Z) {
                    boite(v, pose, acier, LINGOT_X0, LINGOT_X1,
                            haut - LINGOT_HAUTEUR, haut, z - LINGOT_DEMI, z + LINGOT_DEMI,
                            couleur, chaleur > 0.15F ? PLEIN_JOUR : lumiere, recouvrement);
                }
                pose.m_85849_();
            }
            case ForgeBlockEntity.TREMPE -> {
                float t = avance / 60F;
                // Cold ingots ride the opening door in the fixed cold colour and take the world
                // light.
                if (t < 0.30F) {
                    // Les lingots froids restent dans le moule pendant l’ouverture.
                    pose.m_85836_();
                    pivoter(pose, angle);
                    for (float z : ForgeBlockEntity.LINGOTS_Z) {
                        boite(v, pose, acier, LINGOT_X0, LINGOT_X1,
                                haut - LINGOT_HAUTEUR, haut, z - LINGOT_DEMI, z + LINGOT_DEMI,
                                0xFF6E7486, lumiere, recouvrement);
                    }
                    pose.m_85849_();
                } else if (t < 0.96F) {
                    // Puis ils glissent et tombent au bassin.
                    float chute = Mth.m_14036_((t - 0.30F) / 0.35F, 0F, 1F);
                    float descente = chute < 0.3F
                            ? 0.22F * (chute / 0.3F) * (chute / 0.3F)
                            : 0.22F + 0.78F * lisse((chute - 0.3F) / 0.7F);
                    // The drop distance takes the ingot's bottom from the mould to the basin
                    // floor.
                    float dy = -(haut - LINGOT_HAUTEUR - FOND_BASSIN) * descente;
                    float dx = 0.1F * lisse(chute * 1.5F);
                    for (int i = 0; i < 4; i++) {
                        float z = ForgeBlockEntity.LINGOTS_Z[i];
                        // Un léger décalage propre à chaque lingot.
                        float decale = 0.012F * Mth.m_14031_(i * 2.1F) * chute;
                        boite(v, pose, acier, LINGOT_X0 + dx + decale, LINGOT_X1 + dx + decale,
                                haut - LINGOT_HAUTEUR + dy, haut + dy, z - LINGOT_DEMI,
                                z + LINGOT_DEMI, 0xFF6E7486, lumiere, recouvrement);
                    }
                }
            }
            default -> {
                // Autres phases : rien.
            }
        }
    }

    // --- Les jets de métal -------------------------------------------------------------------------

    /**
     * Dessine les jets de métal en fusion, des becs vers les lingots ou la cavité du moule.
     *
     * <p>Chaque jet est une courbe faite de rubans croisés, visible sous tous les angles.
     */
    private void jets(VertexConsumer v, PoseStack pose, TextureAtlasSprite fer, int moule,
            int teinte, float avance, float temps, int recouvrement) {
        for (int i = 0; i < 4; i++) {
            float rempli = (avance - i * ForgeBlockEntity.TICKS_PAR_LINGOT) / ForgeBlockEntity.TICKS_PAR_LINGOT;
            // A stream shows only while its ingot slot is between 0% and 95% filled. The same
            // staggered timing is also used for block moulds.
            if (rempli <= 0F || rempli >= 0.95F) {
                continue;
            }
            // Default target: the ingot's own X centre and Z, landing on its current top surface.
            float cibleX = 1.72F;
            float cibleZ = ForgeBlockEntity.LINGOTS_Z[i];
            float arrivee = 0.469F - LINGOT_HAUTEUR * (1F - rempli);
            // For block moulds the target moves to the cavity centre in X. Z is clamped inside the
            // cavity, less BORD_CAVITE. For example, in the small mould the outer spouts 0.3065
            // and 0.6815 are clamped to 0.384 and 0.616.
            if (moule != 0) {
                float[] cavite = CAVITE[moule - 1];
                cibleX = (cavite[0] + cavite[1]) / 2F;
                cibleZ = Mth.m_14036_(BECS_Z[i], cavite[2] + BORD_CAVITE, cavite[3] - BORD_CAVITE);
                // For block moulds the landing height follows the 160-tick fill of the block, not
                // the per-ingot fill.
                float part = Mth.m_14036_(avance / 160F, 0F, 1F);
                arrivee = 0.469F - BLOC_EPAISSEUR * (1F - part);
            }
            float ondule = 0.004F * Mth.m_14031_(temps * 0.9F + i * 1.3F);
            // La largeur du ruban ondule légèrement.
            float largeur = 0.014F + 0.004F * Mth.m_14031_(temps * 1.7F + i);
            float[] precedent = null;
            // Six points along the curve give five segments. X moves with √u, so the stream leaves
            // the spout sideways fast. Y falls with u², a ballistic arc. For example, at u = 0.2,
            // X has covered 45% and Y only 4%.
            for (int k = 0; k <= 5; k++) {
                float u = k / 5F;
                float x = BEC_X + (cibleX - BEC_X) * (float) Math.sqrt(u) + ondule * u;
                float y = BEC_Y + (arrivee - BEC_Y) * u * u;
                float z = BECS_Z[i] + (cibleZ - BECS_Z[i]) * u;
                float[] point = {x, y, z, u};
                if (precedent != null) {
                    // The texture offset depends on time, so the texture scrolls along the stream.
                    // v1 is capped at 1 to stay inside the sprite.
                    float v0 = Mth.m_14187_(precedent[3] * 0.8F - temps * 0.05F);
                    float v1 = v0 + 0.16F;
                    // Two ribbons per segment, one widened along X and one along Z, so the stream
                    // has thickness from any viewing angle.
                    ruban(v, pose, fer, precedent, point, largeur, v0, Math.min(1F, v1), true,
                            teinte, recouvrement);
                    ruban(v, pose, fer, precedent, point, largeur, v0, Math.min(1F, v1), false,
                            teinte, recouvrement);
                }
                precedent = point;
            }
        }
    }

    private void ruban(VertexConsumer v, PoseStack pose, TextureAtlasSprite image,
            float[] a, float[] b, float l, float v0, float v1, boolean selonX,
            int teinte, int recouvrement) {
        // The width goes along X or Z. The ribbon stays in the plane between the two points and
        // does not turn toward the camera.
        float ax = selonX ? l : 0F;
        float az = selonX ? 0F : l;
        // Samples only the 6.4–9.6 middle band of the sprite's 16-unit width.
        float u0 = image.m_118367_(6.4F);
        float u1 = image.m_118367_(9.6F);
        float t0 = image.m_118393_(16F * v0);
        float t1 = image.m_118393_(16F * v1);
        // Corners are emitted in a loop order from a to b; all four use an upward normal and the
        // fixed light value.
        sommet(v, pose, a[0] - ax, a[1], a[2] - az, u0, t0, teinte, PLEIN_JOUR, recouvrement, 0F, 1F, 0F);
        sommet(v, pose, a[0] + ax, a[1], a[2] + az, u1, t0, teinte, PLEIN_JOUR, recouvrement, 0F, 1F, 0F);
        sommet(v, pose, b[0] + ax, b[1], b[2] + az, u1, t1, teinte, PLEIN_JOUR, recouvrement, 0F, 1F, 0F);
        sommet(v, pose, b[0] - ax, b[1], b[2] - az, u0, t1, teinte, PLEIN_JOUR, recouvrement, 0F, 1F, 0F);
    }

    // --- L’écran et ses voyants --------------------------------------------------------------------

    /**
     * Le panneau numérique : le fond de l’écran, la barre du bain, la barre du cycle et trois
     * colonnes de voyants.
     */
    private void panneau(VertexConsumer v, PoseStack pose, ForgeBlockEntity forge, int phase,
            float avance, float temps, int recouvrement) {
        // The dark background fills the whole screen rectangle; the bars and indicators are drawn
        // over it.
        rectZ(v, pose, ECRAN_X0, ECRAN_Y0, ECRAN_X1, ECRAN_Y1, PANNEAU_Z, 0xFF0B2230, recouvrement);
        // Full bar length, equal to the screen width minus a margin of about 0.01 on each side.
        float largeur = 0.16700001F;

        // The bath bar is proportional to iron up to FER_MAX and is capped at full.
        float bain = Math.min(1F, forge.fer() / (float) ForgeBlockEntity.FER_MAX);
        if (bain > 0F) {
            rectZ(v, pose, 0.11F, 0.569F, 0.11F + largeur * bain,
                    0.59400004F, 0.018F, 0xFFFF8A1E, recouvrement);
        }

        // Each phase after ATTENTE covers one third of the bar. For example, phase 2 half done
        // gives (1 + 0.5) / 3 = 0.5 and a bar 0.0835 long.
        float cycle = phase == ForgeBlockEntity.ATTENTE
                ? 0F
                : (phase - 1 + Math.min(1F, avance / ForgeBlockEntity.dureePhase(phase))) / 3F;
        if (cycle > 0F) {
            rectZ(v, pose, 0.11F, 0.49899998F, 0.11F + largeur * cycle,
                    0.524F, 0.018F, 0xFF7DF9FF, recouvrement);
        }

        // The blocking indicator blinks by following the sign of a slow sine.
        boolean clignote = Mth.m_14031_(temps * 0.35F) > 0F;
        // The three columns in order: blocking (blinking), heating (also lit during cooling), and
        // casting (lit during COULEE or TREMPE).
        boolean[] allumes = {
            forge.blocage() != 0 && clignote,
            forge.chauffe() || phase == ForgeBlockEntity.REFROIDISSEMENT,
            phase == ForgeBlockEntity.COULEE || phase == ForgeBlockEntity.TREMPE
        };
        int[] couleurs = {
            0xFFFF2A1E,
            0xFFFFE23A,
            0xFF4CFF3A
        };
        for (int c = 0; c < 3; c++) {
            if (!allumes[c]) {
                continue;
            }
            for (float y : VOYANTS_Y) {
                // Each indicator is a 0.026 square centred on its column and row.
                rectZ(v, pose, VOYANTS_X[c] - 0.013F, y - 0.013F, VOYANTS_X[c] + 0.013F, y + 0.013F,
                        VOYANTS_Z, couleurs[c], recouvrement);
            }
        }
    }

    // --- La lueur : halo au ras du bain et voiles qui s’élèvent ------------------------------------

    /**
     * Un halo horizontal juste au-dessus du bain et deux voiles croisés plus haut, dont l’alpha
     * pulse selon plusieurs sinus.
     */
    private void lueur(VertexConsumer v, PoseStack pose, float niveau, float temps,
            int recouvrement) {
        // A base of 0.62 plus two sine terms keeps f roughly between 0.30 and 0.94. The clamp
        // guards the ends.
        float f = 0.62F
                + 0.22F * Mth.m_14031_(temps * 0.37F) * Mth.m_14031_(temps * 0.13F + 1F)
                + 0.10F * Mth.m_14031_(temps * 1.7F);
        f = Mth.m_14036_(f, 0F, 1F);
        // Alpha is f × 200 over a fixed orange. For example, f 0.62 gives alpha 124.
        int halo = ((int) (f * 200F) << 24) | 0xFF9632;
        float r = 0.60F;
        // The halo floats 0.012 above the bath, so it does not overlap the bath surface in depth.
        // Its 0.6 half-size is wider than the bath radius.
        float y = niveau + 0.012F;
        sommet(v, pose, 0.5F - r, y, 0.5F - r, 0F, 0F, halo, PLEIN_JOUR, recouvrement, 0F, 1F, 0F);
        sommet(v, pose, 0.5F - r, y, 0.5F + r, 0F, 1F, halo, PLEIN_JOUR, recouvrement, 0F, 1F, 0F);
        sommet(v, pose, 0.5F + r, y, 0.5F + r, 1F, 1F, halo, PLEIN_JOUR, recouvrement, 0F, 1F, 0F);
        sommet(v, pose, 0.5F + r, y, 0.5F - r, 1F, 0F, halo, PLEIN_JOUR, recouvrement, 0F, 1F, 0F);

        // The veils are a dimmer, redder layer: alpha f × 160.
        int voile = ((int) (f * 160F) << 24) | 0xFF5A1E;
        float bas = 2.13F;
        // The veils grow taller as f rises, and their width l and lean penche sway slowly with
        // time.
        float hautVoile = 2.93F + 0.25F * f;
        float l = 0.50F + 0.04F * Mth.m_14031_(temps * 0.5F);
        float penche = 0.05F * Mth.m_14031_(temps * 0.21F);
        // Two crossed vertical quads, one spread along X and one along Z. The top edge is shifted
        // by penche so the veil leans.
        for (boolean selonX : new boolean[]{true, false}) {
            float ax = selonX ? l : 0F;
            float az = selonX ? 0F : l;
            sommet(v, pose, 0.5F - ax, bas, 0.5F - az, 0F, 1F, voile, PLEIN_JOUR, recouvrement, 0F, 0F, 1F);
            sommet(v, pose, 0.5F + ax, bas, 0.5F + az, 1F, 1F, voile, PLEIN_JOUR, recouvrement, 0F, 0F, 1F);
            sommet(v, pose, 0.5F + ax + penche, hautVoile, 0.5F + az, 1F, 0F, voile, PLEIN_JOUR, recouvrement, 0F, 0F, 1F);
            sommet(v, pose, 0.5F - ax + penche, hautVoile, 0.5F - az, 0F, 0F, voile, PLEIN_JOUR, recouvrement, 0F, 0F, 1F);
        }
    }

    // --- Les formes de base -------------------------------------------------------------------

    /** Disque horizontal en éventail de seize secteurs. */
    private static void disqueHorizontal(VertexConsumer v, PoseStack pose, TextureAtlasSprite image,
            float cx, float y, float cz, float rayon, int couleur, int lumiere, int recouvrement) {
        // Sixteen sectors of 22.5° each make the disc.
        int n = 16;
        for (int k = 0; k < n; k++) {
            float a0 = 6.2831855F * k / n;
            float a1 = 6.2831855F * (k + 1) / n;
            float x0 = cx + rayon * Mth.m_14089_(a0);
            float z0 = cz + rayon * Mth.m_14031_(a0);
            float x1 = cx + rayon * Mth.m_14089_(a1);
            float z1 = cz + rayon * Mth.m_14031_(a1);
            // The sprite's centre maps to the disc centre and its inscribed circle to the rim, so
            // the texture is cropped round.
            float uc = image.m_118367_(8);
            float vc = image.m_118393_(8);
            sommet(v, pose, cx, y, cz, uc, vc, couleur, lumiere, recouvrement, 0F, 1F, 0F);
            sommet(v, pose, x0, y, z0, image.m_118367_(8F + 8F * Mth.m_14089_(a0)),
                    image.m_118393_(8F + 8F * Mth.m_14031_(a0)), couleur, lumiere, recouvrement, 0F, 1F, 0F);
            sommet(v, pose, x1, y, z1, image.m_118367_(8F + 8F * Mth.m_14089_(a1)),
                    image.m_118393_(8F + 8F * Mth.m_14031_(a1)), couleur, lumiere, recouvrement,
                    0F, 1F, 0F);
            // The last corner repeats the previous one, so each four-corner sector draws as a
            // triangle.
            sommet(v, pose, x1, y, z1, image.m_118367_(8F + 8F * Mth.m_14089_(a1)),
                    image.m_118393_(8F + 8F * Mth.m_14031_(a1)), couleur, lumiere, recouvrement,
                    0F, 1F, 0F);
        }
    }

    /** Disque vertical, dans un plan Z constant, en éventail de seize secteurs. */
    private static void disqueFace(VertexConsumer v, PoseStack pose, TextureAtlasSprite image,
            float cx, float cy, float z, float rayon, int lumiere, int recouvrement) {
        // Same fan as disqueHorizontal, but in the XY plane at fixed Z, with a +Z normal and white
        // colour.
        int n = 16;
        for (int k = 0; k < n; k++) {
            float a0 = 6.2831855F * k / n;
            float a1 = 6.2831855F * (k + 1) / n;
            float u0 = image.m_118367_(8F + 8F * Mth.m_14089_(a0));
            float t0 = image.m_118393_(8F + 8F * Mth.m_14031_(a0));
            float u1 = image.m_118367_(8F + 8F * Mth.m_14089_(a1));
            float t1 = image.m_118393_(8F + 8F * Mth.m_14031_(a1));
            sommet(v, pose, cx, cy, z, image.m_118367_(8), image.m_118393_(8),
                    0xFFFFFFFF, lumiere, recouvrement, 0F, 0F, 1F);
            sommet(v, pose, cx + rayon * Mth.m_14089_(a0), cy + rayon * Mth.m_14031_(a0), z,
                    u0, t0, 0xFFFFFFFF, lumiere, recouvrement, 0F, 0F, 1F);
            sommet(v, pose, cx + rayon * Mth.m_14089_(a1), cy + rayon * Mth.m_14031_(a1), z,
                    u1, t1, 0xFFFFFFFF, lumiere, recouvrement, 0F, 0F, 1F);
            // Repeated corner: a four-corner sector that draws as a triangle.
            sommet(v, pose, cx + rayon * Mth.m_14089_(a1), cy + rayon * Mth.m_14031_(a1), z,
                    u1, t1, 0xFFFFFFFF, lumiere, recouvrement, 0F, 0F, 1F);
        }
    }

    /** Rectangle texturé dans un plan Z constant. */
    private static void quadZ(VertexConsumer v, PoseStack pose, TextureAtlasSprite image,
            float x0, float y0, float x1, float y1, float z, float nz, int couleur, int lumiere, int recouvrement) {
        float u0 = image.m_118409_();
        // The texture spans the sprite in proportion to the quad size, capped at the whole sprite.
        // For example, the 0.375-wide lava quad uses 6 of 16 units.
        float u1 = image.m_118367_(16F * Math.min(1F, x1 - x0));
        float t0 = image.m_118411_();
        float t1 = image.m_118393_(16F * Math.min(1F, y1 - y0));
        sommet(v, pose, x0, y0, z, u0, t1, couleur, lumiere, recouvrement, 0F, 0F, nz);
        sommet(v, pose, x1, y0, z, u1, t1, couleur, lumiere, recouvrement, 0F, 0F, nz);
        sommet(v, pose, x1, y1, z, u1, t0, couleur, lumiere, recouvrement, 0F, 0F, nz);
        sommet(v, pose, x0, y1, z, u0, t0, couleur, lumiere, recouvrement, 0F, 0F, nz);
    }

    /** Rectangle texturé dans un plan X constant. */
    private static void quadX(VertexConsumer v, PoseStack pose, TextureAtlasSprite image,
            float z0, float y0, float z1, float y1, float x, float nx, int couleur, int lumiere,
            int recouvrement) {
        // Same proportional mapping as quadZ, using Z for the horizontal texture axis.
        float u1 = image.m_118367_(16F * Math.min(1F, z1 - z0));
        float t1 = image.m_118393_(16F * Math.min(1F, y1 - y0));
        sommet(v, pose, x, y0, z0, image.m_118409_(), t1, couleur, lumiere, recouvrement, nx, 0F, 0F);
        sommet(v, pose, x, y0, z1, u1, t1, couleur, lumiere, recouvrement, nx, 0F, 0F);
        sommet(v, pose, x, y1, z1, u1, image.m_118411_(), couleur, lumiere, recouvrement, nx, 0F, 0F);
        sommet(v, pose, x, y1, z0, image.m_118409_(), image.m_118411_(), couleur, lumiere,
                recouvrement, nx, 0F, 0F);
    }

    /** Un quadrilatère orienté vers le haut. */
    private static void quadY(VertexConsumer v, PoseStack pose, TextureAtlasSprite image,
            float x0, float z0, float x1, float z1, float y, int couleur, int lumiere, int recouvrement) {
        // Both axes are proportional. For example, the water top uses about 6.5 × 10.5 of the
        // 16-unit sprite.
        float u1 = image.m_118367_(16F * Math.min(1F, x1 - x0));
        float t1 = image.m_118393_(16F * Math.min(1F, z1 - z0));
        sommet(v, pose, x0, y, z0, image.m_118409_(), image.m_118411_(), couleur, lumiere, recouvrement, 0F, 1F, 0F);
        sommet(v, pose, x0, y, z1, image.m_118409_(), t1, couleur, lumiere, recouvrement, 0F, 1F, 0F);
        sommet(v, pose, x1, y, z1, u1, t1, couleur, lumiere, recouvrement, 0F, 1F, 0F);
        sommet(v, pose, x1, y, z0, u1, image.m_118411_(), couleur, lumiere, recouvrement, 0F, 1F, 0F);
    }

    /** Une boîte pleine, à six faces. */
    private static void boite(VertexConsumer v, PoseStack pose, TextureAtlasSprite image,
            float x0, float x1, float y0, float y1, float z0, float z1, int couleur, int lumiere,
            int recouvrement) {
        // Every face uses the same inner 1.6–14.4 band of the sprite, whatever the face size.
        float u0 = image.m_118367_(1.6F);
        float u1 = image.m_118367_(14.4F);
        float t0 = image.m_118393_(1.6F);
        float t1 = image.m_118393_(14.4F);

        // Chaque face : ses quatre coins, puis sa normale.
        float[][][] faces = {
            {{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}, {0F, 1F, 0F}},
            {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}, {0F, -1F, 0F}},
            {{x0, y0, z0}, {x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}, {0F, 0F, -1F}},
            {{x0, y0, z1}, {x1, y0, z1}, {x1, y1, z1}, {x0, y1, z1}, {0F, 0F, 1F}},
            {{x0, y0, z0}, {x0, y0, z1}, {x0, y1, z1}, {x0, y1, z0}, {-1F, 0F, 0F}},
            {{x1, y0, z0}, {x1, y1, z0}, {x1, y1, z1}, {x1, y0, z1}, {1F, 0F, 0F}}
        };
        // The four texture corners are listed in the same order as each face's corners in the
        // table above.
        float[][] uv = {{u0, t0}, {u0, t1}, {u1, t1}, {u1, t0}};
        for (float[][] face : faces) {
            float[] n = face[4];
            for (int k = 0; k < 4; k++) {
                sommet(v, pose, face[k][0], face[k][1], face[k][2], uv[k][0], uv[k][1],
                        couleur, lumiere, recouvrement, n[0], n[1], n[2]);
            }
        }
    }

    /** Rectangle uni de l’écran, en pleine lumière. */
    private static void rectZ(VertexConsumer v, PoseStack pose, float x0, float y0, float x1,
            float y1, float z, int couleur, int recouvrement) {
        // The texture covers the full 0–1 range, so the whole plain image is stretched over each
        // rectangle. The −Z normal matches the screen plane.
        sommet(v, pose, x0, y0, z, 0F, 1F, couleur, PLEIN_JOUR, recouvrement, 0F, 0F, -1F);
        sommet(v, pose, x1, y0, z, 1F, 1F, couleur, PLEIN_JOUR, recouvrement, 0F, 0F, -1F);
        sommet(v, pose, x1, y1, z, 1F, 0F, couleur, PLEIN_JOUR, recouvrement, 0F, 0F, -1F);
        sommet(v, pose, x0, y1, z, 0F, 0F, couleur, PLEIN_JOUR, recouvrement, 0F, 0F, -1F);
    }

    /** Un sommet, couleur donnée en ARGB. */
    private static void sommet(VertexConsumer v, PoseStack pose, float x, float y, float z,
            float u, float t, int argb, int lumiere, int recouvrement, float nx, float ny, float nz) {
        // Unpacks the ARGB int into red, green, blue and alpha bytes; >>> keeps alpha positive.
        // The position and normal go through the current pose's matrices.
        v.m_252986_(pose.m_85850_().m_252922_(), x, y, z)
                .m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24 & 0xFF)
                .m_7421_(u, t)
                .m_86008_(recouvrement)
                .m_85969_(lumiere)
                .m_252939_(pose.m_85850_().m_252943_(), nx, ny, nz)
                .m_5752_();
    }

    /** Mélange deux couleurs composante par composante, en pleine opacité. */
    private static int melange(int froid, int chaud, float part) {
        // Blends each channel linearly and truncates to an int. part 0 gives the cold colour and 1
        // the hot colour. The alpha of the inputs is ignored.
        int r = (int) Mth.m_14179_(part, froid >> 16 & 0xFF, chaud >> 16 & 0xFF);
        int g = (int) Mth.m_14179_(part, froid >> 8 & 0xFF, chaud >> 8 & 0xFF);
        int b = (int) Mth.m_14179_(part, froid & 0xFF, chaud & 0xFF);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /**
     * Draws one standalone model with the current pose and the given light, in the same buffer as
     * its caller.
     */
    private void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets, BlockState etat,
            int lumiere, int recouvrement, ResourceLocation quel) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        if (modele == jeu.m_91304_().m_119409_()) {
            return; // modèle manquant : rien à dessiner
        }
        // The colour arguments are all 1, so the model's own colours are kept.
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, modele,
                1F, 1F, 1F, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }

    /** Dessine une pièce teintée. */
    private void dessinerTeinte(Minecraft jeu, PoseStack pose, VertexConsumer sommets,
            BlockState etat, int lumiere, int recouvrement, ResourceLocation quel,
            float rouge, float vert, float bleu) {
        // Same as dessiner, but multiplies the model's colours by the given red, green and blue.
        BakedModel modele = jeu.m_91304_().getModel(quel);
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, etat, modele,
                rouge, vert, bleu, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }

    /**
     * The Y rotation that matches FACING. NORTH, UP and DOWN all give 0.
     */
    private static int angleDuMeuble(Direction face) {
        return switch (face) {
            case SOUTH -> 180;
            case WEST -> 270;
            case EAST -> 90;
            default -> 0;
        };
    }

    /**
     * Returns a fixed 64, whatever the forge's state.
     */
    @Override
    public int m_142163_() {
        return 64;
    }
}
