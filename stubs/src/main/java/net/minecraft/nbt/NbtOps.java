// Stand-in for Minecraft 1.20.1: DynamicOps over NBT tags, so codecs read and write CompoundTag/ListTag trees.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps f_128958_ = new NbtOps();

	protected NbtOps() {
	}

	public Tag empty() {
		return EndTag.f_128534_;
	}

	/**
	 * Shorts also land here through the DynamicOps default createShort and become double tags;
	 * Minecraft creates short tags.
	 */
	public Tag createNumeric(Number value) {
		return DoubleTag.m_128500_(value.doubleValue());
	}

	public Tag createByte(byte value) {
		return ByteTag.m_128266_(value);
	}

	public Tag createInt(int value) {
		return IntTag.m_128679_(value);
	}

	public Tag createLong(long value) {
		return LongTag.m_128882_(value);
	}

	public Tag createFloat(float value) {
		return FloatTag.m_128566_(value);
	}

	public Tag createDouble(double value) {
		return DoubleTag.m_128500_(value);
	}

	public Tag createString(String value) {
		return StringTag.m_129297_(value);
	}

	public Tag createList(Stream<Tag> values) {
		// Always builds a ListTag; Minecraft turns byte, int or long tag streams into the matching
		// array tag.
		ListTag l = new ListTag();
		values.forEach(l::add);
		return l;
	}

	public Tag createMap(Map<Tag, Tag> entries) {
		CompoundTag c = new CompoundTag();
		entries.forEach((k, v) -> c.m_128365_(k.m_7916_(), v));
		return c;
	}

	public DataResult<Number> getNumberValue(Tag input) {
		return input instanceof NumericTag n ? DataResult.success(n.m_8103_()) : DataResult.error(() -> "Not a number");
	}

	public DataResult<String> getStringValue(Tag input) {
		return input instanceof StringTag s ? DataResult.success(s.m_7916_()) : DataResult.error(() -> "Not a string");
	}

	@SuppressWarnings("unchecked")
	public DataResult<Stream<Tag>> getStream(Tag input) {
		return input instanceof CollectionTag<?> c ? DataResult.success(((CollectionTag<Tag>) c).stream()) : DataResult.error(() -> "Not a list");
	}

	public DataResult<Consumer<BiConsumer<Tag, Tag>>> getMapEntries(Tag input) {
		if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
		return DataResult.success(consumer -> {
			for (String key : c.m_128431_()) consumer.accept(createString(key), c.m_128423_(key));
		});
	}

	@Override
	public <U> U convertTo(DynamicOps<U> outOps, Tag input) {
		return switch (input.m_7060_()) {
			case Tag.TAG_BYTE -> outOps.createByte(((NumericTag) input).m_7063_());
			case Tag.TAG_INT -> outOps.createInt(((NumericTag) input).m_7047_());
			case Tag.TAG_LONG -> outOps.createLong(((NumericTag) input).m_7046_());
			case Tag.TAG_FLOAT -> outOps.createFloat(((NumericTag) input).m_7057_());
			case Tag.TAG_DOUBLE -> outOps.createDouble(((NumericTag) input).m_7061_());
			// Shorts and all non-numeric tags take the default path; Minecraft handles each tag
			// type itself, shorts through createShort.
			default -> DynamicOps.super.convertTo(outOps, input);
		};
	}

	public DataResult<Tag> get(Tag input, String key) {
		if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
		Tag t = c.m_128423_(key);
		return t != null ? DataResult.success(t) : DataResult.error(() -> "No key " + key + " in " + input);
	}

	public DataResult<Tag> mergeToMap(Tag map, Tag key, Tag value) {
		if (!(map instanceof CompoundTag) && !(map instanceof EndTag)) return DataResult.error(() -> "mergeToMap called with not a map: " + map);
		if (!(key instanceof StringTag)) return DataResult.error(() -> "key is not a string: " + key);
		CompoundTag out = map instanceof CompoundTag c ? c.m_6426_() : new CompoundTag();
		out.m_128365_(key.m_7916_(), value);
		return DataResult.success(out);
	}

	@Override
	public String toString() {
		return "NBT";
	}
}
