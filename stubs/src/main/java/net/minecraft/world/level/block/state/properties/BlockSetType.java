// Stand-in for Minecraft 1.20.1: a named set of door/button behaviours (only the name is kept).
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name) {
	public static final BlockSetType f_271132_ = new BlockSetType("iron");
	public static final BlockSetType f_271479_ = new BlockSetType("stone");
}
