// Stand-in for Minecraft 1.20.1: the block entity render dispatcher, passed around as a plain object.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
