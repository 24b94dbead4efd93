// Stand-in for Minecraft 1.20.1: the server's loot tables by id (filled from JSON by whoever loads data).
package net.minecraft.world.level.storage.loot;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
	private final Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();

	public LootTable m_278676_(ResourceLocation id) {
		return tables.getOrDefault(id, LootTable.f_79105_);
	}

	public void put(ResourceLocation id, LootTable table) {
		tables.put(id, table);
	}

	public Map<ResourceLocation, LootTable> tables() {
		return tables;
	}
}
