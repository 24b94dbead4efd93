// Stand-in for Minecraft 1.20.1: a loot table as pools of weighted item entries with count ranges, the conditions survives_explosion and block_state_property and the function copy_state (read from the vanilla JSON shape).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootTable {
	public static final LootTable f_79105_ = new LootTable(List.of());
	private final List<Pool> pools;

	public LootTable(List<Pool> pools) {
		this.pools = List.copyOf(pools);
	}

	public record Entry(Item item, int weight, int minCount, int maxCount, List<BiPredicate<LootParams, RandomSource>> conditions, List<BiFunction<ItemStack, LootParams, ItemStack>> functions) {
	}

	public record Pool(int minRolls, int maxRolls, List<Entry> entries, List<BiPredicate<LootParams, RandomSource>> conditions) {
	}

	public List<ItemStack> m_287214_(LootParams params, long seed) {
		List<ItemStack> list = new ArrayList<>();
		// A zero seed gives a new unseeded random here, whereas vanilla then draws from the server
		// level's randomness.
		roll(params, seed == 0L ? RandomSource.m_216327_() : RandomSource.m_216335_(seed), list::add);
		return list;
	}

	public List<ItemStack> m_287195_(LootParams params) {
		List<ItemStack> list = new ArrayList<>();
		roll(params, params.m_287182_().m_213780_(), list::add);
		return list;
	}

	private void roll(LootParams params, RandomSource random, Consumer<ItemStack> output) {
		for (Pool pool : pools) {
			if (!pool.conditions().stream().allMatch(c -> c.test(params, random))) continue;
			int rolls = pool.minRolls() + (pool.maxRolls() > pool.minRolls() ? random.m_188503_(pool.maxRolls() - pool.minRolls() + 1) : 0);
			for (int r = 0; r < rolls; r++) {
				List<Entry> entries = pool.entries().stream().filter(e -> e.conditions().stream().allMatch(c -> c.test(params, random))).toList();
				int total = entries.stream().mapToInt(Entry::weight).sum();
				if (total <= 0) continue;
				int pick = random.m_188503_(total);
				for (Entry entry : entries) {
					pick -= entry.weight();
					if (pick >= 0) continue;
					int count = entry.minCount() + (entry.maxCount() > entry.minCount() ? random.m_188503_(entry.maxCount() - entry.minCount() + 1) : 0);
					if (count > 0) {
						ItemStack stack = new ItemStack(entry.item(), count);
						for (BiFunction<ItemStack, LootParams, ItemStack> function : entry.functions()) stack = function.apply(stack, params);
						// Stacks above the item's max stack size are kept whole here, whereas
						// vanilla splits them into legal stacks.
						output.accept(stack);
					}
					break;
				}
			}
		}
	}

	public void m_287188_(Container container, LootParams params, long seed) {
		RandomSource random = seed == 0L ? RandomSource.m_216327_() : RandomSource.m_216335_(seed);
		List<Integer> empty = new ArrayList<>();
		for (int i = 0; i < container.m_6643_(); i++) if (container.m_8020_(i).m_41619_()) empty.add(i);
		// Vanilla splits and shuffles the rolled stacks across the empty slots; here each whole
		// stack takes one random empty slot.
		for (ItemStack stack : m_287214_(params, seed)) {
			if (empty.isEmpty()) return;
			container.m_6836_(empty.remove(random.m_188503_(empty.size())), stack);
		}
	}

	/** Reads the vanilla loot-table JSON shape: pools with rolls and conditions, item entries with weight, conditions, set_count and copy_state. */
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
						// Only item entries are kept; vanilla also handles empty, tag, nested
						// table and composite entries, so a skipped empty entry's weight no longer
						// lowers the chance of an item.
						if (!type.endsWith("item")) continue;
						Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.get("name").getAsString()));
						int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
						int[] count = { 1, 1 };
						List<BiFunction<ItemStack, LootParams, ItemStack>> functions = new ArrayList<>();
						if (entry.has("functions")) {
							for (JsonElement f : entry.getAsJsonArray("functions")) {
								JsonObject function = f.getAsJsonObject();
								String name = function.get("function").getAsString();
								// Functions other than set_count and copy_state are ignored here,
								// and set_count's add flag is not read, unlike vanilla.
								if (name.endsWith("set_count")) count = range(function.get("count"), 1);
								if (name.endsWith("copy_state")) functions.add(copyState(function));
							}
						}
						entries.add(new Entry(item, weight, count[0], count[1], conditions(entry), functions));
					}
				}
				// bonus_rolls and entry quality are not read, so luck never changes rolls or
				// weights, unlike vanilla.
				pools.add(new Pool(rolls[0], rolls[1], entries, conditions(pool)));
			}
		}
		return new LootTable(pools);
	}

	private static List<BiPredicate<LootParams, RandomSource>> conditions(JsonObject json) {
		List<BiPredicate<LootParams, RandomSource>> conditions = new ArrayList<>();
		if (!json.has("conditions")) return conditions;
		for (JsonElement c : json.getAsJsonArray("conditions")) {
			JsonObject condition = c.getAsJsonObject();
			String type = new ResourceLocation(condition.get("condition").getAsString()).toString();
			switch (type) {
			case "minecraft:survives_explosion" -> conditions.add((params, random) -> {
				Float radius = params.getParamOrNull(LootContextParams.f_81464_);
				return radius == null || random.m_188501_() <= 1.0F / radius;
			});
			case "minecraft:block_state_property" -> {
				Block block = block(condition);
				Map<Property<?>, String> values = new LinkedHashMap<>();
				if (condition.has("properties")) {
					for (Map.Entry<String, JsonElement> value : condition.getAsJsonObject("properties").entrySet()) {
						// Only exact values are read; vanilla also accepts min/max ranges here.
						values.put(property(block, value.getKey()), value.getValue().getAsString());
					}
				}
				conditions.add((params, random) -> {
					BlockState state = params.getParamOrNull(LootContextParams.f_81461_);
					return state != null && state.m_60713_(block) && values.entrySet().stream().allMatch(v -> value(state, v.getKey()).equals(v.getValue()));
				});
			}
			default -> throw new IllegalArgumentException("Unknown loot condition " + type);
			}
		}
		return conditions;
	}

	/** copy_state: the listed properties of the broken block's state go into the stack's BlockStateTag. */
	private static BiFunction<ItemStack, LootParams, ItemStack> copyState(JsonObject function) {
		Block block = block(function);
		List<Property<?>> properties = new ArrayList<>();
		for (JsonElement name : function.getAsJsonArray("properties")) properties.add(property(block, name.getAsString()));
		return (stack, params) -> {
			BlockState state = params.getParamOrNull(LootContextParams.f_81461_);
			if (state != null) {
				CompoundTag tag = stack.m_41784_();
				CompoundTag copied = tag.m_128469_("BlockStateTag");
				for (Property<?> property : properties) if (state.m_61138_(property)) copied.m_128359_(property.m_61708_(), value(state, property));
				tag.m_128365_("BlockStateTag", copied);
			}
			return stack;
		};
	}

	private static Block block(JsonObject json) {
		ResourceLocation id = new ResourceLocation(json.get("block").getAsString());
		if (!BuiltInRegistries.f_256975_.m_7804_(id)) throw new IllegalArgumentException("Unknown block " + id);
		return BuiltInRegistries.f_256975_.m_7745_(id);
	}

	private static Property<?> property(Block block, String name) {
		Property<?> property = block.m_49965_().m_61081_(name);
		if (property == null) throw new IllegalArgumentException("Block " + block + " has no property " + name);
		return property;
	}

	private static <T extends Comparable<T>> String value(BlockState state, Property<T> property) {
		return property.m_6940_(state.m_61143_(property));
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
