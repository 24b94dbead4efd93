// Stand-in for Minecraft 1.20.1: the vanilla item tag keys the mod names (contents live in BuiltInRegistries' item registry).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
	public static final TagKey<Item> f_13160_ = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("coals"));
}
