// Stand-in for Minecraft 1.20.1: the Half values, serialized lower-case.
package net.minecraft.world.level.block.state.properties;

public enum Half implements net.minecraft.util.StringRepresentable {
	TOP, BOTTOM;

	public String m_7912_() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}
}
