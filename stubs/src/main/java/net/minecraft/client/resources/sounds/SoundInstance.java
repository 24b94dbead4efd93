// Stand-in for Minecraft 1.20.1: a sound to play, named by its sound event's location.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
	ResourceLocation m_7904_();

	default boolean m_7784_() {
		return false;
	}
}
