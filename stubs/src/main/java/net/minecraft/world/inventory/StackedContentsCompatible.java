// Stand-in for Minecraft 1.20.1: a container that can report its stacks to a StackedContents.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.StackedContents;

public interface StackedContentsCompatible {
	void m_5809_(StackedContents contents);
}
