package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelvomex.manege.VacheSellee;

import net.minecraft.client.model.CowModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * La vache sellee : le modele et la peau de la vache vanille, avec un
 * calque qui dessine la selle, la perche et la ficelle depuis leur propre
 * modele (SelleDeVacheModele) et leur propre texture.
 */
public class VacheSelleeRenderer extends MobRenderer<VacheSellee, CowModel<VacheSellee>> {

    private static final ResourceLocation PEAU = new ResourceLocation("textures/entity/cow/cow.png");

    public VacheSelleeRenderer(EntityRendererProvider.Context contexte) {
        // The 0.7F passed with the vanilla cow model is the shadow radius; the model is baked from
        // the vanilla cow layer, so the body matches the skin at PEAU.
        super(contexte, new CowModel<>(contexte.m_174023_(ModelLayers.f_171284_)), 0.7F);
        // The saddle layer has its own baked layer and texture, so it is drawn from its own root
        // and not from the cow model.
        m_115326_(new Selle(this, contexte.m_174023_(SelleDeVacheModele.COUCHE)));
    }

    @Override
    public ResourceLocation m_5478_(VacheSellee vache) {
        return PEAU;
    }

    /** Selle, perche et ficelle, dessinees depuis la racine de leur modele. */
    private static final class Selle extends RenderLayer<VacheSellee, CowModel<VacheSellee>> {

        private final ModelPart racine;
        private final ModelPart perche;
        private final ModelPart ficelle;

        Selle(RenderLayerParent<VacheSellee, CowModel<VacheSellee>> parent, ModelPart racine) {
            super(parent);
            this.racine = racine;
            // The layer keeps direct references to "perche" and its child "ficelle"; both names
            // must exist in the SelleDeVacheModele layer or the lookup fails when the renderer is
            // built.
            this.perche = racine.m_171324_("perche");
            this.ficelle = perche.m_171324_("ficelle");
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource tampons, int lumiere,
                            VacheSellee vache, float balancement, float amplitude,
                            float partiel, float age, float lacetTete, float tangageTete) {
            // Nothing is drawn for an invisible cow, so the saddle never floats alone.
            if (vache.m_20145_()) return; // invisible : rien a dessiner
            // la perche ne se montre qu'avec du foin
            perche.f_104207_ = vache.aDuFoin();
            // la ficelle se balance avec la marche, plus une petite houle au repos
            ficelle.f_104203_ = 0.35F
                    + Mth.m_14031_(balancement * 0.6662F) * 0.25F * amplitude
                    + Mth.m_14031_(age * 0.09F) * 0.04F;
            // The side sway runs at half the walking frequency and scales with amplitude, so it
            // stops when the cow stands still; only the pitch keeps a small idle swing driven by
            // age.
            ficelle.f_104205_ = Mth.m_14089_(balancement * 0.6662F * 0.5F) * 0.12F * amplitude;
            // The whole tree is drawn from the root, so hiding perche also hides ficelle, its
            // child; the overlay from m_115338_ with 0.0F follows the cow's hurt flash.
            racine.m_104301_(pose,
                    tampons.m_6299_(RenderType.m_110458_(SelleDeVacheModele.TEXTURE)),
                    lumiere,
                    LivingEntityRenderer.m_115338_(vache, 0.0F));
        }
    }
}
