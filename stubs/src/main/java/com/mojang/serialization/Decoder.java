// Stand-in for DataFixerUpper: reads a value from a tree of some DynamicOps format.
package com.mojang.serialization;

public interface Decoder<A> {
	<T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
