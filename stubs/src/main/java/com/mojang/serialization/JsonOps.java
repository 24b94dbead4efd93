// Stand-in for DataFixerUpper: DynamicOps over gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	protected JsonOps() {
	}

	public JsonElement empty() {
		return JsonNull.INSTANCE;
	}

	public JsonElement createNumeric(Number value) {
		return new JsonPrimitive(value);
	}

	public JsonElement createBoolean(boolean value) {
		return new JsonPrimitive(value);
	}

	public JsonElement createString(String value) {
		return new JsonPrimitive(value);
	}

	public JsonElement createList(Stream<JsonElement> values) {
		JsonArray a = new JsonArray();
		values.forEach(a::add);
		return a;
	}

	public JsonElement createMap(Map<JsonElement, JsonElement> entries) {
		JsonObject o = new JsonObject();
		entries.forEach((k, v) -> o.add(k.getAsString(), v));
		return o;
	}

	public DataResult<Number> getNumberValue(JsonElement input) {
		if (input instanceof JsonPrimitive p) {
			if (p.isNumber()) return DataResult.success(p.getAsNumber());
			if (p.isBoolean()) return DataResult.success(p.getAsBoolean() ? 1 : 0);
		}
		return DataResult.error(() -> "Not a number: " + input);
	}

	public DataResult<Boolean> getBooleanValue(JsonElement input) {
		if (input instanceof JsonPrimitive p) {
			if (p.isBoolean()) return DataResult.success(p.getAsBoolean());
			if (p.isNumber()) return DataResult.success(p.getAsNumber().byteValue() != 0);
		}
		return DataResult.error(() -> "Not a boolean: " + input);
	}

	public DataResult<String> getStringValue(JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isString()) return DataResult.success(p.getAsString());
		return DataResult.error(() -> "Not a string: " + input);
	}

	public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
		if (input instanceof JsonArray a) return DataResult.success(StreamSupport.stream(a.spliterator(), false));
		return DataResult.error(() -> "Not a json array: " + input);
	}

	public DataResult<Consumer<BiConsumer<JsonElement, JsonElement>>> getMapEntries(JsonElement input) {
		if (input instanceof JsonObject o) return DataResult.success(c -> o.entrySet().forEach(e -> c.accept(new JsonPrimitive(e.getKey()), e.getValue())));
		return DataResult.error(() -> "Not a JSON object: " + input);
	}

	@Override
	public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
		if (input instanceof JsonPrimitive p && p.isBoolean()) return outOps.createBoolean(p.getAsBoolean());
		if (input instanceof JsonPrimitive p && p.isNumber()) {
			// Whole numbers in int range become ints and others doubles, so 3 gives createInt and
			// 1.5 gives createDouble, whereas the library picks the smallest exact type, making 3
			// a byte and 1.5 a float.
			double d = p.getAsDouble();
			if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) return outOps.createInt((int) d);
			if (d == Math.rint(d) && Math.abs(d) <= Long.MAX_VALUE) return outOps.createLong(p.getAsLong());
			return outOps.createDouble(d);
		}
		return DynamicOps.super.convertTo(outOps, input);
	}

	public DataResult<JsonElement> get(JsonElement input, String key) {
		if (!(input instanceof JsonObject o)) return DataResult.error(() -> "Not a JSON object: " + input);
		JsonElement v = o.get(key);
		return v != null ? DataResult.success(v) : DataResult.error(() -> "No key " + key + " in " + input);
	}

	public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
		if (!(map instanceof JsonObject) && !(map instanceof JsonNull)) return DataResult.error(() -> "mergeToMap called with not a map: " + map);
		JsonObject o = new JsonObject();
		if (map instanceof JsonObject old) old.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
		// There is no check that the key is a string, so a number key becomes its text here,
		// whereas the library returns an error result.
		o.add(key.getAsString(), value);
		return DataResult.success(o);
	}

	@Override
	public String toString() {
		return "JSON";
	}
}
