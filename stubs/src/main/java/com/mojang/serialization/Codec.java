// Stand-in for DataFixerUpper: an encoder plus decoder with the primitive codecs and the combinators the mod uses.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> extends Encoder<A>, Decoder<A> {
	/**
	 * INT, BOOL, STRING and the codecs from number() return the bare value and ignore prefix,
	 * whereas the library merges it into prefix with mergeToPrimitive, which fails when prefix is
	 * not empty.
	 */
	Codec<Integer> INT = number(Number::intValue, DynamicOps::createInt);
	Codec<Boolean> BOOL = new Codec<>() {
		public <T> DataResult<T> encode(Boolean input, DynamicOps<T> ops, T prefix) {
			return DataResult.success(ops.createBoolean(input));
		}

		public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
			return ops.getBooleanValue(input);
		}
	};
	Codec<String> STRING = new Codec<>() {
		public <T> DataResult<T> encode(String input, DynamicOps<T> ops, T prefix) {
			return DataResult.success(ops.createString(input));
		}

		public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
			return ops.getStringValue(input);
		}
	};

	Codec<Dynamic<?>> PASSTHROUGH = new Codec<>() {
		// Ignores prefix, whereas the library returns prefix for an empty value and otherwise
		// merges the converted value into a non-empty prefix as a map or list.
		public <T> DataResult<T> encode(Dynamic<?> input, DynamicOps<T> ops, T prefix) {
			return DataResult.success(input.convert(ops).getValue());
		}

		public <T> DataResult<Dynamic<?>> parse(DynamicOps<T> ops, T input) {
			return DataResult.success(new Dynamic<>(ops, input));
		}
	};

	private static <N extends Number> Codec<N> number(Function<Number, N> read, Writer<N> write) {
		return new Codec<>() {
			public <T> DataResult<T> encode(N input, DynamicOps<T> ops, T prefix) {
				return DataResult.success(write.write(ops, input));
			}

			public <T> DataResult<N> parse(DynamicOps<T> ops, T input) {
				return ops.getNumberValue(input).map(read);
			}
		};
	}

	interface Writer<N> {
		<T> T write(DynamicOps<T> ops, N value);
	}

	default Codec<List<A>> listOf() {
		Codec<A> element = this;
		return new Codec<>() {
			public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
				List<T> out = new ArrayList<>();
				for (A a : input) {
					DataResult<T> r = element.encodeStart(ops, a);
					if (r.result().isEmpty()) return DataResult.error(() -> r.error().get().message());
					out.add(r.result().get());
				}
				return DataResult.success(ops.createList(out.stream()));
			}

			// Stops at the first element that fails and keeps no partial list, whereas the library
			// goes on and returns the elements that did parse along with its error.
			public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
				return ops.getStream(input).flatMap(stream -> {
					List<A> out = new ArrayList<>();
					for (T t : (Iterable<T>) stream::iterator) {
						DataResult<A> r = element.parse(ops, t);
						if (r.result().isEmpty()) return DataResult.error(() -> r.error().map(DataResult.PartialResult::message).orElse("Missing element"));
						out.add(r.result().get());
					}
					return DataResult.success(out);
				});
			}
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
	}

	default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
		return flatXmap(to, s -> DataResult.success(from.apply(s)));
	}

	@SuppressWarnings("unchecked")
	default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
		Codec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
				return ((DataResult<A>) from.apply(input)).flatMap(a -> self.encode(a, ops, prefix));
			}

			public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
				return self.parse(ops, input).flatMap(a -> (DataResult<S>) to.apply(a));
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		return MapCodec.field(name, this);
	}

	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		return MapCodec.optionalField(name, this);
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}

	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
		return new Codec<>() {
			public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
				Map<T, T> out = new LinkedHashMap<>();
				for (Map.Entry<K, V> e : input.entrySet()) {
					Optional<T> k = keyCodec.encodeStart(ops, e.getKey()).result();
					DataResult<T> v = valueCodec.encodeStart(ops, e.getValue());
					if (k.isEmpty() || v.result().isEmpty()) return DataResult.error(() -> "Cannot encode map entry " + e);
					out.put(k.get(), v.result().get());
				}
				return DataResult.success(ops.createMap(out));
			}

			public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
				return ops.getMapEntries(input).flatMap(entries -> {
					Map<K, V> out = new LinkedHashMap<>();
					List<String> errors = new ArrayList<>();
					entries.accept((k, v) -> {
						DataResult<K> kr = keyCodec.parse(ops, k);
						DataResult<V> vr = valueCodec.parse(ops, v);
						if (kr.result().isPresent() && vr.result().isPresent()) out.put(kr.result().get(), vr.result().get());
						else errors.add("Bad map entry " + k + ": " + kr.error().map(DataResult.PartialResult::message).orElse("") + vr.error().map(DataResult.PartialResult::message).orElse(""));
					});
					return errors.isEmpty() ? DataResult.success(out) : DataResult.error(() -> String.join("; ", errors));
				});
			}
		};
	}

	static <A> Codec<A> unit(A value) {
		return new Codec<>() {
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				return DataResult.success(prefix);
			}

			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				return DataResult.success(value);
			}
		};
	}
}
