// Stand-in for Minecraft 1.20.1: where an item is being displayed.
package net.minecraft.world.item;

public enum ItemDisplayContext {
	/**
	 * Vanilla has more.
	 */
	NONE, HEAD, GUI, FIXED
}
