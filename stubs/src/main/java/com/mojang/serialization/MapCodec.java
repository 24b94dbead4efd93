// Stand-in for DataFixerUpper: a codec for some fields of a map; fields, optional fields, records (RecordCodecBuilder) and codec().
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Function;

public abstract class MapCodec<A> {
	/** Reads this codec's fields from a map value. */
	public abstract <T> DataResult<A> decode(DynamicOps<T> ops, T map);

	/** Adds this codec's fields for the value to the map prefix. */
	public abstract <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}

	public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		MapCodec<A> self = this;
		return new MapCodec<>() {
			public <T> DataResult<S> decode(DynamicOps<T> ops, T map) {
				return self.decode(ops, map).map(to);
			}

			public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) {
				return self.encode(from.apply(input), ops, prefix);
			}
		};
	}

	public Codec<A> codec() {
		MapCodec<A> self = this;
		return new Codec<>() {
			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				return self.encode(input, ops, prefix);
			}

			public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
				return ops.getMapEntries(input).flatMap(m -> self.decode(ops, input));
			}
		};
	}

	static <A> MapCodec<A> field(String name, Codec<A> codec) {
		return new MapCodec<>() {
			public <T> DataResult<A> decode(DynamicOps<T> ops, T map) {
				return ops.get(map, name).flatMap(v -> codec.parse(ops, v).mapError(e -> name + ": " + e));
			}

			public <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
				return codec.encodeStart(ops, input).flatMap(v -> ops.mergeToMap(prefix, ops.createString(name), v));
			}
		};
	}

	static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec) {
		return new MapCodec<>() {
			public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, T map) {
				// A value that is present but fails to parse gives an error here, whereas the
				// library's optional field treats it as absent and returns Optional.empty().
				Optional<T> v = ops.get(map, name).result();
				if (v.isEmpty()) return DataResult.success(Optional.empty());
				return codec.parse(ops, v.get()).map(Optional::of).mapError(e -> name + ": " + e);
			}

			public <T> DataResult<T> encode(Optional<A> input, DynamicOps<T> ops, T prefix) {
				if (input.isEmpty()) return DataResult.success(prefix);
				return codec.encodeStart(ops, input.get()).flatMap(v -> ops.mergeToMap(prefix, ops.createString(name), v));
			}
		};
	}
}
