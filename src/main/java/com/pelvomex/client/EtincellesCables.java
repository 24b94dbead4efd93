package com.pelvomex.client;

import com.morecubic.port1201.ClientTickEvent;
import com.pelvomex.client.renderer.CableRenderer;
import com.pelvomex.electricite.Lien;
import com.pelvomex.electricite.LiensClient;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Les câbles mouillés crachent. Côté client, de temps à autre, une étincelle jaillit en un point
 * pris au hasard le long d'un lien mouillé.
 *
 * <p>On ne tire l'étincelle que près de la caméra.
 */
public final class EtincellesCables {

    /** Le carré de la distance au-delà de laquelle une étincelle ne mérite plus les particules. 48 blocs. */
    private static final double PROCHE = 48 * 48;

    private EtincellesCables() {}

    @SubscribeEvent
    static void apresLeTick(ClientTickEvent.Post evenement) {
        Minecraft jeu = Minecraft.m_91087_();
        // Nothing happens with no world, no player, or while the game is paused.
        if (jeu.f_91073_ == null || jeu.f_91074_ == null || jeu.m_91104_()) {
            return;
        }
        if (LiensClient.mouilles().isEmpty()) {
            return;
        }

        RandomSource hasard = jeu.f_91073_.f_46441_;
        Vec3 oeil = jeu.f_91074_.m_146892_();

        for (Lien lien : LiensClient.mouilles()) {
            // Une chance sur quatre par lien et par tick.
            if (hasard.m_188503_(4) != 0) {
                continue;
            }
            Vec3 point = CableRenderer.pointSur(lien.a().point(), lien.b().point(), hasard.m_188501_());
            // Compared with the squared distance to avoid a square root.
            if (point.m_82557_(oeil) > PROCHE) {
                continue;
            }
            // Small random horizontal spread of ±0.1, and always upward, between 0.05 and 0.15.
            jeu.f_91073_.m_7106_(ParticleTypes.f_175830_, point.f_82479_, point.f_82480_, point.f_82481_,
                    (hasard.m_188500_() - 0.5) * 0.2, 0.05 + hasard.m_188500_() * 0.1,
                    (hasard.m_188500_() - 0.5) * 0.2);
        }
    }
}
