// Stand-in for Minecraft 1.20.1: a one-shot sound with the vanilla factories.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * The constructor drops pitch, which vanilla stores, so the pitch given to m_263171_ is lost.
 */
public class SimpleSoundInstance extends AbstractSoundInstance {
	public SimpleSoundInstance(SoundEvent soundEvent, SoundSource source, float volume, float pitch, RandomSource random,
			double x, double y, double z) {
		super(soundEvent, source, random);
		this.f_119573_ = volume;
		this.f_119575_ = x;
		this.f_119576_ = y;
		this.f_119577_ = z;
	}

	public static SimpleSoundInstance m_263171_(Holder<SoundEvent> sound, float pitch) {
		return new SimpleSoundInstance(sound.m_203334_(), SoundSource.MASTER, 0.25F, pitch, RandomSource.m_216335_(0L), 0.0, 0.0, 0.0);
	}
}
