// Stand-in for Minecraft 1.20.1: the vanilla block tag keys the mod names (contents live in BuiltInRegistries' block registry).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
	public static final TagKey<Block> f_13032_ = create("walls");
	public static final TagKey<Block> f_13039_ = create("fences");
	public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
	public static final TagKey<Block> f_13087_ = create("campfires");
	public static final TagKey<Block> f_144274_ = create("dirt");
	public static final TagKey<Block> f_144282_ = create("mineable/pickaxe");

	private static TagKey<Block> create(String name) {
		return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(name));
	}
}
