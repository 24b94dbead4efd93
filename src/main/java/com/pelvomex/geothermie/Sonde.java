package com.pelvomex.geothermie;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/**
 * La <b>sonde</b> : cherche l'eau chaude sous des colonnes et mesure la taille de sa poche.
 */
public final class Sonde {
    private Sonde() {
    }

    /** Nombre de blocs d'eau chaude relies au-dela duquel le comptage d'une poche s'arrete. */
    public static final int PLAFOND = 300;

    /**
     * Resultat d'un sondage.
     *
     * @param y       le Y de l'eau chaude trouvee, ou {@link Integer#MIN_VALUE} si rien n'a
     *                ete trouve
     * @param sources le nombre de sources d'eau chaude reliees a celle-la dans la poche
     */
    public record Trouvaille(int y, int sources) {
        public static final Trouvaille RIEN = new Trouvaille(Integer.MIN_VALUE, 0);
    }

    /**
     * Sonder : la premiere source d'eau chaude en descendant chaque colonne jusqu'au bas du
     * monde, puis la taille de sa poche.
     */
    public static Trouvaille sonder(Level monde, Iterable<BlockPos> colonnes, TagKey<Fluid> eauChaude) {
        for (BlockPos depart : colonnes) {
            BlockPos ici = depart.m_7495_();
            // The descent goes down to the world's minimum Y inclusive.
            while (ici.m_123342_() >= monde.m_141937_()) {
                FluidState fluide = monde.m_6425_(ici);
                // Only a source block of the tagged fluid counts; flowing fluid is ignored.
                if (fluide.m_205070_(eauChaude) && fluide.m_76170_()) {
                    // The first column that finds a source ends the search; the following columns
                    // are not probed.
                    return new Trouvaille(ici.m_123342_(), compter(monde, ici, eauChaude));
                }
                ici = ici.m_7495_();
            }
        }
        return Trouvaille.RIEN;
    }

    private static int compter(Level monde, BlockPos depart, TagKey<Fluid> eauChaude) {
        Set<BlockPos> vus = new HashSet<>();
        ArrayDeque<BlockPos> file = new ArrayDeque<>();
        file.add(depart);
        vus.add(depart);
        // The count stops once PLAFOND blocks have been seen, but the current block still adds its
        // neighbours, so the result can slightly exceed 300.
        while (!file.isEmpty() && vus.size() < PLAFOND) {
            BlockPos ici = file.poll();
            // The six faces: diagonals do not link two sources.
            for (Direction cote : Direction.values()) {
                BlockPos voisin = ici.m_121945_(cote);
                // vus also serves as the "already queued" marker, so no block is counted twice.
                if (!vus.contains(voisin)) {
                    FluidState fluide = monde.m_6425_(voisin);
                    if (fluide.m_205070_(eauChaude) && fluide.m_76170_()) {
                        vus.add(voisin);
                        file.add(voisin);
                    }
                }
            }
        }
        return vus.size();
    }
}
