// Stand-in for Forge 1.20.1: predicate over a non-null value.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullPredicate<T> {
	boolean test(T t);
}
