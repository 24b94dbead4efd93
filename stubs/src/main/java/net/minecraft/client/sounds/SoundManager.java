// Stand-in for Minecraft 1.20.1: keeps the playing sound instances and ticks the tickable ones; nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
	private final List<SoundInstance> playing = new ArrayList<>();

	public void m_120367_(SoundInstance sound) {
		if (sound instanceof TickableSoundInstance tickable && tickable.m_7801_()) return;
		playing.add(sound);
	}

	public void m_120399_(SoundInstance sound) {
		playing.remove(sound);
	}

	public boolean m_120403_(SoundInstance sound) {
		return playing.contains(sound);
	}

	/** The sounds playing now, in the order they were started. */
	public List<SoundInstance> playing() {
		return List.copyOf(playing);
	}

	public void m_120389_(boolean paused) {
		if (paused) return;
		for (SoundInstance sound : List.copyOf(playing)) {
			if (sound instanceof TickableSoundInstance tickable) {
				tickable.m_7788_();
				if (tickable.m_7801_()) playing.remove(sound);
			} else {
				// One-shot sounds end on the next unpaused tick here, not when playback finishes.
				playing.remove(sound);
			}
		}
	}
}
