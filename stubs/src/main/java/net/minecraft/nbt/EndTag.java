// Stand-in for Minecraft 1.20.1: the empty NBT value.
package net.minecraft.nbt;

public class EndTag implements Tag {
	public static final EndTag f_128534_ = new EndTag();

	private EndTag() {
	}

	public byte m_7060_() {
		return TAG_END;
	}

	public Tag m_6426_() {
		return this;
	}

	public String m_7916_() {
		return "END";
	}
}
