/*
 * Keeps a static set of bait positions for each dimension key and steers suitable mobs toward the
 * nearest one. tendre and detendre add positions to and remove them from the set for a level's
 * key. arrivee gives every qualifying mob that joins a level an AllerALaCarotte goal. That goal
 * asks plusProche for a bait when it may start, then re-paths toward it every 80 ticks or whenever
 * navigation reports it is done.
 */
package com.pelvomex.tapis;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Les appâts tendus, par dimension : chaque entrée est la position vers laquelle
 * les bêtes qui conviennent se dirigent d'elles-mêmes.
 */
public final class Appats {
    private Appats() {}

    /**
     * Sets compare positions by Vec3 equality, so tending the same spot twice stores it once and a
     * single detendre removes it; a set emptied this way stays in the map.
     */
    private static final Map<ResourceKey<Level>, Set<Vec3>> TENDUS = new HashMap<>();

    static void tendre(Level level, Vec3 entree) {
        TENDUS.computeIfAbsent(level.m_46472_(), k -> new HashSet<>()).add(entree);
    }

    static void detendre(Level level, Vec3 entree) {
        Set<Vec3> ici = TENDUS.get(level.m_46472_());
        if (ici != null) ici.remove(entree);
    }

    @Nullable
    static Vec3 plusProche(Mob bete) {
        Set<Vec3> ici = TENDUS.get(bete.m_9236_().m_46472_());
        if (ici == null) return null;
        Vec3 meilleure = null;
        // ecart shrinks to the best m_82557_ value found so far. With baits at 100 and 300 the
        // first wins; a lone bait at 300, or at exactly 256, gives null.
        double ecart = 256; // 16 blocs — au-delà, la carotte peut bien attendre
        for (Vec3 entree : ici) {
            double d = entree.m_82557_(bete.m_20182_());
            if (d < ecart) {
                ecart = d;
                meilleure = entree;
            }
        }
        return meilleure;
    }

    @SubscribeEvent
    static void arrivee(EntityJoinLevelEvent event) {
        // Goals are added only where m_5776_ is false.
        if (event.getLevel().m_5776_()) return;
        if (event.getEntity() instanceof Mob bete && TapisAMonstreBlockEntity.convient(bete)) {
            // Added at priority 3 in f_21345_; the goal claims only the MOVE flag, which is set in
            // its constructor.
            bete.f_21345_.m_25352_(3, new AllerALaCarotte(bete));
        }
    }

    /** Mène la bête vers l'appât le plus proche tant qu'elle n'a pas de cible. */
    static final class AllerALaCarotte extends Goal {
        private final Mob bete;
        @Nullable private Vec3 entree;
        /**
         * Ticks remaining before the path is reissued.
         */
        private int avantDeRecalculer;

        AllerALaCarotte(Mob bete) {
            this.bete = bete;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (this.bete.m_5448_() != null   // déjà une cible
                    || this.bete.m_20159_()) {  // montée sur autre chose
                return false;
            }
            // The nearest bait is chosen once here, and later ticks head for this stored position.
            this.entree = Appats.plusProche(this.bete);
            return this.entree != null;
        }

        @Override
        public boolean m_8045_() {
            // Keeps running while any bait is still within range, without choosing entree again.
            return this.bete.m_5448_() == null && this.entree != null && Appats.plusProche(this.bete) != null;
        }

        /**
         * Zero makes the first tick path at once, because the decrement gives -1.
         */
        @Override
        public void m_8056_() { this.avantDeRecalculer = 0; }

        /**
         * Ends navigation when the goal stops, so the mob does not keep walking toward the bait.
         */
        @Override
        public void m_8041_() { this.bete.m_21573_().m_26573_(); }

        @Override
        public void m_8037_() {
            if (this.entree == null) return;
            // Re-paths when navigation reports done or every 80 ticks, at speed 1.0.
            if (this.bete.m_21573_().m_26571_() || --this.avantDeRecalculer <= 0) {
                this.avantDeRecalculer = 80;
                this.bete.m_21573_().m_26519_(this.entree.f_82479_, this.entree.f_82480_, this.entree.f_82481_, 1.0D);
            }
        }
    }
}
