// Stand-in for Minecraft 1.20.1: an enum-like value with a serialized name.
package net.minecraft.util;

public interface StringRepresentable {
	String m_7912_();
}
