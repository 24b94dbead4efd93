// Stand-in for Minecraft 1.20.1: who is asking for a shape; the stand-in keeps no state.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
	CollisionContext EMPTY = new CollisionContext() {};

	static CollisionContext m_82749_() {
		return EMPTY;
	}
}
