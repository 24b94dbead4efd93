// Stand-in for Minecraft 1.20.1: an NBT int.
package net.minecraft.nbt;

/**
 * Identity equality here; vanilla compares values.
 */
public class IntTag extends NumericTag {
	private final int data;

	private IntTag(int data) {
		this.data = data;
	}

	public static IntTag m_128679_(int data) {
		return new IntTag(data);
	}

	public byte m_7060_() {
		return TAG_INT;
	}

	public Tag m_6426_() {
		return this;
	}

	public Number m_8103_() {
		return data;
	}

	@Override
	public String m_7916_() {
		return data + "";
	}
}
