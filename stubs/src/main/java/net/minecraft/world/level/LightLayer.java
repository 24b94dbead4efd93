// Stand-in for Minecraft 1.20.1: the two light layers (sky and block).
package net.minecraft.world.level;

public enum LightLayer {
	SKY, BLOCK
}
