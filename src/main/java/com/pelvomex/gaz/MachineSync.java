package com.pelvomex.gaz;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Resynchronisation périodique d'une machine : tous les {@code interval} ticks, si l'état surveillé
 * (réduit à une empreinte {@code long}) a changé, envoie une mise à jour du bloc aux clients.
 *
 * Usage : garder un {@code MachineSync} dans la block entity et l'appeler dans son {@code serverTick}.
 */
public class MachineSync {

    /** Nombre de ticks par défaut entre deux vérifications. */
    public static final int DEFAULT_INTERVAL = 5;

    private final int interval;
    private int timer = 0;
    /**
     * MIN_VALUE as the start value makes the first check send an update unless the fingerprint
     * happens to equal it.
     */
    private long lastFingerprint = Long.MIN_VALUE;

    public MachineSync() { this(DEFAULT_INTERVAL); }

    public MachineSync(final int interval) { this.interval = interval; }

    /** Surveille une seule valeur. */
    public void tick(final BlockEntity be, final int watched) {
        tick(be, (long) watched);
    }

    /** Surveille deux valeurs, réunies en un seul {@code long}. */
    public void tick(final BlockEntity be, final int first, final int second) {
        // The second value is masked so that its sign bits do not overwrite the first value in the
        // upper half.
        tick(be, ((long) first << 32) | (second & 0xFFFFFFFFL));
    }

    /** Surveille trois valeurs, combinées en une empreinte {@code long}. */
    public void tick(final BlockEntity be, final int first, final int second, final int third) {
        // The multiply and add can make two different states collide, which would skip one resync.
        tick(be, ((((long) first << 32) | (second & 0xFFFFFFFFL)) * 31) + third);
    }

    private void tick(final BlockEntity be, final long fingerprint) {
        // With interval 5, the check runs on every fifth call; an interval of 0 or less means
        // every call checks.
        if (++timer < interval) return;
        timer = 0;
        if (fingerprint == lastFingerprint) return; // rien n'a changé : pas de resynchronisation
        lastFingerprint = fingerprint;              // mémorise l'état envoyé
        final Level level = be.m_58904_();
        if (level != null && !level.m_5776_()) {
            // Flag 3 updates neighbours and sends the block to clients; the state is passed as
            // both old and new, because only the block entity data changed.
            level.m_7260_(be.m_58899_(), be.m_58900_(), be.m_58900_(), 3);
        }
    }
}
