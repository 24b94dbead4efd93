// Stand-in for Minecraft 1.20.1: the AttachFace values, serialized lower-case.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace implements net.minecraft.util.StringRepresentable {
	FLOOR, WALL, CEILING;

	public String m_7912_() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}
}
