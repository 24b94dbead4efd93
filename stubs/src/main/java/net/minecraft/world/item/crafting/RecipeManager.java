// Stand-in for Minecraft 1.20.1: recipes by type and id; load() decodes recipe JSON through the serializer named by "type".
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
	private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
	private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> recipes = new HashMap<>();
	private Map<ResourceLocation, Recipe<?>> byName = new HashMap<>();

	/** Replaces all recipes with those decoded from the given JSON objects (id -> recipe JSON); unreadable ones are logged and skipped. */
	public void load(Map<ResourceLocation, JsonElement> jsons) {
		Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> byType = new HashMap<>();
		Map<ResourceLocation, Recipe<?>> named = new LinkedHashMap<>();
		for (Map.Entry<ResourceLocation, JsonElement> entry : jsons.entrySet()) {
			ResourceLocation id = entry.getKey();
			if (id.m_135815_().startsWith("_")) continue;
			try {
				// Unlike Forge, a "conditions" block in the recipe JSON is not checked, so such
				// recipes always load.
				Recipe<?> recipe = m_44045_(id, entry.getValue().getAsJsonObject());
				byType.computeIfAbsent(recipe.m_6671_(), t -> new LinkedHashMap<>()).put(id, recipe);
				named.put(id, recipe);
			} catch (RuntimeException e) {
				LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
			}
		}
		this.recipes = byType;
		this.byName = named;
	}

	@SuppressWarnings("unchecked")
	public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
		for (Recipe<?> recipe : m_44054_(type).values()) {
			if (((T) recipe).m_5818_(container, level)) return Optional.of((T) recipe);
		}
		return Optional.empty();
	}

	@SuppressWarnings("unchecked")
	public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
		return new ArrayList<>((Collection<T>) (Collection<?>) m_44054_(type).values());
	}

	private Map<ResourceLocation, Recipe<?>> m_44054_(RecipeType<?> type) {
		return recipes.getOrDefault(type, Map.of());
	}

	public <C extends Container, T extends Recipe<C>> NonNullList<ItemStack> m_44069_(RecipeType<T> type, C container, Level level) {
		Optional<T> recipe = m_44015_(type, container, level);
		if (recipe.isPresent()) return recipe.get().m_7457_(container);
		NonNullList<ItemStack> items = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
		for (int i = 0; i < items.size(); i++) items.set(i, container.m_8020_(i));
		return items;
	}

	public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
		return Optional.ofNullable(byName.get(id));
	}

	public Collection<Recipe<?>> m_44051_() {
		List<Recipe<?>> all = new ArrayList<>();
		for (Map<ResourceLocation, Recipe<?>> map : recipes.values()) all.addAll(map.values());
		return all;
	}

	public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
		if (!json.has("type")) throw new JsonSyntaxException("Missing type, expected to find a string");
		String type = json.get("type").getAsString();
		RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(new ResourceLocation(type));
		if (serializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
		return serializer.m_6729_(id, json);
	}
}
