// Stand-in for Minecraft 1.20.1 (with Forge's simple()): a recipe type, named by its id.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
	RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");

	static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
		return Registry.m_122965_(BuiltInRegistries.f_256990_, new ResourceLocation(id), new RecipeType<T>() {
			@Override
			public String toString() {
				return id;
			}
		});
	}

	static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation name) {
		String id = name.toString();
		return new RecipeType<T>() {
			@Override
			public String toString() {
				return id;
			}
		};
	}
}
