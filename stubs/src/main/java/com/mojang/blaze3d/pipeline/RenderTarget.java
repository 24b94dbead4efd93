// Stand-in for blaze3d: a framebuffer that holds no pixels.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
	public RenderTarget(boolean useDepth) {
	}
}
