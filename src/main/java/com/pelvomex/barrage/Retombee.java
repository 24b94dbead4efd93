package com.pelvomex.barrage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * L'eau qui retombe en aval du départ : quelques blocs d'eau source
 * posés autour du point d'arrivée, retenus pour pouvoir être retirés.
 * Voir aussi {@link Barrage} · {@link MachineDeBarrageBlockEntity}.
 */
public final class Retombee {

    /** La plus grande descente cherchée sous la colonne. */
    private static final int DESCENTE_MAX = 32;

    private final List<BlockPos> posees = new ArrayList<>();
    private BlockPos cible;
    private boolean dansLEau;

    /** La hauteur de la première surface (fluide ou bloc solide) sous la
     *  colonne située à {@code avance} cases le long d'{@code aval},
     *  cherchée au plus {@code DESCENTE_MAX} blocs plus bas. */
    public static double surface(Level monde, BlockPos depart, Direction aval, int avance) {
        // The search starts at the departure height, moves avance cells along aval, then goes
        // down.
        BlockPos colonne = depart.m_5484_(aval, avance);
        for (int dy = 0; dy <= DESCENTE_MAX; dy++) {
            BlockPos ou = colonne.m_6625_(dy);
            FluidState fluide = monde.m_6425_(ou);
            if (!fluide.m_76178_()) {
                // A fluid surface sits at the block's y plus the fluid height. For example, a full
                // source at y 60 gives a surface slightly below 61.
                return ou.m_123342_() + fluide.m_76155_(monde, ou);
            }
            BlockState etat = monde.m_8055_(ou);
            if (!etat.m_60812_(monde, ou).m_83281_()) {
                // A solid surface is the top of the collision shape, so y 60 with a bottom slab
                // gives 60.5.
                return ou.m_123342_() + etat.m_60812_(monde, ou).m_83297_(Direction.Axis.Y);
            }
        }
        // If nothing is found within DESCENTE_MAX, the surface is placed exactly DESCENTE_MAX
        // blocks below the column.
        return colonne.m_123342_() - DESCENTE_MAX;
    }

    /** La case posée sur la surface trouvée par {@link #surface}. */
    private static BlockPos arrivee(Level monde, BlockPos depart, Direction aval, int avance) {
        // The small 0.001 margin keeps a surface at exactly y 61.0 landing at 61 instead of being
        // lifted by floating-point noise. A surface at 60.5 rounds up to 61.
        return BlockPos.m_274561_(depart.m_5484_(aval, avance).m_123341_(),
                Math.ceil(surface(monde, depart, aval, avance) - 0.001),
                depart.m_5484_(aval, avance).m_123343_());
    }

    /** Pose de l'eau source autour de la cible (une case en amont, la
     *  cible, deux cases en aval), là où il n'y a que de l'air ou de
     *  l'eau courante. Rien n'est posé si la cible repose sur de l'eau
     *  source. */
    public void entretenir(Level monde, BlockPos depart, Direction aval, int avance) {
        // The target is computed only once and kept until rendre, so later changes in the terrain
        // do not move it.
        if (cible == null) {
            cible = arrivee(monde, depart, aval, avance);
            // If the cell beneath the target is a source block, nothing is ever placed for this
            // target.
            dansLEau = monde.m_6425_(cible.m_7495_()).m_76170_();
        }
        if (dansLEau) {
            return;
        }
        BlockPos centre = cible;
        for (BlockPos ou : new BlockPos[] {
                centre.m_121945_(aval.m_122424_()), centre, centre.m_121945_(aval),
                centre.m_5484_(aval, 2) }) {
            BlockState etat = monde.m_8055_(ou);
            // Only air or flowing water is replaced. Source blocks and solid blocks are left
            // alone.
            if (etat.m_60795_() || etat.m_60713_(Blocks.f_49990_) && !etat.m_60819_().m_76170_()) {
                monde.m_7731_(ou, Blocks.f_49990_.m_49966_(), 3);
                if (!posees.contains(ou)) {
                    // An immutable copy is stored because the positions may have been derived from
                    // a mutable position. The contains check prevents duplicates when the water is
                    // refilled on later calls.
                    posees.add(ou.m_7949_());
                }
            }
        }
    }

    /** Retire l'eau posée qui est encore de l'eau source, puis oublie la
     *  cible. */
    public void rendre(Level monde) {
        for (BlockPos ou : posees) {
            // Unloaded positions are skipped but still forgotten. Water that is no longer a
            // source, or that has been replaced by the player, is left in place.
            if (monde.m_46749_(ou) && monde.m_6425_(ou).m_192917_(Fluids.f_76193_)
                    && monde.m_6425_(ou).m_76170_()) {
                monde.m_7731_(ou, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        posees.clear();
        cible = null;
        dansLEau = false;
    }

    public boolean vide() {
        return posees.isEmpty();
    }

    public void ecrire(CompoundTag etiquette) {
        etiquette.m_128365_("retombee", new LongArrayTag(
                posees.stream().mapToLong(BlockPos::m_121878_).toArray()));
        if (cible != null) {
            etiquette.m_128356_("cible", cible.m_121878_());
            etiquette.m_128379_("dans_l_eau", dansLEau);
        }
    }

    public void lire(CompoundTag etiquette) {
        posees.clear();
        cible = etiquette.m_128441_("cible") ? BlockPos.m_122022_(etiquette.m_128454_("cible")) : null;
        // When the tag is missing, dansLEau reads as false, matching a state with no target.
        dansLEau = etiquette.m_128471_("dans_l_eau");
        // 12 : étiquette de tableau de longs
        if (etiquette.m_128425_("retombee", 12)) {
            for (long ou : etiquette.m_128467_("retombee")) {
                posees.add(BlockPos.m_122022_(ou));
            }
        }
    }
}
