package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.plomberie.Plomberie;
import com.pelvomex.plomberie.TuyauBlock;
import com.pelvomex.plomberie.TuyauBlockEntity;
import com.pelvomex.plomberie.TuyauVitreBlock;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.fluids.FluidStack;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Rend le tuyau selon ses branches : droit, coude, té, croix, ou à défaut un
 * corps central avec un bras par branche. Les tuyaux vitrés droits montrent
 * en plus leur contenu (liquide, ou fond sombre s’ils sont vides).
 */
public class TuyauRenderer implements BlockEntityRenderer<TuyauBlockEntity> {

    public static final ResourceLocation TUYAU_DROIT = piece("tuyau_droit");
    public static final ResourceLocation TUYAU_COUDE = piece("tuyau_coude");
    public static final ResourceLocation TUYAU_TE = piece("tuyau_te");
    public static final ResourceLocation TUYAU_CROIX = piece("tuyau_croix");
    /** Le ventre et son bras, pour les raccords qu’aucune des pièces ci-dessus ne couvre. */
    public static final ResourceLocation TUYAU_CORPS = piece("tuyau_corps");
    public static final ResourceLocation TUYAU_BRAS = piece("tuyau_bras");
    /** Les deux variantes vitrées du tuyau droit. */
    public static final ResourceLocation TUYAU_DROIT_VITRE = piece("tuyau_droit_vitre");
    public static final ResourceLocation TUYAU_DROIT_VITRE_DANGER = piece("tuyau_droit_vitre_danger");
    /** Les modèles utilisés par ce renderer. */
    public static final ResourceLocation[] PIECES = {
            TUYAU_DROIT, TUYAU_COUDE, TUYAU_TE, TUYAU_CROIX, TUYAU_CORPS, TUYAU_BRAS,
            TUYAU_DROIT_VITRE, TUYAU_DROIT_VITRE_DANGER };
    private static final ResourceLocation FOND = new ResourceLocation("moreindustry_workshop",
            "textures/block/tuyau_fond.png");

    private static ResourceLocation piece(String nom) {
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    /** Les deux directions de référence des modèles coude, té et croix. */
    private static final Direction COUDE_A = Direction.SOUTH;
    private static final Direction COUDE_B = Direction.DOWN;

    private final BlockRenderDispatcher rendu;

    /** Bornes du cube intérieur montrant le contenu. */
    private static final float COEUR_0 = 0.3F;
    private static final float COEUR_1 = 0.7F;
    private static final int VIDE = 0xFF26282B;

    public TuyauRenderer(BlockEntityRendererProvider.Context contexte) {
        rendu = contexte.m_173584_();
    }

    @Override
    public void m_6922_(TuyauBlockEntity tuyau, float partiel, PoseStack pose, MultiBufferSource tampons,
            int lumiere, int recouvrement) {
        BlockState etat = tuyau.m_58900_();
        // States without the NORD property are not pipe states as this renderer reads them;
        // nothing is drawn.
        if (!etat.m_61138_(TuyauBlock.NORD)) {
            return;
        }
        Direction[] branches = branches(etat);

        // Straight path: zero or one branch, or exactly two opposed branches. Everything else is a
        // junction.
        if (branches.length > 1 && (branches.length != 2 || branches[0] != branches[1].m_122424_())) {
            // --- raccord : une pièce dédiée si elle existe, sinon corps et bras ---
            if (branches.length == 2) {
                // Coude : deux branches non opposées.
                poser(TUYAU_COUDE, etat, pose, tampons, lumiere, recouvrement, branches[0], branches[1]);
            } else if (branches.length == 3 && paireOpposee(branches) != null) {
                // Té : une paire opposée et une dérivation.
                Direction[] traversee = paireOpposee(branches);
                // Starts from branches[0] and is replaced by the single side outside the
                // traversing pair.
                Direction derivation = branches[0];
                for (Direction cote : branches) {
                    if (cote != traversee[0] && cote != traversee[1]) {
                        derivation = cote;
                        break;
                    }
                }
                // The through axis goes to COUDE_A and the derivation to COUDE_B, matching the té
                // model's reference axes.
                poser(TUYAU_TE, etat, pose, tampons, lumiere, recouvrement, traversee[0], derivation);
            } else if (branches.length == 4 && deuxPairesOpposees(branches) != null) {
                // Croix : deux paires opposées.
                Direction[] axes = deuxPairesOpposees(branches);
                // One side from each opposed pair goes to COUDE_A and COUDE_B; those two are
                // perpendicular, so the rotation is well-defined.
                poser(TUYAU_CROIX, etat, pose, tampons, lumiere, recouvrement, axes[0], axes[1]);
            } else {
                // Tout le reste : le corps central, puis un bras vers chaque branche.
                dessiner(TUYAU_CORPS, etat, pose, tampons, lumiere, recouvrement);
                for (Direction cote : branches) {
                    pose.m_85836_();
                    centrer(pose);
                    selonBras(pose, cote);
                    decentrer(pose);
                    dessiner(TUYAU_BRAS, etat, pose, tampons, lumiere, recouvrement);
                    pose.m_85849_();
                }
            }
        } else {
            // --- tuyau droit : aucune, une ou deux branches opposées ---
            Direction.Axis axe = branches.length == 0 ? Direction.Axis.Z : branches[0].m_122434_();
            pose.m_85836_();
            centrer(pose);
            selonAxe(pose, axe);
            decentrer(pose);
            dessiner(droit(etat), etat, pose, tampons, lumiere, recouvrement);
            // Only straight glass pipes show their content; glass junctions draw the model alone.
            if (etat.m_60734_() instanceof TuyauVitreBlock) {
                interieur(tuyau, pose, tampons, lumiere);
            }
            pose.m_85849_();
        }
    }

    /** Le modèle du tuyau droit selon la variante du bloc. */
    private static ResourceLocation droit(BlockState etat) {
        // The danger variant is tested first so that it keeps its own model.
        if (etat.m_60713_(Plomberie.TUYAU_VITRE_DANGER.get())) {
            return TUYAU_DROIT_VITRE_DANGER;
        }
        if (etat.m_60713_(Plomberie.TUYAU_VITRE.get())) {
            return TUYAU_DROIT_VITRE;
        }
        return TUYAU_DROIT;
    }

    /** Le cube intérieur d’un tuyau vitré : le liquide contenu, ou un fond sombre s’il est vide. */
    private static void interieur(TuyauBlockEntity tuyau, PoseStack pose, MultiBufferSource tampons, int lumiere) {
        FluidStack vu = tuyau.contenu();
        if (vu.isEmpty()) {
            // Empty glass pipe: the dark cube uses a fixed sub-rectangle of the background
            // texture, tinted VIDE.
            boite(tampons.m_6299_(RenderType.m_110458_(FOND)), pose.m_85850_(),
                    COEUR_0, COEUR_0, 0.001F, COEUR_1, COEUR_1, 0.999F,
                    0.89F, 0.03F, 0.98F, 0.22F, VIDE, lumiere);
        } else {
            // The z bounds stop 0.001 short of the block faces to avoid z-fighting with
            // neighbouring pipes.
            fluide(tampons.m_6299_(Sheets.m_110792_()), pose.m_85850_(), vu,
                    COEUR_0, COEUR_0, 0.001F, COEUR_1, COEUR_1, 0.999F, lumiere);
        }
    }

    /** Pose une pièce en envoyant {@code COUDE_A} sur {@code a} et {@code COUDE_B} sur {@code b}. */
    private void poser(ResourceLocation quel, BlockState etat, PoseStack pose, MultiBufferSource tampons,
            int lumiere, int recouvrement, Direction a, Direction b) {
        pose.m_85836_();
        centrer(pose);
        // a and b must be perpendicular, like COUDE_A and COUDE_B; otherwise a×b is not a unit
        // axis and the matrix is not a rotation.
        selonPaire(pose, COUDE_A, COUDE_B, a, b);
        decentrer(pose);
        dessiner(quel, etat, pose, tampons, lumiere, recouvrement);
        pose.m_85849_();
    }

    /** Place l’origine au centre du bloc, pour tourner autour. */
    private static void centrer(PoseStack pose) {
        pose.m_85837_(0.5, 0.5, 0.5);
    }

    /** Ramène l’origine au coin du bloc. */
    private static void decentrer(PoseStack pose) {
        pose.m_85837_(-0.5, -0.5, -0.5);
    }

    private void dessiner(ResourceLocation quel, BlockState etat, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        BakedModel modele = Minecraft.m_91087_().m_91304_().getModel(quel);
        rendu.m_110937_().renderModel(pose.m_85850_(), tampons.m_6299_(RenderType.m_110463_()),
                etat, modele, 1F, 1F, 1F, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }

    private static Direction[] branches(BlockState etat) {
        // Six slots, one per direction, trimmed to the count found; order follows
        // Direction.values().
        Direction[] cotes = new Direction[6];
        int combien = 0;
        for (Direction cote : Direction.values()) {
            if (etat.m_61143_(TuyauBlock.COTES.get(cote))) {
                cotes[combien++] = cote;
            }
        }
        // Returns an empty array when no side is connected.
        return Arrays.copyOf(cotes, combien);
    }

    /** Une paire opposée parmi les branches, ou {@code null}. */
    private static Direction[] paireOpposee(Direction[] cotes) {
        for (int i = 0; i < cotes.length; i++) {
            for (int j = i + 1; j < cotes.length; j++) {
                // Returns the first opposed pair in array order.
                if (cotes[i] == cotes[j].m_122424_()) {
                    return new Direction[] { cotes[i], cotes[j] };
                }
            }
        }
        return null;
    }

    /** Deux paires opposées disjointes, ou {@code null}. */
    private static Direction[] deuxPairesOpposees(Direction[] cotes) {
        EnumSet<Direction> restants = EnumSet.noneOf(Direction.class);
        Collections.addAll(restants, cotes);
        Direction premier = null;
        for (Direction cote : cotes) {
            // Each pair is removed once found, so the same axis is never counted twice.
            if (restants.contains(cote) && restants.contains(cote.m_122424_())) {
                restants.remove(cote);
                restants.remove(cote.m_122424_());
                if (premier != null) {
                    // The first side of each of the two pairs is returned, on two different axes.
                    return new Direction[] { premier, cote };
                }
                premier = cote;
            }
        }
        return null;
    }

    /** Amène le tuyau droit, modélisé selon l’axe Z, sur son axe. */
    private static void selonAxe(PoseStack pose, Direction.Axis axe) {
        switch (axe) {
            // The Y-axis rotation takes the model's Z axis onto X.
            case X -> pose.m_252781_(Axis.f_252436_.m_252977_(90));
            // The X-axis rotation takes Z onto Y.
            case Y -> pose.m_252781_(Axis.f_252529_.m_252977_(90));
            default -> { }
        }
    }

    /**
     * Rotation qui envoie le repère {@code (refA, refB, refA×refB)} sur
     * {@code (a, b, a×b)}.
     */
    private static void selonPaire(PoseStack pose, Direction refA, Direction refB,
            Direction a, Direction b) {
        Vector3f ra = vecteur(refA);
        Vector3f rb = vecteur(refB);
        Vector3f rc = new Vector3f(ra).cross(rb);
        Vector3f ca = vecteur(a);
        Vector3f cb = vecteur(b);
        Vector3f cc = new Vector3f(ca).cross(cb);

        Matrix3f depart = new Matrix3f(ra, rb, rc);
        Matrix3f arrivee = new Matrix3f(ca, cb, cc);
        // Rotation = arrivee · departᵀ. Both matrices are orthonormal, so the transpose is the
        // inverse, and refA goes to a, refB to b.
        pose.m_252781_(new Quaternionf().setFromNormalized(new Matrix3f(arrivee).mul(depart.transpose())));
    }

    /** Tourne le bras, modélisé vers le nord, vers son côté. */
    private static void selonBras(PoseStack pose, Direction cote) {
        switch (cote) {
            case SOUTH -> pose.m_252781_(Axis.f_252436_.m_252977_(180));
            // 270° here where TransformateurDeGaineRenderer uses −90° for EAST; the two angles are
            // the same rotation.
            case EAST -> pose.m_252781_(Axis.f_252436_.m_252977_(270));
            case WEST -> pose.m_252781_(Axis.f_252436_.m_252977_(90));
            case UP -> pose.m_252781_(Axis.f_252529_.m_252977_(90));
            case DOWN -> pose.m_252781_(Axis.f_252529_.m_252977_(270));
            default -> { }
        }
    }

    private static Vector3f vecteur(Direction cote) {
        return new Vector3f(cote.m_122429_(), cote.m_122430_(), cote.m_122431_());
    }

    // --- le contenu : cinq faces d’un cube intérieur, à la main ---

    private static void face(VertexConsumer s, PoseStack.Pose repere, float[][] p, float[][] uv,
            int couleur, int eclat, float nx, float ny, float nz) {
        // Si l’ordre des sommets contredit la normale, on les émet à rebours.
        float ux = p[1][0] - p[0][0];
        float uy = p[1][1] - p[0][1];
        float uz = p[1][2] - p[0][2];
        float vx = p[2][0] - p[0][0];
        float vy = p[2][1] - p[0][1];
        float vz = p[2][2] - p[0][2];
        float cx = uy * vz - uz * vy;
        float cy = uz * vx - ux * vz;
        float cz = ux * vy - uy * vx;
        // Compares the winding normal (p1−p0)×(p2−p0) with the declared normal; if they disagree
        // the four vertices are emitted in reverse order, so callers need not order corners by
        // hand.
        boolean envers = cx * nx + cy * ny + cz * nz < 0F;
        for (int i = 0; i < 4; i++) {
            int k = envers ? 3 - i : i;
            s.m_252986_(repere.m_252922_(), p[k][0], p[k][1], p[k][2])
                    .m_193479_(couleur).m_7421_(uv[k][0], uv[k][1])
                    .m_86008_(OverlayTexture.f_118083_).m_85969_(eclat)
                    .m_252939_(repere.m_252943_(), nx, ny, nz).m_5752_();
        }
    }

    private static void boite(VertexConsumer s, PoseStack.Pose repere, float x0, float y0, float z0,
            float x1, float y1, float z1, float u0, float v0, float u1, float v1, int couleur, int eclat) {
        // The same UV rectangle on every face, corners listed in the order p0..p3 of each face.
        float[][] uv = { { u0, v1 }, { u1, v1 }, { u1, v0 }, { u0, v0 } };
        // Five faces only: there is no bottom face.
        face(s, repere, new float[][] { { x0, y1, z0 }, { x1, y1, z0 }, { x1, y1, z1 }, { x0, y1, z1 } },
                uv, couleur, eclat, 0F, 1F, 0F); // dessus
        face(s, repere, new float[][] { { x0, y0, z0 }, { x1, y0, z0 }, { x1, y1, z0 }, { x0, y1, z0 } },
                uv, couleur, eclat, 0F, 0F, -1F); // nord
        face(s, repere, new float[][] { { x0, y0, z1 }, { x1, y0, z1 }, { x1, y1, z1 }, { x0, y1, z1 } },
                uv, couleur, eclat, 0F, 0F, 1F); // sud
        face(s, repere, new float[][] { { x0, y0, z0 }, { x0, y0, z1 }, { x0, y1, z1 }, { x0, y1, z0 } },
                uv, couleur, eclat, -1F, 0F, 0F); // ouest
        face(s, repere, new float[][] { { x1, y0, z0 }, { x1, y0, z1 }, { x1, y1, z1 }, { x1, y1, z0 } },
                uv, couleur, eclat, 1F, 0F, 0F); // est
    }

    /** Le cube intérieur texturé et teinté avec l’image fixe du liquide. */
    private static void fluide(VertexConsumer s, PoseStack.Pose repere, FluidStack contenu,
            float x0, float y0, float z0, float x1, float y1, float z1, int eclat) {
        IClientFluidTypeExtensions port = IClientFluidTypeExtensions.of(contenu.getFluid());
        // Fluid still texture taken from the block atlas; its u0 v0 u1 v1 map the whole sprite
        // onto each face.
        TextureAtlasSprite image = Minecraft.m_91087_().m_91304_().m_119428_(InventoryMenu.f_39692_)
                .m_118316_(port.getStillTexture(contenu));
        boite(s, repere, x0, y0, z0, x1, y1, z1,
                image.m_118409_(), image.m_118411_(), image.m_118410_(), image.m_118412_(),
                port.getTintColor(contenu), eclat);
    }
}
