// Stand-in for Minecraft 1.20.1: a buffer source hands out vertex consumers that draw nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
	static BufferSource m_109898_(BufferBuilder builder) {
		return new BufferSource(builder);
	}

	VertexConsumer m_6299_(RenderType type);

	public static class BufferSource implements MultiBufferSource {
		protected final BufferBuilder f_109904_;

		protected BufferSource(BufferBuilder builder) {
			this.f_109904_ = builder;
		}

		@Override
		public VertexConsumer m_6299_(RenderType type) {
			return f_109904_;
		}

		/**
		 * Empty here; vanilla's endBatch draws the buffered vertices of this type.
		 */
		public void m_109912_(RenderType type) {
		}
	}
}
