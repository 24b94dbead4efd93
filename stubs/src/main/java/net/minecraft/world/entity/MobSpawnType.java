// Stand-in for Minecraft 1.20.1: why a mob was spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
	/**
	 * Two of Minecraft's spawn reasons only.
	 */
	EVENT, SPAWN_EGG
}
