// Stand-in for Minecraft 1.20.1: the registry keys (ResourceKey<Registry<T>>) the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registries {
	public static final ResourceKey<Registry<net.minecraft.world.level.block.Block>> f_256747_ = key("block");
	public static final ResourceKey<Registry<net.minecraft.world.item.Item>> f_256913_ = key("item");
	public static final ResourceKey<Registry<net.minecraft.world.level.material.Fluid>> f_256808_ = key("fluid");
	public static final ResourceKey<Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>>> f_256922_ = key("block_entity_type");
	public static final ResourceKey<Registry<net.minecraft.world.inventory.MenuType<?>>> f_256798_ = key("menu");
	public static final ResourceKey<Registry<net.minecraft.world.item.crafting.RecipeType<?>>> f_256954_ = key("recipe_type");
	public static final ResourceKey<Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>>> f_256764_ = key("recipe_serializer");
	public static final ResourceKey<Registry<net.minecraft.world.entity.EntityType<?>>> f_256939_ = key("entity_type");
	public static final ResourceKey<Registry<net.minecraft.sounds.SoundEvent>> f_256840_ = key("sound_event");
	public static final ResourceKey<Registry<net.minecraft.world.level.levelgen.feature.Feature<?>>> f_256833_ = key("worldgen/feature");
	public static final ResourceKey<Registry<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>>> f_256911_ = key("worldgen/configured_feature");
	public static final ResourceKey<Registry<net.minecraft.world.entity.decoration.PaintingVariant>> f_256836_ = key("painting_variant");
	public static final ResourceKey<Registry<net.minecraft.world.item.CreativeModeTab>> f_279569_ = key("creative_mode_tab");
	public static final ResourceKey<Registry<net.minecraft.world.level.Level>> f_256858_ = key("dimension");

	private static <T> ResourceKey<Registry<T>> key(String name) {
		return ResourceKey.m_135788_(new ResourceLocation("minecraft", name));
	}
}
