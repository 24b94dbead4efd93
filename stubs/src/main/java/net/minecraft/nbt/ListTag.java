// Stand-in for Minecraft 1.20.1: an NBT list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag extends CollectionTag<Tag> {
	private final List<Tag> list;
	private byte type;

	public ListTag() {
		this(new ArrayList<>(), TAG_END);
	}

	ListTag(List<Tag> list, byte type) {
		this.list = list;
		this.type = type;
	}

	public byte m_7060_() {
		return TAG_LIST;
	}

	public byte m_7264_() {
		return type;
	}

	public Tag get(int i) {
		return list.get(i);
	}

	public int size() {
		return list.size();
	}

	private boolean accepts(Tag t) {
		if (t.m_7060_() == TAG_END) return false;
		if (type == TAG_END) {
			type = t.m_7060_();
			return true;
		}
		return type == t.m_7060_();
	}

	public Tag set(int i, Tag t) {
		Tag old = get(i);
		if (!accepts(t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
		list.set(i, t);
		return old;
	}

	public void add(int i, Tag t) {
		if (!accepts(t)) throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
		list.add(i, t);
	}

	public Tag remove(int i) {
		Tag old = list.remove(i);
		if (list.isEmpty()) type = TAG_END;
		return old;
	}

	public CompoundTag m_128728_(int i) {
		return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
	}

	/**
	 * Any numeric element is read here; vanilla gives 0 unless it is a DoubleTag.
	 */
	public double m_128772_(int i) {
		return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7061_() : 0.0;
	}

	/**
	 * Vanilla likewise reads only a FloatTag.
	 */
	public float m_128775_(int i) {
		return i >= 0 && i < list.size() && list.get(i) instanceof NumericTag n ? n.m_7057_() : 0.0F;
	}

	public ListTag m_6426_() {
		List<Tag> copy = new ArrayList<>();
		for (Tag t : list) copy.add(t.m_6426_());
		return new ListTag(copy, type);
	}

	public String m_7916_() {
		return toString();
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) b.append(i == 0 ? "" : ",").append(list.get(i));
		return b.append(']').toString();
	}
}
