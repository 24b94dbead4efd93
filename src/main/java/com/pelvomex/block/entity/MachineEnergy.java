package com.pelvomex.block.entity;

import net.minecraftforge.energy.EnergyStorage;

/**
 * Le courant d'une machine de l'atelier : un {@link EnergyStorage} qui
 * reçoit mais ne cède rien, et prévient par {@code quandChange} à chaque
 * variation.
 *
 * <p>Deux façons de se servir, selon la nature du travail :</p>
 * <ul>
 *   <li>{@link #consommer(int)} tout-ou-rien : assez, on paie, sinon rien ;</li>
 *   <li>{@link #alimenter(int)} tick par tick : ne consomme rien si le courant
 *       ne suffit pas, et <em>reprend au palier</em> : après une panne, le
 *       stock doit atteindre {@link #TICKS_DE_RESERVE} ticks de consommation
 *       (au plus la capacité) avant que le travail ne reparte.</li>
 * </ul>
 */
public class MachineEnergy extends EnergyStorage {

    /**
     * Run after every real change to the stored energy, so the owner can mark itself for saving.
     */
    private final Runnable quandChange;
    /**
     * Set when a tick lacked power; while set, `alimenter` waits for the reserve threshold instead
     * of the bare per-tick cost.
     */
    private boolean enAttente;

    /** Le palier de reprise, en ticks de consommation. */
    public static final int TICKS_DE_RESERVE = 40;

    public MachineEnergy(int capacite, Runnable quandChange) {
        // The receive limit equals the capacity and the extract limit is zero, so outside callers
        // can fill it in one go but never draw from it.
        super(capacite, capacite, 0, 0);
        this.quandChange = quandChange;
    }

    /** Le contenu exact, borné à la capacité (relecture de sauvegarde). */
    public void poser(int valeur) {
        // Clamps to 0..capacity, so a saved value that is too large or negative cannot overfill.
        // It does not run `quandChange`, since loading is not a change to save.
        energy = Math.max(0, Math.min(valeur, capacity));
    }

    /** Consomme d'un coup, tout-ou-rien. */
    public boolean consommer(int combien) {
        if (combien <= 0) return true;
        if (energy < combien) return false;
        energy -= combien;
        quandChange.run();
        return true;
    }

    /**
     * Alimente le travail d'un tick. Consomme {@code parTick} s'il est
     * disponible en entier ; sinon rien n'est consommé, {@code false} est
     * rendu, et ce jusqu'au prochain palier (voir la classe).
     */
    public boolean alimenter(int parTick) {
        if (parTick <= 0) return true;
        if (enAttente) {
            // Restart threshold. With 40 FE per tick it is 40 × 40 = 1600, well under 20 000. If
            // parTick × 40 were larger than the capacity, the full capacity would be enough.
            if (energy < Math.min(capacity, parTick * TICKS_DE_RESERVE)) return false;
            enAttente = false;
        }
        // Reaching this line means the stock covers the reserve, or no outage is pending. A
        // shortfall here starts a wait, so the next ticks do not drain the tank one unit at a
        // time.
        if (energy < parTick) {
            enAttente = true;
            return false;
        }
        energy -= parTick;
        quandChange.run();
        return true;
    }

    /** Suffisant pour {@code combien}. */
    public boolean aAssez(int combien) {
        return energy >= combien;
    }

    @Override
    public int receiveEnergy(int propose, boolean simulation) {
        int recu = super.receiveEnergy(propose, simulation);
        // Simulated or empty receptions change nothing, so they do not trigger the notification.
        if (recu > 0 && !simulation) quandChange.run();
        return recu;
    }
}
