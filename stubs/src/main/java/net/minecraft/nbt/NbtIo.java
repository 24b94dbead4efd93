// Stand-in for Minecraft 1.20.1: NBT binary format (the network/disk layout: type byte, name, payload).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NbtIo {
	public static void write(CompoundTag tag, DataOutput out) throws IOException {
		out.writeByte(Tag.TAG_COMPOUND);
		out.writeUTF("");
		writePayload(tag, out);
	}

	public static CompoundTag read(DataInput in) throws IOException {
		byte type = in.readByte();
		// Gives null for an end-type root, unlike Minecraft, whose read throws IOException on any
		// non-compound root.
		if (type == Tag.TAG_END) return null;
		in.readUTF();
		Tag t = readPayload(type, in, 0);
		if (t instanceof CompoundTag c) return c;
		throw new IOException("Root tag must be a named compound tag");
	}

	private static void writePayload(Tag tag, DataOutput out) throws IOException {
		switch (tag.m_7060_()) {
			case Tag.TAG_END -> {
			}
			case Tag.TAG_BYTE -> out.writeByte(((NumericTag) tag).m_7063_());
			case Tag.TAG_SHORT -> out.writeShort(((NumericTag) tag).m_7053_());
			case Tag.TAG_INT -> out.writeInt(((NumericTag) tag).m_7047_());
			case Tag.TAG_LONG -> out.writeLong(((NumericTag) tag).m_7046_());
			case Tag.TAG_FLOAT -> out.writeFloat(((NumericTag) tag).m_7057_());
			case Tag.TAG_DOUBLE -> out.writeDouble(((NumericTag) tag).m_7061_());
			case Tag.TAG_STRING -> out.writeUTF(tag.m_7916_());
			case Tag.TAG_LIST -> {
				ListTag l = (ListTag) tag;
				out.writeByte(l.isEmpty() ? Tag.TAG_END : l.m_7264_());
				out.writeInt(l.size());
				for (Tag t : l) writePayload(t, out);
			}
			case Tag.TAG_COMPOUND -> {
				CompoundTag c = (CompoundTag) tag;
				for (String key : c.m_128431_()) {
					Tag t = c.m_128423_(key);
					out.writeByte(t.m_7060_());
					out.writeUTF(key);
					writePayload(t, out);
				}
				out.writeByte(Tag.TAG_END);
			}
			case Tag.TAG_INT_ARRAY -> {
				int[] a = ((IntArrayTag) tag).m_128648_();
				out.writeInt(a.length);
				for (int v : a) out.writeInt(v);
			}
			case Tag.TAG_LONG_ARRAY -> {
				long[] a = ((LongArrayTag) tag).m_128851_();
				out.writeInt(a.length);
				for (long v : a) out.writeLong(v);
			}
			default -> throw new IOException("Unsupported tag type " + tag.m_7060_());
		}
	}

	private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
		// Only nesting depth is checked; Minecraft's reader also takes an NbtAccounter that can
		// cap the bytes read.
		if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
		switch (type) {
			case Tag.TAG_END:
				return EndTag.f_128534_;
			case Tag.TAG_BYTE:
				return ByteTag.m_128266_(in.readByte());
			case Tag.TAG_SHORT:
				return ShortTag.m_129258_(in.readShort());
			case Tag.TAG_INT:
				return IntTag.m_128679_(in.readInt());
			case Tag.TAG_LONG:
				return LongTag.m_128882_(in.readLong());
			case Tag.TAG_FLOAT:
				return FloatTag.m_128566_(in.readFloat());
			case Tag.TAG_DOUBLE:
				return DoubleTag.m_128500_(in.readDouble());
			case Tag.TAG_STRING:
				return StringTag.m_129297_(in.readUTF());
			case Tag.TAG_LIST: {
				byte elementType = in.readByte();
				int n = in.readInt();
				ListTag l = new ListTag();
				// A zero element type with a positive count is read as end tags; Minecraft throws
				// instead.
				for (int i = 0; i < n; i++) l.add(readPayload(elementType, in, depth + 1));
				return l;
			}
			case Tag.TAG_COMPOUND: {
				CompoundTag c = new CompoundTag();
				byte t;
				while ((t = in.readByte()) != Tag.TAG_END) {
					String key = in.readUTF();
					c.m_128365_(key, readPayload(t, in, depth + 1));
				}
				return c;
			}
			case Tag.TAG_INT_ARRAY: {
				int[] a = new int[in.readInt()];
				for (int i = 0; i < a.length; i++) a[i] = in.readInt();
				return new IntArrayTag(a);
			}
			case Tag.TAG_LONG_ARRAY: {
				long[] a = new long[in.readInt()];
				for (int i = 0; i < a.length; i++) a[i] = in.readLong();
				return new LongArrayTag(a);
			}
			default:
				// Byte arrays, type 7, fail here; Minecraft reads them.
				throw new IOException("Unsupported tag type " + type);
		}
	}
}
