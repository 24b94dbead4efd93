// Stand-in for Minecraft 1.20.1: an NBT long array.
package net.minecraft.nbt;

public class LongArrayTag extends CollectionTag<LongTag> {
	private long[] data;

	public LongArrayTag(long[] data) {
		this.data = data;
	}

	public long[] m_128851_() {
		return data;
	}

	public byte m_7060_() {
		return TAG_LONG_ARRAY;
	}

	public LongTag get(int i) {
		return LongTag.m_128882_(data[i]);
	}

	public int size() {
		return data.length;
	}

	public Tag m_6426_() {
		return new LongArrayTag(data.clone());
	}

	public String m_7916_() {
		return toString();
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof LongArrayTag t && java.util.Arrays.equals(data, t.data);
	}

	@Override
	public int hashCode() {
		return java.util.Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("[L;");
		for (int i = 0; i < data.length; i++) b.append(i == 0 ? "" : ",").append(data[i]).append('L');
		return b.append(']').toString();
	}
}
