// Stand-in for Minecraft 1.20.1: input hooks of a GUI element; by default nothing is handled.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
	default boolean m_6375_(double mouseX, double mouseY, int button) {
		return false;
	}

	default boolean m_6050_(double mouseX, double mouseY, double delta) {
		return false;
	}

	default boolean m_5953_(double mouseX, double mouseY) {
		return false;
	}
}
