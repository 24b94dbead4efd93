// Stand-in for Minecraft 1.20.1: the built-in loot table ids the stand-in uses (EMPTY: a block that drops nothing).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
	public static final ResourceLocation f_78712_ = new ResourceLocation("empty");
}
