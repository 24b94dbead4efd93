// Stand-in for Minecraft 1.20.1: the server's loot tables by id (filled from JSON by whoever loads data).
package net.minecraft.world.level.storage.loot;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;

public class LootDataManager {
	private final Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();

	public LootTable m_278676_(ResourceLocation id) {
		return tables.getOrDefault(id, LootTable.f_79105_);
	}

	public void put(ResourceLocation id, LootTable table) {
		tables.put(id, table);
	}

	/** Loads loot tables from their JSON, keyed by id (e.g. moreindustry_workshop:chests/barrage_entretien). */
	public void load(Map<ResourceLocation, JsonElement> jsons) {
		jsons.forEach((id, json) -> tables.put(id, LootTable.fromJson(json.getAsJsonObject())));
	}

	public Map<ResourceLocation, LootTable> tables() {
		return tables;
	}
}
