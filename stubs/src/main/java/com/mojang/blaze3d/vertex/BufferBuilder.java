// Stand-in for blaze3d: a vertex buffer that records nothing; begin/end hand back plain objects.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
	public BufferBuilder(int capacity) {
	}

	public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
	}

	/**
	 * Returns a buffer even when no begin came first, unlike blaze3d, where ending a builder that
	 * is not building throws.
	 */
	public RenderedBuffer m_231175_() {
		return new RenderedBuffer();
	}

	public static class RenderedBuffer {
	}
}
