/*
 * Builds the mesh for the cow saddle. A fixed saddle part carries a pole tilted forward, a string
 * hangs from the pole's tip, and a hay bale hangs from the end of the string. Each child's pose is
 * relative to its parent, so the string's +0.35 rad pitch cancels the pole's -0.35 rad tilt and
 * the bale follows the string wherever the pole goes. COUCHE names the layer and TEXTURE the image
 * it is meant to use.
 */
package com.pelvomex.client.renderer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/** Modèle de la selle de vache : la sellerie, une perche, une ficelle et
 *  une botte de foin au bout. */
public final class SelleDeVacheModele {

    /**
     * Layer "main" under the mod's own namespace.
     */
    public static final ModelLayerLocation COUCHE = new ModelLayerLocation(
        new ResourceLocation("moreindustry_workshop", "selle_de_vache"), "main");
    public static final ResourceLocation TEXTURE = new ResourceLocation(
        "moreindustry_workshop", "textures/entity/selle_de_vache.png");

    /** Rotation de la ficelle qui compense l'inclinaison de la perche, pour
     *  qu'elle pende droite. */
    public static final float FICELLE_DROITE = 0.35f;

    /**
     * Only static members, so no instances.
     */
    private SelleDeVacheModele() {}

    /**
     * Each texture-offset call sets the UV origin for the next cube, and cube coordinates are in
     * pixels from the part's pivot. The pole's cube runs 15 px along -z from its pivot, so the
     * string placed at z = -14.5 hangs near its tip. The bale is offset 7 down, the string's
     * length. A -0.3 deformation shrinks the 1 px string, and +0.15 lets the two ties stand just
     * proud of the bale.
     */
    public static LayerDefinition couche() {
        MeshDefinition maillage = new MeshDefinition();
        // Root of the part tree; the saddle and pole attach directly to it.
        PartDefinition racine = maillage.m_171576_();

        // La sellerie au complet.
        racine.m_171599_("selle", CubeListBuilder.m_171558_()
            .m_171514_(76, 0).m_171517_("tapis", -7f, 1.5f, -5f, 14f, 1f, 10f)
            .m_171514_(32, 0).m_171517_("tapis_gauche", -7f, 2.5f, -5f, 1f, 4f, 10f)
            .m_171514_(54, 0).m_171517_("tapis_droit", 6f, 2.5f, -5f, 1f, 4f, 10f)
            .m_171514_(24, 16).m_171517_("siege", -4.5f, 0f, -3.5f, 9f, 2f, 7f)
            .m_171514_(84, 16).m_171517_("troussequin", -4f, -1.5f, 2.5f, 8f, 2f, 2f)
            .m_171514_(104, 16).m_171517_("pommeau", -1.5f, -1.5f, -4.5f, 3f, 2f, 2f)
            .m_171514_(0, 16).m_171517_("quartier_gauche", -8f, 2.5f, -2.5f, 1f, 5f, 5f)
            .m_171514_(12, 16).m_171517_("quartier_droit", 7f, 2.5f, -2.5f, 1f, 5f, 5f)
            .m_171514_(56, 16).m_171517_("sangle_gauche", -7f, 6.5f, 0f, 1f, 6f, 2f)
            .m_171514_(62, 16).m_171517_("sangle_droite", 6f, 6.5f, 0f, 1f, 6f, 2f)
            .m_171514_(44, 26).m_171517_("sangle_dessous", -7f, 12f, 0f, 14f, 1f, 2f)
            .m_171514_(114, 16).m_171517_("etriviere_gauche", -8.5f, 7.5f, 0f, 1f, 3f, 1f)
            .m_171514_(118, 16).m_171517_("etriviere_droite", 7.5f, 7.5f, 0f, 1f, 3f, 1f)
            .m_171514_(0, 26).m_171517_("etrier_gauche", -9f, 10.5f, -1f, 2f, 1f, 3f)
            .m_171514_(10, 26).m_171517_("etrier_droit", 7f, 10.5f, -1f, 2f, 1f, 3f)
            .m_171514_(76, 26).m_171517_("douille", -1f, -2.5f, -4.5f, 2f, 1f, 2f),
            PartPose.f_171404_);

        // La perche, plantée dans la douille et inclinée vers l'avant.
        PartDefinition perche = racine.m_171599_("perche", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171517_("perche", -0.5f, -0.5f, -15f, 1f, 1f, 15f),
            PartPose.m_171423_(0f, -2f, -4f, -0.35f, 0f, 0f));
        // La ficelle au bout de la perche, amincie par une déformation négative.
        PartDefinition ficelle = perche.m_171599_("ficelle",
            CubeListBuilder.m_171558_().m_171514_(68, 16)
                .m_171525_("ficelle", -0.5f, 0f, -0.5f, 1f, 7f, 1f, new CubeDeformation(-0.3f)),
            PartPose.m_171423_(0f, 0f, -14.5f, 0.35f, 0f, 0f));

        // La botte de foin au bout de la ficelle, avec deux liens.
        ficelle.m_171599_("foin", CubeListBuilder.m_171558_()
            .m_171514_(72, 16).m_171517_("botte", -1.5f, 0f, -1.5f, 3f, 5f, 3f)
            .m_171514_(20, 26).m_171525_("lien_haut", -1.5f, 0.8f, -1.5f, 3f, 1f, 3f, new CubeDeformation(0.15f))
            .m_171514_(32, 26).m_171525_("lien_bas", -1.5f, 3.2f, -1.5f, 3f, 1f, 3f, new CubeDeformation(0.15f)),
            PartPose.m_171419_(0f, 7f, 0f));

        // The 128×64 size must cover every UV box. For example, the 14×1×10 mat at (76, 0) spans 2
        // × (14 + 10) = 48 wide and 10 + 1 = 11 high, ending at u = 124.
        return LayerDefinition.m_171565_(maillage, 128, 64);
    }
}
