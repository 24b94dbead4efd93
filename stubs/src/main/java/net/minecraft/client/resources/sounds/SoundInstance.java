// Stand-in for Minecraft 1.20.1: a sound to play.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
	default boolean m_7784_() {
		return false;
	}
}
