// Stand-in for DataFixerUpper: how to build and read one tree format (JSON, NBT) for the codecs.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();

	T createNumeric(Number value);

	T createString(String value);

	T createList(Stream<T> values);

	T createMap(Map<T, T> entries);

	DataResult<Number> getNumberValue(T input);

	DataResult<String> getStringValue(T input);

	DataResult<Stream<T>> getStream(T input);

	DataResult<Consumer<BiConsumer<T, T>>> getMapEntries(T input);

	/** Adds key -> value to a map (the empty value counts as an empty map). */
	DataResult<T> mergeToMap(T map, T key, T value);

	/** Rebuilds the value in another format (maps, lists, strings, numbers). */
	default <U> U convertTo(DynamicOps<U> outOps, T input) {
		// The library leaves this abstract for each format to implement, whereas this default
		// tries map, list, string, then number, and gives empty for a value that none of them
		// reads.
		if (input == null || input.equals(empty())) return outOps.empty();
		DataResult<Consumer<BiConsumer<T, T>>> map = getMapEntries(input);
		if (map.result().isPresent()) {
			Map<U, U> out = new java.util.LinkedHashMap<>();
			map.result().get().accept((k, v) -> out.put(convertTo(outOps, k), convertTo(outOps, v)));
			return outOps.createMap(out);
		}
		DataResult<Stream<T>> list = getStream(input);
		if (list.result().isPresent()) return outOps.createList(list.result().get().map(e -> convertTo(outOps, e)).toList().stream());
		DataResult<String> string = getStringValue(input);
		if (string.result().isPresent()) return outOps.createString(string.result().get());
		DataResult<Number> number = getNumberValue(input);
		if (number.result().isPresent()) return outOps.createNumeric(number.result().get());
		return outOps.empty();
	}

	default T createByte(byte value) {
		return createNumeric(value);
	}

	default T createInt(int value) {
		return createNumeric(value);
	}

	default T createLong(long value) {
		return createNumeric(value);
	}

	default T createFloat(float value) {
		return createNumeric(value);
	}

	default T createDouble(double value) {
		return createNumeric(value);
	}

	default T createBoolean(boolean value) {
		return createByte((byte) (value ? 1 : 0));
	}

	default DataResult<Boolean> getBooleanValue(T input) {
		return getNumberValue(input).map(n -> n.byteValue() != 0);
	}

	default DataResult<T> get(T input, String key) {
		T k = createString(key);
		return getMapEntries(input).flatMap(entries -> {
			Object[] found = new Object[1];
			entries.accept((ek, ev) -> {
				if (found[0] == null && ek.equals(k)) found[0] = ev;
			});
			@SuppressWarnings("unchecked")
			T v = (T) found[0];
			return v != null ? DataResult.success(v) : DataResult.error(() -> "No key " + key + " in " + input);
		});
	}
}
