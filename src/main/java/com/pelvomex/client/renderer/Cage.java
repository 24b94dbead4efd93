package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelvomex.block.BlocMulticase;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Partie visuelle de la cage : on incruste sur le modèle une petite mécanique
 * de morceaux, qui tournent ou glissent au moment de l'affichage à partir du
 * défilement fourni par le bloc.
 */
public final class Cage {

    private Cage() {
    }

    /**
     * Les pièces et les cotes propres à une machine.
     */
    public record Gabarit(ResourceLocation lattes, ResourceLocation volant, ResourceLocation induit,
            ResourceLocation porte, float longueur, float zVolant, float zInduit) {
    }

    // Pièces autonomes : pas les morceaux du modèle principal, des objets à
    // part entière, dessinés à la main par-dessus.
    public static final ResourceLocation ROULEAU = Pieces.autonome("tapis_rouleau");
    public static final ResourceLocation AMPOULE = Pieces.autonome("tapis_ampoule");
    public static final ResourceLocation AIGUILLE = Pieces.autonome("tapis_aiguille");

    // Le pas de répétition des lattes.
    private static final float PAS = 2.0f;

    public static final float VITESSE = 0.9f;

    // Où tournent les morceaux sur la charpente.
    private static final float Y_ROULEAU = 2.0f;
    private static final float R_ROULEAU = 1.6f;

    private static final float Y_VOLANT = 7.5f;
    private static final float R_POULIE = 1.6f;
    private static final float Y_INDUIT = 6.0f;
    private static final float RAPPORT_INDUIT = 3.0f;

    // Le cadran de l'aiguille.
    private static final float[] CADRAN = {27.0f, 9.0f, 0.15f};

    private static final float X_GOND = 1.0f;
    private static final float Z_PORTE = 0.6f;

    private static final float OUVERTE = 100.0f;

    /**
     * Dessine la mécanique animée : lattes, rouleaux, volant, induit, aiguille
     * et voyant.
     */
    public static void mecanique(PoseStack pose, MultiBufferSource tampons, BlockState etat, int lumiere,
            int recouvrement, Gabarit g, float defilement, boolean court, float aiguille) {
        // Roll angle in degrees from belt travel over roller radius: 3.2 units of travel on radius
        // 1.6 gives 2 radians, about 114.6 degrees.
        float rouleau = (float) Math.toDegrees(defilement / R_ROULEAU);

        // Les lattes défilent et reviennent en place tous les PAS.
        pose.m_85836_();
        // The modulo keeps the slats within one step of their rest position, so the offset never
        // grows with the scroll and the pattern repeats seamlessly; a negative scroll gives a
        // negative remainder, between -2 and 0.
        Pieces.glisser(pose, 0, 0, defilement % PAS);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, g.lattes());
        pose.m_85849_();

        // Un rouleau à chaque bout du tapis.
        for (float z : new float[] {PAS, g.longueur() - PAS}) {
            pose.m_85836_();
            // The model roller sits at z = PAS, so each copy is shifted by its target minus PAS:
            // zero for the first end, longueur - 2*PAS for the second.
            Pieces.glisser(pose, 0, 0, z - PAS);
            Pieces.tourner(pose, Axis.f_252529_, 0, Y_ROULEAU, PAS, rouleau);
            Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, ROULEAU);
            pose.m_85849_();
        }

        // Une même courroie : le volant suit les rouleaux.
        float volant = (rouleau * R_ROULEAU) / R_POULIE;

        pose.m_85836_();
        Pieces.tourner(pose, Axis.f_252529_, 0, Y_VOLANT, g.zVolant(), volant);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, g.volant());
        pose.m_85849_();

        // L'induit tourne plus vite, selon le rapport.
        pose.m_85836_();
        Pieces.tourner(pose, Axis.f_252529_, 0, Y_INDUIT, g.zInduit(), volant * RAPPORT_INDUIT);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, g.induit());
        pose.m_85849_();

        // L'aiguille tremble un peu avec le défilement.
        Pieces.aiguille(pose, tampons, etat, lumiere, recouvrement, AIGUILLE,
                CADRAN[0], CADRAN[1], CADRAN[2], aiguille * (0.62f + 0.03f * Mth.m_14031_(defilement * 0.4f)));

        // Le voyant, éclairé au maximum.
        if (court) {
            // Full block and sky light, so the lamp shows at the same brightness whatever the
            // surrounding light.
            Pieces.dessiner(pose, tampons, etat, 0x00F000F0, recouvrement, AMPOULE);
        }
    }

    /**
     * Les deux portes, ouvertes selon avant et arriere.
     */
    public static void portes(PoseStack pose, MultiBufferSource tampons, BlockState etat, int lumiere,
            int recouvrement, Gabarit g, float avant, float arriere) {
        // Les portes ne coulissent pas : elles tournent depuis leur gond.
        pose.m_85836_();
        // Angle is OUVERTE degrees times the opening fraction, so 0.5 gives 50 degrees around the
        // hinge.
        Pieces.tourner(pose, Axis.f_252436_, X_GOND, 0, Z_PORTE, OUVERTE * avant);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, g.porte());
        pose.m_85849_();

        pose.m_85836_();
        Pieces.glisser(pose, 0, 0, g.longueur() - PAS * 0.6f);
        // The back door is moved to the far end and turns the opposite way so both open outward.
        Pieces.tourner(pose, Axis.f_252436_, X_GOND, 0, Z_PORTE, -OUVERTE * arriere);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, g.porte());
        pose.m_85849_();
    }

    // -- ce qui bouge --

    /**
     * Rapproche l'ouverture de sa cible, d'au plus 0,1 par tick écoulé.
     */
    public static float approcher(float ouverture, boolean ouverte, float ecoule) {
        float cible = ouverte ? 1.0f : 0.0f;
        float pas = 0.1f * ecoule;
        // Never overshoots the target; with ouverture already at the target, both branches return
        // the target.
        return ouverture < cible ? Math.min(cible, ouverture + pas) : Math.max(cible, ouverture - pas);
    }

    /**
     * L'aiguille monte vers 1 tant que court est vrai, puis redescend
     * lentement vers 0.
     */
    public static float aiguille(float part, boolean court, float ecoule) {
        if (court) {
            // Exponential approach: each tick closes 5% of the gap to 1, and raising 0.95 to the
            // elapsed time keeps the result independent of frame rate; at part 0 after 10 ticks
            // the needle reaches about 0.40.
            return part + (1.0f - part) * (1.0f - (float) Math.pow(0.95, ecoule));
        }

        // Linear fall of 0.08 per tick, clamped at 0, so a full needle takes 12.5 ticks to settle.
        return Math.max(0.0f, part - ecoule * 0.08f);
    }

    /**
     * Accumule le temps écoulé et rend les ticks entiers, en gardant le reste
     * pour l'image suivante.
     */
    public static int ticksEntiers(float[] reste, float ecoule) {
        // The remainder array is a one-slot carrier the caller owns; it must persist between
        // frames or fractional ticks are lost. With 0.6 and 0.7 in a row, the first call returns 0
        // and the second 1, leaving 0.3.
        reste[0] += ecoule;
        int n = (int) reste[0];
        reste[0] -= n;
        return n;
    }

    /**
     * Recrée l'entité sauvegardée dans le monde de la machine, ou null.
     */
    @Nullable
    public static Entity recreer(BlockEntity machine, @Nullable CompoundTag sauvegarde) {
        if (sauvegarde == null || machine.m_58904_() == null) {
            return null;
        }

        // The identity lambda returns the loaded entity unchanged; the result is null when the
        // saved tag does not describe a creatable entity.
        return EntityType.m_20645_(sauvegarde.m_6426_(), machine.m_58904_(), e -> e);
    }

    /**
     * Place la bête dans la cage, fait avancer son allure et la dessine
     * tournée à 180°.
     */
    public static void courir(BlockEntity machine, @Nullable Entity bete, Vec3 ou, float foulee, int ticks,
            float partiel, float echelle, PoseStack pose, MultiBufferSource tampons, int lumiere) {
        if (bete == null) {
            return;
        }

        Vec3 monde = BlocMulticase.versMonde(machine.m_58899_(), machine.m_58900_(),
                ou.f_82479_, ou.f_82480_, ou.f_82481_);

        // Setting both current and previous positions to the same point stops the renderer
        // interpolating from a stale position and showing the animal sliding.
        bete.m_146884_(monde);
        bete.f_19854_ = bete.f_19790_ = monde.f_82479_;
        bete.f_19855_ = bete.f_19791_ = monde.f_82480_;
        bete.f_19856_ = bete.f_19792_ = monde.f_82481_;

        // Au plus quatre ticks de rattrapage par image.
        for (int i = 0; i < Math.min(ticks, 4); i++) {
            bete.f_19797_++;

            if (bete instanceof LivingEntity vivante) {
                // Walk animation speed is driven by the stride scaled by the pulley radius; 0.4 is
                // the smoothing factor passed with it.
                vivante.f_267362_.m_267566_(foulee * R_POULIE, 0.4f);
            }

            // Le poulet bat des ailes en courant.
            if (bete instanceof Chicken poule) {
                poule.f_28229_ = poule.f_28226_;
                poule.f_28228_ = poule.f_28227_;
                // Wings open by 1.2 per tick while running and close by 0.3 per tick otherwise,
                // kept within 0 to 1; the old values are saved first so partial-tick interpolation
                // has a start point.
                poule.f_28227_ = Mth.m_14036_(poule.f_28227_ + (foulee > 0 ? 4 : -1) * 0.3f, 0.0f, 1.0f);

                // Each running tick restarts flapping at full strength, which then decays by 10%
                // per tick.
                if (foulee > 0 && poule.f_28230_ < 1.0f) {
                    poule.f_28230_ = 1.0f;
                }

                poule.f_28230_ *= 0.9f;
                poule.f_28226_ += poule.f_28230_ * 2.0f;
            }
        }

        // Every rotation, current and previous, body and head, is fixed to 180 so interpolation
        // cannot turn the animal away from the facing direction.
        bete.m_146922_(180.0f);
        bete.f_19859_ = 180.0f;
        bete.m_146926_(0.0f);

        if (bete instanceof LivingEntity vivante) {
            vivante.f_20886_ = 180.0f;
            vivante.f_20885_ = 180.0f;
            vivante.f_20884_ = 180.0f;
            vivante.f_20883_ = 180.0f;
        }

        pose.m_85836_();
        pose.m_85837_(ou.f_82479_, ou.f_82480_, ou.f_82481_);
        pose.m_85841_(echelle, echelle, echelle);

        Minecraft.m_91087_().m_91290_().m_114384_(
                bete, 0, 0, 0, 180.0f, partiel, pose, tampons, lumiere);
        pose.m_85849_();
    }
}
