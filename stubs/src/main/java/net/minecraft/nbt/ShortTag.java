// Stand-in for Minecraft 1.20.1: an NBT short.
package net.minecraft.nbt;

public class ShortTag extends NumericTag {
	private final short data;

	private ShortTag(short data) {
		this.data = data;
	}

	/**
	 * Always allocates; Minecraft caches -128 to 1024.
	 */
	public static ShortTag m_129258_(short data) {
		return new ShortTag(data);
	}

	public byte m_7060_() {
		return TAG_SHORT;
	}

	public Tag m_6426_() {
		return this;
	}

	public Number m_8103_() {
		return data;
	}

	@Override
	public String m_7916_() {
		return data + "s";
	}
}
