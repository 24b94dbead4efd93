package com.pelvomex.block.entity;

import com.morecubic.port1201.Registres;
import com.pelvomex.Atelier;
import com.pelvomex.block.BatterieBlock;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.energy.EnergyStorage;

/**
 * Batterie (BlockEntity) : stocke de l'énergie et mesure ce qui entre et sort à
 * chaque tick. Le stock et les débits sont exposés au menu par des jauges ContainerData.
 */
public class BatterieBlockEntity extends BlockEntity {

    /** Capacité par défaut, quand le bloc n'est pas une BatterieBlock. */
    public static final int CAPACITE = 400_000;

    private final int capacite;
    private final boolean rechargeable;
    private final Reserve reserve;

    /** Débit accumulé sur le tick courant, remis à zéro dans tourner(). */
    private int entreCeTick, sortiCeTick;
    /** Débit du dernier tick clos : c'est ce que la jauge affiche. */
    private int entre, sorti;

    /** Huit jauges : énergie stockée (bas / haut), entrée, sortie, capacité (bas / haut),
     *  puis les hauts de l'entrée et de la sortie. */
    private final ContainerData jauges = new ContainerData() {
        @Override
        public int m_6413_(int quelle) {
            return switch (quelle) {
                // The stored energy is split into 15-bit halves; e.g. 400000 gives low 400000 &
                // 0x7FFF = 6784 and high 400000 >> 15 = 12, and 12 * 32768 + 6784 = 400000.
                case 0 -> reserve.getEnergyStored() & 0x7FFF;
                case 1 -> reserve.getEnergyStored() >> 15;
                case 2 -> entre & 0x7FFF;
                case 3 -> sorti & 0x7FFF;
                case 4 -> capacite & 0x7FFF;
                case 5 -> capacite >> 15;
                case 6 -> entre >> 15;
                default -> sorti >> 15;
            };
        }

        @Override
        public void m_8050_(int quelle, int valeur) {
            // L'énergie stockée arrive en deux moitiés de 15 bits qu'on recompose.
            switch (quelle) {
                // Low half replaces only bits 0 to 14 and keeps the high bits; poser takes the
                // result unclamped, so an old high half cannot mix with it.
                case 0 -> reserve.poser((reserve.getEnergyStored() & ~0x7FFF) | valeur);
                // High half is shifted back by 15 and joined to the current low 15 bits, so the
                // two halves may arrive in either order.
                case 1 -> reserve.poser((valeur << 15) | (reserve.getEnergyStored() & 0x7FFF));
                case 2 -> entre = (entre & ~0x7FFF) | valeur;
                case 3 -> sorti = (sorti & ~0x7FFF) | valeur;
                case 6 -> entre = (valeur << 15) | (entre & 0x7FFF);
                case 7 -> sorti = (valeur << 15) | (sorti & 0x7FFF);
                default -> {
                }
            }
        }

        @Override
        public int m_6499_() {
            // Eight slots, matching indices 0 to 7 read above; capacity slots 4 and 5 are read-only
            // since the setter ignores them.
            return 8;
        }
    };

    public BatterieBlockEntity(BlockPos ou, BlockState etat) {
        super(Atelier.BATTERIE_BE.get(), ou, etat);
        // La capacité et le caractère rechargeable viennent du bloc.
        this.capacite = etat.m_60734_() instanceof BatterieBlock b ? b.capacite() : CAPACITE;
        // Blocks other than BatterieBlock count as rechargeable, matching the CAPACITE fallback
        // above.
        this.rechargeable = !(etat.m_60734_() instanceof BatterieBlock b) || b.rechargeable();
        this.reserve = new Reserve();
        // Une pile non rechargeable naît pleine.
        if (!this.rechargeable) this.reserve.poser(this.capacite);
    }

    /** Capacité propre de cette batterie. */
    public int capacite() {
        return capacite;
    }

    /** Faux : la réserve ne prend rien. */
    public boolean rechargeable() {
        return rechargeable;
    }

    /** Énergie restante. */
    public int reste() {
        return reserve.getEnergyStored();
    }

    /** Pose la charge donnée, bornée à la capacité ; null = pleine. */
    public void prendreLaCharge(@Nullable Integer portee) {
        // Out-of-range charges are clamped, so a negative value gives an empty battery and
        // anything above capacite gives a full one.
        reserve.poser(portee == null ? capacite : Math.max(0, Math.min(capacite, portee)));
    }

    public EnergyStorage reserve() {
        return reserve;
    }

    /** Les jauges à brancher sur le menu. */
    public ContainerData jauges() {
        return jauges;
    }

    /** Fin de tick : le débit mesuré passe à l'affichage. */
    public static void tourner(Level monde, BlockPos ou, BlockState etat, BatterieBlockEntity batterie) {
        // Copy before resetting: the gauges then show a whole tick's flow rather than a partial
        // count.
        batterie.entre = batterie.entreCeTick;
        batterie.sorti = batterie.sortiCeTick;
        batterie.entreCeTick = 0;
        batterie.sortiCeTick = 0;
    }

    /** La réserve : compte ce qui entre et sort, refuse d'entrée si la pile n'est pas rechargeable. */
    private final class Reserve extends EnergyStorage {
        Reserve() {
            // Capacity, max receive and max extract all equal capacite, so one call can move the
            // whole stock.
            super(capacite, capacite, capacite);
        }

        void poser(int valeur) {
            // Writes the field directly and unclamped, bypassing the receive and extract limits
            // and the flow counters.
            this.energy = valeur;
        }

        @Override
        public boolean canReceive() {
            return rechargeable;
        }

        @Override
        public int receiveEnergy(int propose, boolean simulation) {
            // Refuses even a simulation, so callers testing with simulate see 0 too.
            if (!rechargeable) return 0;
            int recu = super.receiveEnergy(propose, simulation);
            // Simulated transfers are neither counted nor marked dirty; only real ones feed the
            // gauges.
            if (recu > 0 && !simulation) {
                entreCeTick += recu;
                m_6596_();
            }
            return recu;
        }

        @Override
        public int extractEnergy(int demande, boolean simulation) {
            int rendu = super.extractEnergy(demande, simulation);
            if (rendu > 0 && !simulation) {
                sortiCeTick += rendu;
                m_6596_();
            }
            return rendu;
        }
    }

    @Override
    public void m_142466_(CompoundTag etiquette) {
        Registres.acces();
        super.m_142466_(etiquette);
        // A missing "courant" key reads as 0, leaving the battery empty, even a non-rechargeable
        // one born full.
        prendreLaCharge(etiquette.m_128451_("courant"));
    }

    @Override
    protected void m_183515_(CompoundTag etiquette) {
        Registres.acces();
        super.m_183515_(etiquette);
        etiquette.m_128405_("courant", reserve.getEnergyStored());
    }

}
