// Stand-in for Minecraft 1.20.1: the DoubleBlockHalf values, serialized lower-case.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf implements net.minecraft.util.StringRepresentable {
	UPPER, LOWER;

	public String m_7912_() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}
}
