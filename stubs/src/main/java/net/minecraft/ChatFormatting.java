// Stand-in for Minecraft 1.20.1: the chat formatting codes (kept as names on components).
package net.minecraft;

public enum ChatFormatting {
	DARK_GREEN, DARK_RED, GOLD, GRAY, DARK_GRAY, GREEN, RED, LIGHT_PURPLE
}
