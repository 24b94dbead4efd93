// Stand-in for Minecraft 1.20.1: the spawn categories of entity types.
package net.minecraft.world.entity;

public enum MobCategory {
	/**
	 * Four of Minecraft's categories only.
	 */
	MONSTER, CREATURE, AMBIENT, MISC
}
