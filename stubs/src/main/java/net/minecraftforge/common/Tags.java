// Stand-in for Forge 1.20.1: the forge: common tags the mod names (contents come from tag data).
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Only these keys exist here; Forge's Tags defines many more item, block, fluid and entity tags in
 * the forge namespace.
 */
public class Tags {
	public static class Items {
		public static final TagKey<Item> INGOTS_COPPER = tag("ingots/copper");
		public static final TagKey<Item> INGOTS_GOLD = tag("ingots/gold");
		public static final TagKey<Item> INGOTS_IRON = tag("ingots/iron");
		public static final TagKey<Item> INGOTS_NETHERITE = tag("ingots/netherite");
		public static final TagKey<Item> NUGGETS_GOLD = tag("nuggets/gold");
		public static final TagKey<Item> NUGGETS_IRON = tag("nuggets/iron");
		public static final TagKey<Item> STORAGE_BLOCKS_COPPER = tag("storage_blocks/copper");
		public static final TagKey<Item> STORAGE_BLOCKS_GOLD = tag("storage_blocks/gold");
		public static final TagKey<Item> STORAGE_BLOCKS_IRON = tag("storage_blocks/iron");
		public static final TagKey<Item> STORAGE_BLOCKS_NETHERITE = tag("storage_blocks/netherite");

		private static TagKey<Item> tag(String name) {
			return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", name));
		}
	}

	public static class EntityTypes {
		public static final TagKey<EntityType<?>> BOSSES = TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses"));
	}
}
