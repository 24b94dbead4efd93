// Stand-in for Minecraft 1.20.1: an NBT byte.
package net.minecraft.nbt;

/**
 * Identity equality here; vanilla compares values.
 */
public class ByteTag extends NumericTag {
	private final byte data;

	private ByteTag(byte data) {
		this.data = data;
	}

	public static ByteTag m_128266_(byte data) {
		return new ByteTag(data);
	}

	public byte m_7060_() {
		return TAG_BYTE;
	}

	public Tag m_6426_() {
		return this;
	}

	public Number m_8103_() {
		return data;
	}

	@Override
	public String m_7916_() {
		return data + "b";
	}
}
