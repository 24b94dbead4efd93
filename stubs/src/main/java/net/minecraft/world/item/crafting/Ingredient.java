// Stand-in for Minecraft 1.20.1: a set of accepted items (listed items and/or item tags), with JSON and network forms.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient f_43901_ = new Ingredient(Stream.empty());
	private final Value[] values;

	private Ingredient(Stream<? extends Value> values) {
		this.values = values.toArray(Value[]::new);
	}

	/**
	 * The list is rebuilt on every call here, while Minecraft builds it once and keeps it on the
	 * ingredient.
	 */
	public ItemStack[] m_43908_() {
		List<ItemStack> list = new ArrayList<>();
		for (Value value : values) list.addAll(value.m_6223_());
		return list.toArray(ItemStack[]::new);
	}

	@Override
	public boolean test(@Nullable ItemStack stack) {
		if (stack == null) return false;
		if (m_43947_()) return stack.m_41619_();
		for (Value value : values) {
			if (value.matches(stack)) return true;
		}
		return false;
	}

	public final void m_43923_(FriendlyByteBuf buffer) {
		ItemStack[] items = m_43908_();
		buffer.m_130130_(items.length);
		for (ItemStack item : items) buffer.m_130055_(item);
	}

	public JsonElement m_43942_() {
		if (values.length == 1) return values[0].m_6544_();
		JsonArray array = new JsonArray();
		for (Value value : values) array.add(value.m_6544_());
		return array;
	}

	public boolean m_43947_() {
		return values.length == 0;
	}

	private static Ingredient m_43938_(Stream<? extends Value> values) {
		Ingredient ingredient = new Ingredient(values);
		return ingredient.values.length == 0 ? f_43901_ : ingredient;
	}

	public static Ingredient m_43940_(FriendlyByteBuf buffer) {
		int size = buffer.m_130242_();
		List<ItemValue> values = new ArrayList<>(size);
		for (int i = 0; i < size; i++) values.add(new ItemValue(buffer.m_130267_()));
		return m_43938_(values.stream());
	}

	public static Ingredient m_43917_(@Nullable JsonElement json) {
		return m_288218_(json, true);
	}

	public static Ingredient m_288218_(@Nullable JsonElement json, boolean canBeEmpty) {
		if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
		if (json.isJsonObject()) return m_43938_(Stream.of(m_43919_(json.getAsJsonObject())));
		if (json.isJsonArray()) {
			JsonArray array = json.getAsJsonArray();
			if (array.size() == 0 && !canBeEmpty) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
			List<Value> values = new ArrayList<>();
			for (JsonElement element : array) {
				if (!element.isJsonObject()) throw new JsonSyntaxException("Expected item to be object");
				values.add(m_43919_(element.getAsJsonObject()));
			}
			return m_43938_(values.stream());
		}
		throw new JsonSyntaxException("Expected item to be object or array of objects");
	}

	public static Value m_43919_(JsonObject json) {
		if (json.has("item") && json.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
		if (json.has("item")) {
			String id = json.get("item").getAsString();
			Item air = Items.f_41852_;
			Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
			// Air gets the same unknown-item message here; Minecraft rejects it with a separate
			// message saying an empty ingredient is not allowed.
			if (item == null || item == air) throw new JsonSyntaxException("Unknown item '" + id + "'");
			return new ItemValue(new ItemStack(item));
		}
		if (json.has("tag")) {
			return new TagValue(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString())));
		}
		throw new JsonParseException("An ingredient entry needs either a tag or an item");
	}

	public interface Value {
		java.util.Collection<ItemStack> m_6223_();

		JsonObject m_6544_();

		boolean matches(ItemStack stack);
	}

	public static class ItemValue implements Value {
		private final ItemStack item;

		public ItemValue(ItemStack item) {
			this.item = item;
		}

		@Override
		public java.util.Collection<ItemStack> m_6223_() {
			return List.of(item);
		}

		@Override
		public JsonObject m_6544_() {
			JsonObject json = new JsonObject();
			json.addProperty("item", BuiltInRegistries.f_257033_.m_7981_(item.m_41720_()).toString());
			return json;
		}

		@Override
		public boolean matches(ItemStack stack) {
			return stack.m_150930_(item.m_41720_());
		}
	}

	public static class TagValue implements Value {
		private final TagKey<Item> tag;

		public TagValue(TagKey<Item> tag) {
			this.tag = tag;
		}

		@Override
		public java.util.Collection<ItemStack> m_6223_() {
			List<ItemStack> items = new ArrayList<>();
			for (Item item : BuiltInRegistries.f_257033_) {
				if (BuiltInRegistries.f_257033_.isInTag(tag, item)) items.add(new ItemStack(item));
			}
			return items;
		}

		@Override
		public JsonObject m_6544_() {
			JsonObject json = new JsonObject();
			json.addProperty("tag", tag.f_203868_().toString());
			return json;
		}

		@Override
		public boolean matches(ItemStack stack) {
			return stack.m_204117_(tag);
		}
	}
}
