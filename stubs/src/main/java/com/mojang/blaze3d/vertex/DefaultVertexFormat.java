// Stand-in for blaze3d: the vanilla vertex formats as named constants.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
	public static final VertexFormat f_85812_ = new VertexFormat("BLOCK");
	public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX");
}
