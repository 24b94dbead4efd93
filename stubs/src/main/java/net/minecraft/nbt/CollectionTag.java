// Stand-in for Minecraft 1.20.1: an NBT value that is a list of tags (lists and arrays).
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
}
