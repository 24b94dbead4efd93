// Stand-in for Minecraft 1.20.1: a working map-based registry (ids, keys, int ids, holders, tags as sets), with an optional default entry.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final ResourceLocation defaultId;
	private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final List<T> byId = new ArrayList<>();
	private final Map<T, Integer> toId = new IdentityHashMap<>();
	private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();
	private final Map<ResourceLocation, ResourceLocation> aliases = new java.util.concurrent.ConcurrentHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this(key, null);
	}

	/** A registry that answers the entry at defaultId for unknown ids (vanilla's DefaultedMappedRegistry). */
	public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
		this.key = key;
		this.defaultId = defaultId;
	}

	public synchronized T register(ResourceLocation id, T value) {
		ResourceKey<T> k = ResourceKey.m_135785_(key, id);
		Holder.Reference<T> old = byLocation.get(id);
		// Registering an id that is already present replaces its entry here and keeps its int id,
		// whereas vanilla's registry throws on a duplicate key, and also on any register after it
		// is frozen, which this stub never is.
		if (old != null) {
			byValue.remove(old.m_203334_());
			int i = toId.remove(old.m_203334_());
			byId.set(i, value);
			toId.put(value, i);
		} else {
			toId.put(value, byId.size());
			byId.add(value);
		}
		Holder.Reference<T> ref = new Holder.Reference<>(k, value);
		byLocation.put(id, ref);
		byValue.put(value, ref);
		return value;
	}

	public T register(ResourceKey<T> k, T value) {
		return register(k.m_135782_(), value);
	}

	/** Forge registry alias: lookups by the old id find the entry of the new id (chains followed). */
	public void addAlias(ResourceLocation from, ResourceLocation to) {
		if (!from.equals(to)) aliases.put(from, to);
	}

	public ResourceLocation resolveAlias(ResourceLocation id) {
		for (int i = 0; i < 16 && id != null && !byLocation.containsKey(id) && aliases.containsKey(id); i++) id = aliases.get(id);
		return id;
	}

	/** Replaces the contents of a tag (the data loader / test setup fills tags this way). */
	public synchronized void setTag(TagKey<T> tag, Collection<? extends T> values) {
		tags.put(tag, new LinkedHashSet<>(values));
	}

	public boolean isInTag(TagKey<T> tag, T value) {
		Set<T> set = tags.get(tag);
		return set != null && set.contains(value);
	}

	/** A codec that writes a value as its registry id. */
	public com.mojang.serialization.Codec<T> m_194605_() {
		return ResourceLocation.CODEC.comapFlatMap(id -> {
			T v = m_7804_(id) ? m_7745_(id) : null;
			return v != null ? com.mojang.serialization.DataResult.success(v) : com.mojang.serialization.DataResult.error(() -> "Unknown registry key in " + key.m_135782_() + ": " + id);
		}, this::m_7981_);
	}

	public ResourceKey<? extends Registry<T>> m_123023_() {
		return key;
	}

	public ResourceLocation m_7981_(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref != null ? ref.m_205785_().m_135782_() : defaultId;
	}

	public int m_7447_(T value) {
		Integer i = toId.get(value);
		return i != null ? i : -1;
	}

	public T m_7942_(int id) {
		return id >= 0 && id < byId.size() ? byId.get(id) : defaultValue();
	}

	@Override
	public T m_7745_(ResourceLocation id) {
		Holder.Reference<T> ref = id == null ? null : byLocation.get(resolveAlias(id));
		return ref != null ? ref.m_203334_() : defaultValue();
	}

	private T defaultValue() {
		Holder.Reference<T> ref = defaultId == null ? null : byLocation.get(defaultId);
		return ref != null ? ref.m_203334_() : null;
	}

	public boolean m_7804_(ResourceLocation id) {
		return byLocation.containsKey(resolveAlias(id));
	}

	@Override
	public Set<ResourceLocation> m_6566_() {
		return java.util.Collections.unmodifiableSet(byLocation.keySet());
	}

	public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
		return Optional.ofNullable(byLocation.get(resolveAlias(k.m_135782_())));
	}

	public Holder<T> m_263177_(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref != null ? ref : Holder.m_205709_(value);
	}

	public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
		Set<T> set = tags.get(tag);
		if (set == null) return Optional.empty();
		return Optional.of(new HolderSet.Named<>(set.stream().map(this::m_263177_).collect(Collectors.toList())));
	}

	@Override
	public Iterator<T> iterator() {
		return new ArrayList<>(byId).iterator();
	}

	@Override
	public String toString() {
		return "Registry[" + key.m_135782_() + "]";
	}
}
