// Stand-in for Minecraft 1.20.1: an NBT int array.
package net.minecraft.nbt;

public class IntArrayTag extends CollectionTag<IntTag> {
	private int[] data;

	public IntArrayTag(int[] data) {
		this.data = data;
	}

	public int[] m_128648_() {
		return data;
	}

	public byte m_7060_() {
		return TAG_INT_ARRAY;
	}

	/**
	 * Only get and size are given, so set, add and remove throw, unlike vanilla's editable array
	 * tag.
	 */
	public IntTag get(int i) {
		return IntTag.m_128679_(data[i]);
	}

	public int size() {
		return data.length;
	}

	public Tag m_6426_() {
		return new IntArrayTag(data.clone());
	}

	public String m_7916_() {
		return toString();
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof IntArrayTag t && java.util.Arrays.equals(data, t.data);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[I;");
		for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]);
		return b.append(']').toString();
	}
}
