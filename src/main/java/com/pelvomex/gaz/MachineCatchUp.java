package com.pelvomex.gaz;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/**
 * Mesure le temps de jeu manqué par une machine entre deux de ses ticks serveur.
 */
public final class MachineCatchUp {

    private static final String KEY = "LastTick";

    private long lastTickGameTime;

    /**
     * Retourne les ticks manqués depuis le dernier appel (0 au premier appel), puis mémorise
     * l'instant courant.
     */
    public long elapsedSince(final Level level) {
        final long now = level.m_46467_();
        long missed = 0;
        // A stored value of 0 means never ticked, and a clock that went backwards produces no
        // catch-up.
        if (lastTickGameTime > 0 && now > lastTickGameTime) {
            // Example: last tick 100, now 105 gives 4 missed ticks; 100 then 101 gives 0.
            missed = now - lastTickGameTime - 1; // des ticks consécutifs rendent 0
        }
        lastTickGameTime = now;
        // Plancher à 0.
        return Math.max(0L, missed);
    }

    public void save(final CompoundTag tag) {
        tag.m_128356_(KEY, lastTickGameTime);
    }

    public void load(final CompoundTag tag) {
        this.lastTickGameTime = tag.m_128454_(KEY);
    }
}
