// Stand-in for Minecraft 1.20.1: the fields of a sound instance (event, source, position, volume, pitch, looping, delay).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
	protected final SoundEvent soundEvent;
	protected final SoundSource f_119571_;
	protected float f_119573_ = 1.0F;
	protected float f_119574_ = 1.0F;
	protected double f_119575_;
	protected double f_119576_;
	protected double f_119577_;
	protected boolean f_119578_;
	protected int f_119579_;
	protected final RandomSource f_235072_;

	protected AbstractSoundInstance(SoundEvent soundEvent, SoundSource source, RandomSource random) {
		this.soundEvent = soundEvent;
		this.f_119571_ = source;
		this.f_235072_ = random;
	}

	@Override
	public ResourceLocation m_7904_() {
		return soundEvent.m_11660_();
	}
}
