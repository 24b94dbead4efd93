// Stand-in for Minecraft 1.20.1: the kinds of slot click.
package net.minecraft.world.inventory;

/**
 * Lacks CLONE and QUICK_CRAFT, which Minecraft's enum also has.
 */
public enum ClickType {
	PICKUP, QUICK_MOVE, SWAP, THROW, PICKUP_ALL
}
