// Stand-in for Minecraft 1.20.1 (com.mojang.math): an affine transformation kept as a joml matrix.
package com.mojang.math;

import org.joml.Matrix4f;

public final class Transformation {
	private final Matrix4f matrix;

	public Transformation(Matrix4f matrix) {
		this.matrix = matrix == null ? new Matrix4f() : new Matrix4f(matrix);
	}

	public Matrix4f m_252783_() {
		return new Matrix4f(matrix);
	}
}
