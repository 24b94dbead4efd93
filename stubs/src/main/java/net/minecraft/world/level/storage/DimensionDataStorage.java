// Stand-in for Minecraft 1.20.1: a level's saved data by name; save() writes dirty data to an in-memory NBT store that later loads read back.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Map<String, SavedData> cache = new LinkedHashMap<>();
	private final Map<String, CompoundTag> stored = new LinkedHashMap<>();

	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
		T data = m_164858_(loader, name);
		if (data != null) return data;
		T created = factory.get();
		m_164855_(name, created);
		return created;
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
		SavedData data = cache.get(name);
		if (data == null && !cache.containsKey(name)) {
			CompoundTag tag = stored.get(name);
			data = tag == null ? null : loader.apply(tag.m_128469_("data"));
			cache.put(name, data);
		}
		return (T) data;
	}

	public void m_164855_(String name, SavedData data) {
		cache.put(name, data);
	}

	public void m_78151_() {
		cache.forEach((name, data) -> {
			if (data != null && data.m_77764_()) {
				CompoundTag tag = new CompoundTag();
				tag.m_128365_("data", data.m_7176_(new CompoundTag()));
				tag.m_128405_("DataVersion", 3465);
				// Held in memory only; the game writes each dirty entry to its own file.
				stored.put(name, tag);
				data.m_77760_(false);
			}
		});
	}

	/** Forgets the loaded objects, so the next lookup reads them back from the saved NBT. */
	public void dropLoaded() {
		cache.clear();
	}
}
