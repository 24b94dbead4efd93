// Stand-in for Minecraft 1.20.1: chat text; literal or translatable (key plus arguments), read back with getString().
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
	static MutableComponent m_237113_(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent m_237115_(String key) {
		return new MutableComponent(null, key, new Object[0]);
	}

	static MutableComponent m_237110_(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}

	static MutableComponent m_237119_() {
		return m_237113_("");
	}

	MutableComponent m_6881_();

	/**
	 * Empty here; Minecraft's yields the text's characters.
	 */
	default FormattedCharSequence m_7532_() {
		return new FormattedCharSequence() {};
	}
}
