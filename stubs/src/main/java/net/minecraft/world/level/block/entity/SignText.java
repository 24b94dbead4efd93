// Stand-in for Minecraft 1.20.1: the four message lines of one side of a sign (immutable).
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
	private final Component[] messages;

	public SignText() {
		this(new Component[] { Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_() });
	}

	private SignText(Component[] messages) {
		this.messages = messages;
	}

	/**
	 * The filtered flag is ignored, unlike vanilla.
	 */
	public Component m_276945_(int line, boolean filtered) {
		return messages[line];
	}

	public SignText m_276913_(int line, Component message) {
		Component[] copy = messages.clone();
		copy[line] = message;
		return new SignText(copy);
	}
}
