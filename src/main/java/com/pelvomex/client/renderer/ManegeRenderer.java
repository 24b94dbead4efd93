package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pelvomex.manege.ManegeBlockEntity;
import com.pelvomex.manege.VacheSellee;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Le manège et son mécanisme mobile.
 *
 * <ul>
 *   <li>la <b>couronne</b> suit l'angle de la vache attelée autour du bloc ;</li>
 *   <li>l'<b>arbre</b> est entraîné par la couronne ;</li>
 *   <li>l'<b>induit</b> de la dynamo est entraîné par l'arbre ;</li>
 *   <li>le <b>régulateur</b> tourne avec l'arbre, et ses boules s'écartent
 *       avec la vitesse.</li>
 * </ul>
 */
public class ManegeRenderer implements BlockEntityRenderer<ManegeBlockEntity> {

    private static ResourceLocation autonome(String nom) {
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }

    public static final ResourceLocation COURONNE = autonome("manege_couronne");
    public static final ResourceLocation ARBRE = autonome("manege_arbre");
    public static final ResourceLocation INDUIT = autonome("manege_induit");
    public static final ResourceLocation REGULATEUR = autonome("manege_regulateur");
    public static final ResourceLocation BRAS = autonome("manege_regulateur_bras");
    public static final ResourceLocation MANCHON = autonome("manege_regulateur_manchon");

    /** Toutes les pièces mobiles. */
    public static final ResourceLocation[] PIECES = {COURONNE, ARBRE, INDUIT, REGULATEUR, BRAS, MANCHON};

    /** Axe de l'arbre, en pixels du modèle. */
    private static final float Y_ARBRE = 20.2f, Z_ARBRE = 8f;
    /** Axe de l'induit de la dynamo, en pixels du modèle. */
    private static final float Y_DYNAMO = 24.8f, Z_DYNAMO = 3.8f;
    /** Axe du régulateur, en pixels du modèle. */
    private static final float X_REGULATEUR = 1f, Z_REGULATEUR = 8f;
    /** Hauteur du pivot des bras, en pixels du modèle. */
    private static final float Y_PIVOT = 30f;
    /** Longueur d'un bras du régulateur, en pixels. */
    private static final float LONGUEUR_BRAS = 4.5f;
    /** Rapports de transmission entre couronne, arbre et induit. */
    private static final double COURONNE_SUR_PIGNON = 2.818181818181818;
    private static final double ROUE_SUR_PIGNON_DYNAMO = 1.5833333333333333;
    /** Vitesse de la couronne, en radians par tick, qui écarte les boules à leur angle de marche. */
    private static final float VITESSE_DE_MARCHE = 0.03141593f;

    /** Angle des bras, en degrés, au repos et en marche. */
    private static final float BOULES_AU_REPOS = 14f;
    private static final float BOULES_EN_MARCHE = 52f;

    public ManegeRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(ManegeBlockEntity manege, float partiel, PoseStack pose, MultiBufferSource tampons,
                        int lumiere, int recouvrement) {
        if (manege.m_58904_() == null) {return;}

        suivreLaVache(manege, partiel);

        // The crown turns opposite to the cow's accumulated angle. Each stage of the gear train
        // multiplies by its ratio, and the armature reverses sign again.
        double couronne = -manege.angleDeroule;
        double arbre = couronne * COURONNE_SUR_PIGNON;
        double induit = -arbre * ROUE_SUR_PIGNON_DYNAMO;

        // Les boules s'écartent avec la vitesse.
        float allure = Mth.m_14036_(manege.vitesse / VITESSE_DE_MARCHE, 0f, 1.3f);
        float boules = BOULES_AU_REPOS + (BOULES_EN_MARCHE - BOULES_AU_REPOS) * allure;

        Minecraft jeu = Minecraft.m_91087_();
        VertexConsumer sommets = tampons.m_6299_(Sheets.m_110790_());
        // Fixed parts other than the crown use the brighter of this block's light and the light of
        // the block above, so parts reaching up into it are not lit too dark.
        int haut = Math.max(lumiere, LevelRenderer.m_109541_(
                manege.m_58904_(), manege.m_58899_().m_7494_()));

        pose.m_85836_();
        // The -90 degrees aligns the crown model's zero angle with atan2's zero, which points
        // toward +X.
        tourner(pose, Axis.f_252436_, 8f, 0f, 8f, (float) Math.toDegrees(couronne) - 90f);
        dessiner(jeu, pose, sommets, manege, lumiere, recouvrement, COURONNE);
        pose.m_85849_();

        pose.m_85836_();
        tourner(pose, Axis.f_252529_, 0f, Y_ARBRE, Z_ARBRE, (float) Math.toDegrees(arbre));
        dessiner(jeu, pose, sommets, manege, haut, recouvrement, ARBRE);
        pose.m_85849_();

        pose.m_85836_();
        tourner(pose, Axis.f_252529_, 0f, Y_DYNAMO, Z_DYNAMO, (float) Math.toDegrees(induit));
        dessiner(jeu, pose, sommets, manege, haut, recouvrement, INDUIT);
        pose.m_85849_();

        // Le régulateur tourne avec l'arbre.
        float rotation = (float) Math.toDegrees(arbre);
        // This push stays open until the final pop, so the sleeve and arms inherit the regulator's
        // rotation.
        pose.m_85836_();
        tourner(pose, Axis.f_252436_, X_REGULATEUR, 0f, Z_REGULATEUR, rotation);
        dessiner(jeu, pose, sommets, manege, haut, recouvrement, REGULATEUR);

        // Le manchon monte quand les boules s'écartent ; 0.2443461 rad est
        // l'angle des bras au repos.
        float leve = LONGUEUR_BRAS * (Mth.m_14089_(0.2443461f)
                - Mth.m_14089_(boules * 0.017453292f)) * 0.6f;
        pose.m_85836_();
        pose.m_252880_(0f, leve / 16f, 0f);
        dessiner(jeu, pose, sommets, manege, haut, recouvrement, MANCHON);
        pose.m_85849_();

        // Two arms, set 180 degrees apart around the regulator axis.
        for (int k = 0; k < 2; k++) {
            pose.m_85836_();
            tourner(pose, Axis.f_252436_, X_REGULATEUR, 0f, Z_REGULATEUR, k * 180f);
            tourner(pose, Axis.f_252403_, X_REGULATEUR, Y_PIVOT, Z_REGULATEUR, boules);
            dessiner(jeu, pose, sommets, manege, haut, recouvrement, BRAS);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /**
     * Cumule l'angle de la vache attelée autour du manège, et en lisse la
     * vitesse angulaire.
     */
    private static void suivreLaVache(ManegeBlockEntity manege, float partiel) {
        BlockPos ou = manege.m_58899_();
        double instant = manege.m_58904_().m_46467_() + partiel;
        // Elapsed time is 0 on the first frame (dernierInstant < 0) and is capped at 20 ticks, so
        // a long pause cannot produce a huge speed spike. Rendering updates this block entity's
        // fields.
        float ecoule = manege.dernierInstant < 0
                ? 0f : (float) Mth.m_14008_(instant - manege.dernierInstant, 0d, 20d);
        manege.dernierInstant = instant;

        // Only animals within 8 blocks that are hitched to this exact position count; if there are
        // several, only the first is followed.
        List<Animal> attelees = manege.m_58904_().m_6443_(Animal.class,
                new AABB(ou).m_82400_(8d),
                bete -> ou.equals(VacheSellee.manegeDe(bete)));
        float instantanee = 0f;
        if (attelees.isEmpty()) {
            // Sans vache attelée, la vitesse retombe.
            manege.dernierAngle = Double.NaN;
        } else {
            // Angle de la vache autour du centre du bloc.
            Vec3 vache = attelees.get(0).m_20318_(partiel);
            double brut = Math.atan2(vache.f_82481_ - (ou.m_123343_() + 0.5),
                    vache.f_82479_ - (ou.m_123341_() + 0.5));

            if (Double.isNaN(manege.dernierAngle)) {
                // Vache tout juste attelée : on part de sa position, sans compter de pas.
                manege.angleDeroule = brut;
            } else {
                // The step is wrapped to -180..180 degrees, so crossing the ±π seam of atan2 adds
                // a small step, not a full turn.
                double pas = Mth.m_14175_(Math.toDegrees(brut - manege.dernierAngle)) * 0.017453292f;
                manege.angleDeroule += pas;
                if (ecoule > 0f) {instantanee = (float) Math.abs(pas) / ecoule;}
            }
            manege.dernierAngle = brut;
        }

        if (ecoule > 0f) {
            // Exponential smoothing: with ecoule = 1, speed moves 5% of the way toward the instant
            // value; at 20 ticks or more it jumps there directly.
            manege.vitesse += (instantanee - manege.vitesse) * Math.min(1f, ecoule * 0.05f);
        }
    }

    /** Tourne autour d'un axe posé en pixels de modèle. */
    private static void tourner(PoseStack pose, Axis axe, float x, float y, float z, float degres) {
        // The pivot is given in model pixels, where 16 make one block.
        pose.m_252880_(x / 16f, y / 16f, z / 16f);
        pose.m_252781_(axe.m_252977_(degres));
        pose.m_252880_(-x / 16f, -y / 16f, -z / 16f);
    }

    private static void dessiner(Minecraft jeu, PoseStack pose, VertexConsumer sommets, ManegeBlockEntity manege,
                                 int lumiere, int recouvrement, ResourceLocation quel) {
        BakedModel modele = jeu.m_91304_().getModel(quel);
        if (modele == jeu.m_91304_().m_119409_()) {return;}
        jeu.m_91289_().m_110937_().renderModel(pose.m_85850_(), sommets, manege.m_58900_(), modele,
                1f, 1f, 1f, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
    }
}
