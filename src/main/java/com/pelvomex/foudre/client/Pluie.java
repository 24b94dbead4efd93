/*
 * Keeps a client-side list of storm zones and draws rain for them on every client tick. commencer
 * turns a received payload into a zone that ends at the current game time plus the storm's
 * duration. tick drops expired zones and scatters drops and splashes in a 28-block square around
 * the player, keeping only points inside each zone's circle, and adds a few particles above each
 * zone. It replays a weather sound while the player stands in any zone; ZONES and the sound
 * countdown are static state shared by both methods.
 */
package com.pelvomex.foudre.client;

import com.morecubic.port1201.ClientTickEvent;
import com.pelvomex.foudre.Orages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Côté client : des particules de pluie autour du joueur dans chaque zone
 * d'orage, tant que l'orage dure.
 */
public final class Pluie {

    private Pluie() {}

    /**
     * rayon is compared on x and z only, so a zone is a vertical cylinder; fin is an absolute game
     * tick.
     */
    private record Zone(Vec3 centre, int rayon, long fin) {}

    private static final List<Zone> ZONES = new ArrayList<>();
    /** Comptée à rebours : on n'entend le son qu'à intervalles. */
    private static int sonDansLe;

    /**
     * With no level loaded the payload is dropped; game time 1000 and duree 200 give fin 1200.
     */
    public static void commencer(Orages.OragePayload paquet) {
        ClientLevel monde = Minecraft.m_91087_().f_91073_;
        if (monde == null) return;
        ZONES.add(new Zone(new Vec3(paquet.x(), paquet.y(), paquet.z()),
            paquet.rayon(), monde.m_46467_() + paquet.duree()));
    }

    /** À chaque tick : des gouttes autour du joueur sous chaque orage. */
    @SubscribeEvent
    static void tick(ClientTickEvent.Post evenement) {
        Minecraft jeu = Minecraft.m_91087_();
        ClientLevel monde = jeu.f_91073_;
        LocalPlayer joueur = jeu.f_91074_;
        // Pause or a missing player only skips the tick; zones are cleared only when the level is
        // gone.
        if (monde == null || joueur == null || ZONES.isEmpty() || jeu.m_91104_()) {
            if (monde == null) ZONES.clear();
            return;
        }
        RandomSource hasard = monde.f_46441_;
        boolean dessous = false;
        Iterator<Zone> liste = ZONES.iterator();
        while (liste.hasNext()) {
            Zone zone = liste.next();
            // Strict comparison: a zone with fin 1200 still rains on tick 1200.
            if (monde.m_46467_() > zone.fin()) {
                liste.remove();
                continue;
            }
            double r2 = (double) zone.rayon() * zone.rayon();
            double dx = joueur.m_20185_() - zone.centre().f_82479_;
            double dz = joueur.m_20189_() - zone.centre().f_82481_;
            if (dx * dx + dz * dz < r2) dessous = true;
            for (int i = 0; i < 70; i++) {
                // Offsets fall in [-14, 14) on each axis; of the 70 tries per zone, points outside
                // the circle are skipped.
                double x = joueur.m_20185_() + (hasard.m_188500_() - 0.5) * 28;
                double z = joueur.m_20189_() + (hasard.m_188500_() - 0.5) * 28;
                double ex = x - zone.centre().f_82479_;
                double ez = z - zone.centre().f_82481_;
                if (ex * ex + ez * ez > r2) continue; // hors de la zone
                BlockPos sol = monde.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING, BlockPos.m_274561_(x, 0, z));
                // Drops start 2 to 12 blocks above the higher of the column top and 4 below the
                // player: with the player at y 64 and the column top at 100 they appear from 102
                // to 112.
                double y = Math.max(sol.m_123342_(), joueur.m_20186_() - 4.0) + 2.0
                    + hasard.m_188500_() * 10.0;
                monde.m_7106_(ParticleTypes.f_123804_, x, y, z, 0, 0, 0);
                // i = 0, 3, ..., 69 gives at most 24 ground splashes per zone.
                if (i % 3 == 0)
                    monde.m_7106_(ParticleTypes.f_123761_,
                        x, sol.m_123342_() + 0.05, z, 0, 0, 0);
            }
            // Quelques particules toujours visibles au-dessus de la zone de l'orage.
            for (int i = 0; i < 4; i++) {
                double angle = hasard.m_188500_() * Math.PI * 2;
                // The square root spreads points evenly over the disc's area instead of bunching
                // them at the centre.
                double r = Math.sqrt(hasard.m_188500_()) * zone.rayon();
                double x = zone.centre().f_82479_ + Math.cos(angle) * r;
                double z = zone.centre().f_82481_ + Math.sin(angle) * r;
                monde.m_6485_(ParticleTypes.f_123755_,
                    true, x, zone.centre().f_82480_ + 6.0 + hasard.m_188500_() * 3.0, z,
                    0, 0, 0);
            }
        }
        // Tant qu'on est sous un orage, le son revient tous les 12 ticks.
        if (dessous && --sonDansLe <= 0) {
            sonDansLe = 12;
            monde.m_7785_(joueur.m_20185_(), joueur.m_20186_() + 2, joueur.m_20189_(),
                SoundEvents.f_12541_, SoundSource.WEATHER, 0.45f, 1f, false);
        }
    }
}
