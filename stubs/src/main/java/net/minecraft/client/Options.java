// Stand-in for Minecraft 1.20.1: the client options the mod touches.
package net.minecraft.client;

public class Options {
	public boolean f_92126_ = true;
}
