package com.pelvomex.gaz.client;

import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * Son en boucle attaché à une machine client. Il s'arrête dès que la partie se ferme ou que
 * {@code keepAlive} retombe à false ; son volume suit {@code volumeSupplier} et s'atténue avec
 * l'écart vertical entre le joueur et la machine (voir {@link #currentVolume()}).
 */
public class MachineLoopSoundInstance extends AbstractTickableSoundInstance {

    /** Volume de base de chaque boucle machine, multiplié par {@code volumeSupplier}. */
    private static final float MACHINE_VOLUME = 0.5F;

    /** Écart vertical (blocs) à partir duquel la boucle devient muette. */
    private static final double VERTICAL_RANGE = 3.0;

    /** Largeur (blocs) de la zone de fondu qui précède {@link #VERTICAL_RANGE}. */
    private static final double VERTICAL_FADE = 1.0;

    private final BlockPos pos;
    private final BooleanSupplier keepAlive;
    private final DoubleSupplier volumeSupplier;

    public MachineLoopSoundInstance(SoundEvent sound, BlockPos pos, BooleanSupplier keepAlive,
                                    DoubleSupplier volumeSupplier) {
        super(sound, SoundSource.BLOCKS, RandomSource.m_216327_());
        // Stores the value returned by m_7949_ on pos, the same key form MachineSoundManager uses.
        this.pos = pos.m_7949_();
        this.keepAlive = keepAlive;
        this.volumeSupplier = volumeSupplier;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119575_ = pos.m_123341_() + 0.5;
        this.f_119576_ = pos.m_123342_() + 0.5;
        this.f_119577_ = pos.m_123343_() + 0.5;
        // Volume is computed at construction so the first frames already reflect the vertical
        // distance.
        this.f_119573_ = currentVolume();
    }

    public BlockPos getPos() {
        return pos;
    }

    @Override
    public boolean m_7784_() {
        return true;
    }

    @Override
    public void m_7788_() {
        // Stops as soon as there is no level or keepAlive turns false; a stopped instance gets no
        // further volume update.
        if (Minecraft.m_91087_().f_91073_ == null || !keepAlive.getAsBoolean()) {
            m_119609_();
            return;
        }
        f_119573_ = currentVolume();
    }

    /**
     * Volume demandé, atténué linéairement selon l'écart vertical au joueur : plein jusqu'à
     * {@code VERTICAL_RANGE - VERTICAL_FADE}, nul à partir de {@link #VERTICAL_RANGE}. Sans joueur,
     * le volume demandé est rendu tel quel.
     */
    private float currentVolume() {
        float asked = (float) volumeSupplier.getAsDouble() * MACHINE_VOLUME;
        LocalPlayer listener = Minecraft.m_91087_().f_91074_;
        if (listener == null) return asked;
        double dy = Math.abs(listener.m_20186_() - (pos.m_123342_() + 0.5));
        // With range 3 and fade 1, dy of 2 or less gives full volume, dy 2.5 gives half, dy 3 or
        // more gives silence after the clamp.
        double fade = (VERTICAL_RANGE - dy) / VERTICAL_FADE;
        return asked * (float) Mth.m_14008_(fade, 0.0, 1.0);
    }
}
