// Stand-in for Minecraft 1.20.1: how a block reacts to pistons.
package net.minecraft.world.level.material;

/**
 * Minecraft also has IGNORE and PUSH_ONLY.
 */
public enum PushReaction {
	NORMAL, DESTROY, BLOCK
}
