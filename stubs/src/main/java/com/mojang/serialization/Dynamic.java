// Stand-in for DataFixerUpper: a value paired with the DynamicOps that reads it, convertible to another format.
package com.mojang.serialization;

public class Dynamic<T> {
	private final DynamicOps<T> ops;
	private final T value;

	public Dynamic(DynamicOps<T> ops, T value) {
		this.ops = ops;
		this.value = value == null ? ops.empty() : value;
	}

	public T getValue() {
		return value;
	}

	public <R> Dynamic<R> convert(DynamicOps<R> outOps) {
		return new Dynamic<>(outOps, ops.convertTo(outOps, value));
	}
}
