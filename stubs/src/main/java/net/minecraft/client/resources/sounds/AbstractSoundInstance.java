// Stand-in for Minecraft 1.20.1: the fields of a sound instance (event, position, volume, looping, delay).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * The constructor keeps only the sound event and drops the source and random that vanilla stores.
 */
public abstract class AbstractSoundInstance implements SoundInstance {
	private final SoundEvent soundEvent;
	protected float f_119573_ = 1.0F;
	protected double f_119575_;
	protected double f_119576_;
	protected double f_119577_;
	protected boolean f_119578_;
	protected int f_119579_;

	protected AbstractSoundInstance(SoundEvent soundEvent, SoundSource source, RandomSource random) {
		this.soundEvent = soundEvent;
	}

	@Override
	public ResourceLocation m_7904_() {
		return soundEvent.m_11660_();
	}
}
