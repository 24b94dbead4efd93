// Stand-in for Minecraft 1.20.1: how a block state is rendered (model, block-entity renderer only, or nothing).
package net.minecraft.world.level.block;

public enum RenderShape {
	INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL
}
