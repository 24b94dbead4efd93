// Stand-in for DataFixerUpper: a decoding/encoding result, either a value or an error message (with an optional partial value).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class DataResult<R> {
	private final R value;
	private final Supplier<String> message;
	private final R partial;

	private DataResult(R value, Supplier<String> message, R partial) {
		this.value = value;
		this.message = message;
		this.partial = partial;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message, R partial) {
		return new DataResult<>(null, message, partial);
	}

	public Optional<R> result() {
		return message == null ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<PartialResult<R>> error() {
		return message == null ? Optional.empty() : Optional.of(new PartialResult<>(message.get(), Optional.ofNullable(partial)));
	}

	public Optional<R> resultOrPartial(Consumer<String> onError) {
		if (message == null) return Optional.ofNullable(value);
		onError.accept(message.get());
		return Optional.ofNullable(partial);
	}

	public R getOrThrow(boolean allowPartial, Consumer<String> onError) {
		if (message == null) return value;
		String m = message.get();
		onError.accept(m);
		if (allowPartial && partial != null) return partial;
		throw new RuntimeException(m);
	}

	@SuppressWarnings("unchecked")
	public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
		if (message == null) return success(f.apply(value));
		return new DataResult<>(null, message, partial == null ? null : f.apply(partial));
	}

	@SuppressWarnings("unchecked")
	public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
		if (message == null) return f.apply(value);
		return new DataResult<>(null, message, null);
	}

	public DataResult<R> mapError(Function<String, String> f) {
		return message == null ? this : new DataResult<>(null, () -> f.apply(message.get()), partial);
	}

	@Override
	public String toString() {
		return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "']";
	}

	public record PartialResult<R>(String message, Optional<R> partialResult) {
	}
}
