// Stand-in for Minecraft 1.20.1: a named shader program that is never compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
	private final String name;

	public ShaderInstance(String name) {
		this.name = name;
	}

}
