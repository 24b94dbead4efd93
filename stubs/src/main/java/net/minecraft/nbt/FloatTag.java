// Stand-in for Minecraft 1.20.1: an NBT float.
package net.minecraft.nbt;

/**
 * Identity equality here; vanilla compares values.
 */
public class FloatTag extends NumericTag {
	private final float data;

	private FloatTag(float data) {
		this.data = data;
	}

	public static FloatTag m_128566_(float data) {
		return new FloatTag(data);
	}

	public byte m_7060_() {
		return TAG_FLOAT;
	}

	public Tag m_6426_() {
		return this;
	}

	public Number m_8103_() {
		return data;
	}

	@Override
	public String m_7916_() {
		return data + "f";
	}
}
