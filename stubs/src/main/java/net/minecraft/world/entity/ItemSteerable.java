// Stand-in for Minecraft 1.20.1: an entity steered by an item on a stick, which can boost.
package net.minecraft.world.entity;

public interface ItemSteerable {
	boolean m_6746_();
}
