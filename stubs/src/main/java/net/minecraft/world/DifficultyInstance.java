// Stand-in for Minecraft 1.20.1: the local difficulty at a place (handed to spawning mobs; nothing reads it here).
package net.minecraft.world;

public class DifficultyInstance {
}
