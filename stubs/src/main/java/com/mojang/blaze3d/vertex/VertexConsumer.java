// Stand-in for blaze3d: a vertex sink whose chained calls do nothing and return the receiver.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Each method is a no-op default, whereas in blaze3d these build vertex data and putBulkData
 * writes the quad's vertices.
 */
public interface VertexConsumer {

	default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
		return this;
	}

	default VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
		return this;
	}

	default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
		return this;
	}

	default VertexConsumer m_193479_(int argb) {
		return this;
	}

	default VertexConsumer m_7421_(float u, float v) {
		return this;
	}

	default VertexConsumer m_86008_(int overlay) {
		return this;
	}

	default VertexConsumer m_85969_(int light) {
		return this;
	}

	default VertexConsumer m_5601_(float x, float y, float z) {
		return this;
	}

	default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
		return this;
	}

	default void m_5752_() {
	}

	default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha,
			int light, int overlay, boolean readExistingColor) {
	}

}
