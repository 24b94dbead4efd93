// Stand-in for DataFixerUpper: a decoding/encoding result, either a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public class DataResult<R> {
	private final R value;
	private final Supplier<String> message;

	private DataResult(R value, Supplier<String> message) {
		this.value = value;
		this.message = message;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(Supplier<String> message) {
		return new DataResult<>(null, message);
	}

	public Optional<R> result() {
		return message == null ? Optional.ofNullable(value) : Optional.empty();
	}

	public Optional<PartialResult<R>> error() {
		return message == null ? Optional.empty() : Optional.of(new PartialResult<>(message.get()));
	}

	public <T> DataResult<T> map(Function<? super R, ? extends T> f) {
		return message == null ? success(f.apply(value)) : error(message);
	}

	public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) {
		return message == null ? f.apply(value) : error(message);
	}

	public DataResult<R> mapError(Function<String, String> f) {
		return message == null ? this : error(() -> f.apply(message.get()));
	}

	@Override
	public String toString() {
		return message == null ? "DataResult.Success[" + value + "]" : "DataResult.Error['" + message.get() + "']";
	}

	/**
	 * Holds only the message, whereas the library's error also carries an optional partial value
	 * and a lifecycle.
	 */
	public record PartialResult<R>(String message) {
	}
}
