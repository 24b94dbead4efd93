// Stand-in for Minecraft 1.20.1: something whose contents can be cleared.
package net.minecraft.world;

public interface Clearable {
	void m_6211_();

	static void m_18908_(Object object) {
		if (object instanceof Clearable clearable) clearable.m_6211_();
	}
}
