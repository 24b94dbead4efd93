// Stand-in for Minecraft 1.20.1: an NBT double.
package net.minecraft.nbt;

/**
 * Identity equality here; vanilla compares values.
 */
public class DoubleTag extends NumericTag {
	private final double data;

	private DoubleTag(double data) {
		this.data = data;
	}

	public static DoubleTag m_128500_(double data) {
		return new DoubleTag(data);
	}

	public byte m_7060_() {
		return TAG_DOUBLE;
	}

	public Tag m_6426_() {
		return this;
	}

	public Number m_8103_() {
		return data;
	}

	@Override
	public String m_7916_() {
		return data + "d";
	}
}
