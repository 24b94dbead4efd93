// Stand-in for Minecraft 1.20.1: a shader program that is never compiled.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
