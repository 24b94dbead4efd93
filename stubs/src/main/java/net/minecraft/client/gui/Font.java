// Stand-in for Minecraft 1.20.1: a fixed-width font (6 px per character); drawing is a no-op.
package net.minecraft.client.gui;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class Font {
	/**
	 * Every character is 6 px wide here; vanilla measures each glyph.
	 */
	private static final int CHAR_WIDTH = 6;

	public int m_92895_(String text) {
		return text == null ? 0 : text.length() * CHAR_WIDTH;
	}

	public int m_92852_(FormattedText text) {
		return m_92895_(text.getString());
	}

	public int m_272077_(Component text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
			MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
		return (int) x + m_92852_(text);
	}

	public int m_271703_(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
			MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int light) {
		return (int) x + m_92895_(text);
	}

	public enum DisplayMode { NORMAL, POLYGON_OFFSET }
}
