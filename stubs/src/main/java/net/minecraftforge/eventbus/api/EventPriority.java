// Stand-in for Forge 1.20.1: only what the mod calls, not the real implementation.
package net.minecraftforge.eventbus.api;

/**
 * Forge also has HIGHEST, HIGH and LOW; this stub has only these two.
 */
public enum EventPriority {
	NORMAL, LOWEST
}
