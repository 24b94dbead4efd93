// Stand-in for Minecraft 1.20.1: the level's factory of damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
	private final DamageSource hotFloor = new DamageSource("hotFloor");
	private final DamageSource genericKill = new DamageSource("genericKill");

	public DamageSource m_269047_() {
		return hotFloor;
	}

	public DamageSource genericKill() {
		return genericKill;
	}
}
