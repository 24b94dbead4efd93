// Stand-in for Minecraft 1.20.1: the sound categories.
package net.minecraft.sounds;

public enum SoundSource {
	/**
	 * Vanilla also has MUSIC, RECORDS, HOSTILE and VOICE, so ordinals differ.
	 */
	MASTER, WEATHER, BLOCKS, NEUTRAL, PLAYERS, AMBIENT
}
