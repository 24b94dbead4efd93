// Stand-in for Minecraft 1.20.1: tooltip options (advanced, creative).
package net.minecraft.world.item;

public interface TooltipFlag {
	/**
	 * Minecraft also has an advanced flag.
	 */
	TooltipFlag.Default f_256752_ = new TooltipFlag.Default(false, false);

	record Default(boolean advanced, boolean creative) implements TooltipFlag {
	}
}
