// Stand-in for Minecraft 1.20.1: a sound id (and its range); playing sounds is a no-op elsewhere.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
	private final ResourceLocation location;
	private final float range;
	private final boolean newSystem;

	private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
		this.location = location;
		this.range = range;
		this.newSystem = newSystem;
	}

	public static SoundEvent m_262824_(ResourceLocation location) {
		return new SoundEvent(location, 16.0F, false);
	}

	public ResourceLocation m_11660_() {
		return location;
	}

	@Override
	public String toString() {
		return "SoundEvent[" + location + "]";
	}
}
