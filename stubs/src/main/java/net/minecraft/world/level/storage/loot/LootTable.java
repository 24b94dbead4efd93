// Stand-in for Minecraft 1.20.1: a loot table as pools of weighted item entries with count ranges (read from the vanilla JSON shape).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {
	public static final LootTable f_79105_ = new LootTable(List.of());
	private final List<Pool> pools;

	public LootTable(List<Pool> pools) {
		this.pools = List.copyOf(pools);
	}

	public record Entry(Item item, int weight, int minCount, int maxCount) {
	}

	public record Pool(int minRolls, int maxRolls, List<Entry> entries) {
	}

	public List<ItemStack> m_287214_(LootParams params, long seed) {
		List<ItemStack> list = new ArrayList<>();
		roll(seed == 0L ? RandomSource.m_216327_() : RandomSource.m_216335_(seed), list::add);
		return list;
	}

	private void roll(RandomSource random, Consumer<ItemStack> output) {
		for (Pool pool : pools) {
			int total = pool.entries().stream().mapToInt(Entry::weight).sum();
			if (total <= 0) continue;
			int rolls = pool.minRolls() + (pool.maxRolls() > pool.minRolls() ? random.m_188503_(pool.maxRolls() - pool.minRolls() + 1) : 0);
			for (int r = 0; r < rolls; r++) {
				int pick = random.m_188503_(total);
				for (Entry entry : pool.entries()) {
					pick -= entry.weight();
					if (pick >= 0) continue;
					int count = entry.minCount() + (entry.maxCount() > entry.minCount() ? random.m_188503_(entry.maxCount() - entry.minCount() + 1) : 0);
					if (count > 0) output.accept(new ItemStack(entry.item(), count));
					break;
				}
			}
		}
	}

	public void m_287188_(Container container, LootParams params, long seed) {
		RandomSource random = seed == 0L ? RandomSource.m_216327_() : RandomSource.m_216335_(seed);
		List<Integer> empty = new ArrayList<>();
		for (int i = 0; i < container.m_6643_(); i++) if (container.m_8020_(i).m_41619_()) empty.add(i);
		for (ItemStack stack : m_287214_(params, seed)) {
			if (empty.isEmpty()) return;
			container.m_6836_(empty.remove(random.m_188503_(empty.size())), stack);
		}
	}

	/** Reads the vanilla loot-table JSON shape: pools with rolls, item entries with weight and set_count. */
	public static LootTable fromJson(JsonObject json) {
		List<Pool> pools = new ArrayList<>();
		if (json.has("pools")) {
			for (JsonElement p : json.getAsJsonArray("pools")) {
				JsonObject pool = p.getAsJsonObject();
				int[] rolls = range(pool.get("rolls"), 1);
				List<Entry> entries = new ArrayList<>();
				if (pool.has("entries")) {
					for (JsonElement e : pool.getAsJsonArray("entries")) {
						JsonObject entry = e.getAsJsonObject();
						String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
						if (!type.endsWith("item")) continue;
						Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.get("name").getAsString()));
						int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
						int[] count = { 1, 1 };
						if (entry.has("functions")) {
							for (JsonElement f : entry.getAsJsonArray("functions")) {
								JsonObject function = f.getAsJsonObject();
								if (function.get("function").getAsString().endsWith("set_count")) count = range(function.get("count"), 1);
							}
						}
						entries.add(new Entry(item, weight, count[0], count[1]));
					}
				}
				pools.add(new Pool(rolls[0], rolls[1], entries));
			}
		}
		return new LootTable(pools);
	}

	private static int[] range(JsonElement element, int fallback) {
		if (element == null) return new int[] { fallback, fallback };
		if (element.isJsonPrimitive()) {
			int v = (int) Math.floor(element.getAsDouble());
			return new int[] { v, v };
		}
		JsonObject obj = element.getAsJsonObject();
		int min = obj.has("min") ? (int) Math.floor(obj.get("min").getAsDouble()) : fallback;
		int max = obj.has("max") ? (int) Math.floor(obj.get("max").getAsDouble()) : min;
		return new int[] { min, max };
	}
}
