// Stand-in for Minecraft 1.20.1: the level view features generate into (a server level here).
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
