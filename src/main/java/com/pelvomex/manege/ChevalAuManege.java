package com.pelvomex.manege;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Donne aux chevaux (sauf les lamas) un but : apprivoisés, adultes et sans
 * cavalier, ils tournent autour de leur manège, toujours dans le même sens.
 */
public final class ChevalAuManege {

    private ChevalAuManege() {}

    @SubscribeEvent
    static void arrivee(EntityJoinLevelEvent evenement) {
        // Goals are added on the server only, where the AI runs.
        if (evenement.getLevel().m_5776_() || !(evenement.getEntity() instanceof AbstractHorse cheval)) {
            return;
        }
        if (cheval instanceof Llama) {
            return;
        }
        // Priority 1, so it ranks above most of the horse's usual goals.
        cheval.f_21345_.m_25352_(1, new Tourner(cheval));
    }

    static final class Tourner extends Goal {

        /** Avance angulaire du point visé sur le cercle, en radians. */
        private static final double AVANCE = 0.5D;

        private final AbstractHorse cheval;
        private int sens;

        Tourner(AbstractHorse cheval) {
            this.cheval = cheval;
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Tamed, riderless, adult, and near a merry-go-round; a ridden or baby horse does not
            // circle.
            return cheval.m_30614_() && !cheval.m_20160_() && !cheval.m_6162_()
                    && VacheSellee.manegeDe(cheval) != null;
        }

        @Override
        public void m_8056_() {
            // Zero means the direction is not yet set; it is chosen again on the first tick of
            // each run.
            sens = 0;
        }

        @Override
        public boolean m_183429_() {
            // Steered every tick so the target point keeps moving ahead of the horse.
            return true;
        }

        @Override
        public void m_8037_() {
            BlockPos ou = VacheSellee.manegeDe(cheval);
            if (ou == null) {
                return;
            }
            Vec3 centre = Vec3.m_82539_(ou);
            double dx = cheval.m_20185_() - centre.f_82479_;
            double dz = cheval.m_20189_() - centre.f_82481_;
            if (sens == 0) {
                // Le sens de rotation suit l'orientation du cheval au départ.
                float lacet = cheval.m_146908_() * (float) (Math.PI / 180.0D);
                double vx = -Math.sin(lacet);
                double vz = Math.cos(lacet);
                // Sign of the 2D cross product between the offset from the centre and the facing:
                // the horse keeps turning the way it already faces.
                sens = (dx * vz - dz * vx) >= 0.0D ? 1 : -1;
            }
            // The target lies 0.5 rad ahead on a 3-block radius circle, about 1.5 blocks along the
            // arc.
            double angle = Math.atan2(dz, dx) + sens * AVANCE;
            double x = centre.f_82479_ + 3.0D * Math.cos(angle);
            double z = centre.f_82481_ + 3.0D * Math.sin(angle);
            // La navigation est arrêtée : le cheval est mené directement vers le
            // point suivant du cercle.
            cheval.m_21573_().m_26573_();
            cheval.m_21566_().m_6849_(x, cheval.m_20186_(), z, 1.0D);
            cheval.m_21563_().m_24946_(x, cheval.m_20188_(), z);
        }
    }
}
