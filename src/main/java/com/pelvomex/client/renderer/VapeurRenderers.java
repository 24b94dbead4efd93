package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelvomex.vapeur.HeliceBlock;
import com.pelvomex.vapeur.HeliceBlockEntity;
import com.pelvomex.vapeur.PetitGenerateurBlock;
import com.pelvomex.vapeur.PetitGenerateurBlockEntity;
import com.pelvomex.vapeur.SeauSurFeuBlockEntity;
import com.pelvomex.vapeur.Vapeur;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Les rendus des machines a vapeur :
 *
 *   Helice       : les pales, tournees selon l'angle tenu dans la
 *                  blockentity, avec une rampe vers la vitesse voulue.
 *
 *   Generateur   : l'arbre, qui reprend l'angle de l'helice placee
 *                  devant lui.
 *
 *   Seau         : l'eau du seau, plus ou moins haute selon le niveau.
 */
public final class VapeurRenderers {

    private VapeurRenderers() {}

    public static final ResourceLocation PALES = Pieces.autonome("helice_de_papier_pales");
    public static final ResourceLocation ARBRE = Pieces.autonome("petit_generateur_arbre");
    public static final ResourceLocation EAU = Pieces.autonome("seau_sur_feu_eau");
    /** Tout ce qu'il faut enregistrer comme pieces d'OBJ. */
    public static final ResourceLocation[] PIECES = {PALES, ARBRE, EAU};

    /** Degres par tick a vitesse pleine. */
    private static final float DEGRES_PAR_TICK = 18.0F;

    /** Hauteur du centre de rotation (pixels). */
    private static final float Y_HELICE = 8.0F;
    private static final float Y_ARBRE = 8.0F;

    /** L'helice qui tourne tant que son bloc l'indique. */
    public static class Helice implements BlockEntityRenderer<HeliceBlockEntity> {

        public Helice(BlockEntityRendererProvider.Context contexte) {}

        @Override
        public void m_6922_(HeliceBlockEntity helice, float partiel, PoseStack pose,
                            MultiBufferSource tampons, int lumiere, int recouvrement) {
            if (helice.m_58904_() == null) return;
            BlockState etat = helice.m_58900_();
            // le temps du jeu, pas celui du rendu ; l'ecart est borne a 20 ticks
            double instant = helice.m_58904_().m_46467_() + partiel;
            // dernierInstant below zero marks a first frame: no elapsed time yet. The gap is
            // clamped to 0..20 ticks so a pause or a chunk reload does not jump the blades.
            float ecoule = helice.dernierInstant < 0 ? 0
                    : (float) Mth.m_14008_(instant - helice.dernierInstant, 0, 20);
            // The state lives in the block entity and is advanced by rendering, so it moves only
            // while the helix is drawn.
            helice.dernierInstant = instant;
            // rampe de demarrage et d'arret, la cible vient de l'etat du bloc
            float cible = etat.m_61143_(HeliceBlock.TOURNE) ? 1 : 0;
            // The speed moves a share of the way to the target each frame, about 3% per tick, at
            // most the full gap. Example: 10 ticks elapsed from rest, it rises from 0 to 0.3.
            helice.vitesse += (cible - helice.vitesse) * Math.min(1, ecoule * 0.03F);
            // At full speed, 18 degrees per tick is one turn every 20 ticks; the modulo keeps the
            // angle within one turn.
            helice.angle = (helice.angle + ecoule * DEGRES_PAR_TICK * helice.vitesse) % 360;

            pose.m_85836_();
            Pieces.orienter(pose, etat);
            Pieces.tourner(pose, Axis.f_252403_, 8, Y_HELICE, 8, helice.angle);
            Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, PALES);
            pose.m_85849_();
        }
    }

    /**
     * Le generateur : son arbre tourne avec l'helice placee du cote vers
     * lequel il est oriente.
     */
    public static class Generateur implements BlockEntityRenderer<PetitGenerateurBlockEntity> {

        public Generateur(BlockEntityRendererProvider.Context contexte) {}

        @Override
        public void m_6922_(PetitGenerateurBlockEntity generateur, float partiel, PoseStack pose,
                            MultiBufferSource tampons, int lumiere, int recouvrement) {
            if (generateur.m_58904_() == null) return;
            BlockState etat = generateur.m_58900_();

            // pas tributaire du temps mais de l'angle, lu sur l'helice voisine
            Direction arbre = etat.m_61143_(PetitGenerateurBlock.FACING);
            // With no helix in front, or a block entity that is no longer a helix, the shaft stays
            // at 0 degrees.
            float angle = 0;
            if (generateur.m_58904_().m_7702_(generateur.m_58899_().m_121945_(arbre))
                    instanceof HeliceBlockEntity helice
                    && helice.m_58900_().m_60713_(Vapeur.HELICE.get())) {
                // meme orientation : meme sens ; sinon l'arbre tourne en miroir
                boolean meme = helice.m_58900_().m_61143_(HeliceBlock.FACING) == arbre;
                // A helix facing the other way shows its angle mirrored, so the shaft is negated
                // to turn with it.
                angle = meme ? helice.angle : -helice.angle;
            }

            pose.m_85836_();
            Pieces.orienter(pose, etat);
            Pieces.tourner(pose, Axis.f_252403_, 8, Y_ARBRE, 8, angle);
            Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, ARBRE);
            pose.m_85849_();
        }
    }

    /** L'eau du seau, a la hauteur de son niveau. */
    public static class Seau implements BlockEntityRenderer<SeauSurFeuBlockEntity> {

        public Seau(BlockEntityRendererProvider.Context contexte) {}

        @Override
        public void m_6922_(SeauSurFeuBlockEntity seau, float partiel, PoseStack pose,
                            MultiBufferSource tampons, int lumiere, int recouvrement) {
            // An empty bucket draws no water at all, not water at the bottom.
            if (seau.eau() <= 0) return;
            // l'eau descend jusqu'a 6 pixels sous le plein quand le niveau baisse
            float part = seau.eau() / (float) SeauSurFeuBlockEntity.CONTENANCE;
            pose.m_85836_();
            // The level is read out of 1000. Example: 250 gives part 0.25 and lowers the surface
            // by 4.5 pixels; a full 1000 leaves it in place.
            Pieces.glisser(pose, 0, -6.0F * (1 - part), 0);
            Pieces.dessiner(pose, tampons, seau.m_58900_(), lumiere, recouvrement, EAU);
            pose.m_85849_();
        }
    }
}
