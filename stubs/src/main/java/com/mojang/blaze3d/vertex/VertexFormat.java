// Stand-in for blaze3d: a named vertex format and the primitive modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
	private final String name;

	public VertexFormat(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	/**
	 * Only two of blaze3d's primitive modes exist here.
	 */
	public enum Mode { TRIANGLE_STRIP, QUADS }
}
