package com.pelvomex.gaz;

import net.minecraftforge.energy.EnergyStorage;

/**
 * Le courant d'une machine à gaz : un {@link EnergyStorage} aux débits bornés
 * qui prévient son propriétaire à chaque variation réelle.
 */
public class ModEnergyStorage extends EnergyStorage {

    private final Runnable onChange;

    public ModEnergyStorage(int capacity, int maxReceive, int maxExtract, Runnable onChange) {
        // Starts at 0. A saved amount comes back through setEnergy.
        super(capacity, maxReceive, maxExtract, 0);
        this.onChange = onChange;
    }

    /** Consomme d'un coup, tout-ou-rien. */
    public boolean consume(int amount) {
        // Zero or a negative amount succeeds without any change or notice.
        if (amount <= 0) return true;
        if (energy < amount) return false;
        energy -= amount;
        onChange.run();
        return true;
    }

    public boolean hasEnough(int amount) {
        return energy >= amount;
    }

    /** Le contenu relu d'une sauvegarde, borné à la capacité ; ce n'est pas un changement. */
    public void setEnergy(int value) {
        // Clamped to 0..capacity. For example, with capacity 4000, 5000 gives 4000 and -10 gives
        // 0. No onChange fires.
        energy = Math.max(0, Math.min(value, capacity));
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int received = super.receiveEnergy(maxReceive, simulate);
        // Only a real, non-simulated gain notifies the owner.
        if (received > 0 && !simulate) onChange.run();
        return received;
    }
}
