// Stand-in for Minecraft 1.20.1: a sequence of styled characters in display order.
package net.minecraft.util;

public interface FormattedCharSequence {
}
