// Stand-in for Minecraft 1.20.1: an NBT long.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
	private final long data;

	private LongTag(long data) {
		this.data = data;
	}

	/**
	 * Always allocates; Minecraft caches -128 to 1024.
	 */
	public static LongTag m_128882_(long data) {
		return new LongTag(data);
	}

	public byte m_7060_() {
		return TAG_LONG;
	}

	public Tag m_6426_() {
		return this;
	}

	public Number m_8103_() {
		return data;
	}

	@Override
	public String m_7916_() {
		return data + "L";
	}
}
