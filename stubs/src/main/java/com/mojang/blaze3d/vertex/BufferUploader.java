// Stand-in for blaze3d: uploading a buffer draws nothing.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
	public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
	}
}
