package com.pelvomex.gaine;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Trace les liens entre gaines.
 * <p>
 * Un lien unit deux gaines adjacentes, une gaine et un bloc qui s'y branche,
 * ou le dos d'un transformateur et le bloc qui s'y branche. Chaque lien est
 * noté dans les deux sens.
 */
public final class Conduits {

    private Conduits() {}

    /**
     * Fills voisins with every link found, each recorded in both directions; gaines in unloaded
     * chunks are skipped without error.
     */
    public static void relier(ServerLevel monde, Set<BlockPos> gaines,
                              Map<BlockPos, List<BlockPos>> voisins) {
        for (BlockPos gaine : gaines) {
            if (!monde.m_46749_(gaine)) continue;
            for (Direction cote : Direction.values()) {
                BlockPos ou = gaine.m_121945_(cote);
                if (gaines.contains(ou)) {
                    // Chaque lien entre gaines est relevé une seule fois.
                    if (gaine.m_121878_() < ou.m_121878_()) lier(voisins, gaine, ou);
                } else if (monde.m_46749_(ou) && branche(monde, ou, cote.m_122424_())) {
                    lier(voisins, gaine, ou);
                }
            }
        }
        // Second pas : les transformateurs branchent leur dos.
        for (BlockPos ou : List.copyOf(voisins.keySet())) {
            if (!monde.m_46749_(ou)) continue;
            BlockState etat = monde.m_8055_(ou);
            if (!(etat.m_60734_() instanceof TransformateurDeGaineBlock)) continue;
            Direction dos = TransformateurDeGaineBlock.dos(etat);
            BlockPos contre = ou.m_121945_(dos);
            // A gaine behind the back was already linked in the first pass.
            if (gaines.contains(contre) || !monde.m_46749_(contre)) continue;
            if (branche(monde, contre, dos.m_122424_())) lier(voisins, ou, contre);
        }
    }

    /** Le bloc en ou se branche-t-il par cette face ? */
    private static boolean branche(ServerLevel monde, BlockPos ou, Direction cote) {
        BlockState etat = monde.m_8055_(ou);
        if (etat.m_60734_() instanceof TransformateurDeGaineBlock)
            return TransformateurDeGaineBlock.dos(etat) == cote;
        // Gaines are not in the set here, meaning another network or an unloaded part, so they are
        // not linked.
        if (etat.m_60734_() instanceof GaineBlock) return false;
        // A capability exposed on that face or without a face both count as a branch.
        return Caps.get(monde, Capabilities.EnergyStorage.BLOCK, ou, cote) != null
            || Caps.get(monde, Capabilities.EnergyStorage.BLOCK, ou, null) != null;
    }

    private static void lier(Map<BlockPos, List<BlockPos>> voisins,
                             BlockPos a, BlockPos b) {
        voisins.computeIfAbsent(a, k -> new ArrayList<>()).add(b);
        voisins.computeIfAbsent(b, k -> new ArrayList<>()).add(a);
    }
}
