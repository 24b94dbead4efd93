// Stand-in for Minecraft 1.20.1: a wood type (name and block set).
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name, BlockSetType setType) {
	public static final WoodType SPRUCE = new WoodType("spruce", BlockSetType.SPRUCE);
}
