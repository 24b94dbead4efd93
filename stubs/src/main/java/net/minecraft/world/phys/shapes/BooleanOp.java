// Stand-in for Minecraft 1.20.1: a boolean function of (inside first shape, inside second shape).
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
	BooleanOp f_82685_ = (a, b) -> a && !b;
	BooleanOp f_82695_ = (a, b) -> a || b;

	boolean m_82701_(boolean a, boolean b);
}
