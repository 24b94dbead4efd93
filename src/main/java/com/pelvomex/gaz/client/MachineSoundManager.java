package com.pelvomex.gaz.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;

/**
 * Registre des sons en boucle des machines actives, indexé par position de la machine (une machine
 * = une boucle). Chaque machine qui veut son "son en marche" appelle {@link #tick} à chaque tick
 * client ; l'instance démarre/s'arrête selon {@code shouldPlay}, et se coupe toute seule via le
 * {@code keepAlive} de {@link MachineLoopSoundInstance}.
 */
public final class MachineSoundManager {

    private MachineSoundManager() {}

    /**
     * One instance per machine position; a second call for the same position reuses or replaces
     * the entry.
     */
    private static final Map<BlockPos, MachineLoopSoundInstance> ACTIVE = new HashMap<>();

    /** Appelé chaque tick client pour chaque machine qui veut un son en boucle. {@code keepAlive}
     * retombe à {@code false} dès que la machine doit s'arrêter — l'instance se coupe alors seule à
     * son tick suivant. */
    public static void tick(BlockPos pos, SoundEvent sound, boolean shouldPlay,
                            BooleanSupplier keepAlive, DoubleSupplier volumeSupplier) {
        MachineLoopSoundInstance existing = ACTIVE.get(pos);
        // An entry counts as active only while the sound manager still reports it playing, so an
        // instance stopped through keepAlive is replaced on the next call with shouldPlay true.
        boolean active = existing != null
                && Minecraft.m_91087_().m_91106_().m_120403_(existing);
        if (shouldPlay && !active) {
            MachineLoopSoundInstance instance =
                    new MachineLoopSoundInstance(sound, pos, keepAlive, volumeSupplier);
            Minecraft.m_91087_().m_91106_().m_120367_(instance);
            // Stored under the m_7949_ form of pos, matching what the instance keeps.
            ACTIVE.put(pos.m_7949_(), instance);
        } else if (!shouldPlay && existing != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(existing);
            // Removing the entry lets a later shouldPlay start a fresh instance.
            ACTIVE.remove(pos);
        }
    }

    /** Coupe immédiatement la boucle d'une machine. */
    public static void stop(BlockPos pos) {
        // remove returns null when the position has no loop, in which case nothing is stopped.
        MachineLoopSoundInstance existing = ACTIVE.remove(pos);
        if (existing != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(existing);
        }
    }
}
