// Stand-in for Minecraft 1.20.1: a registry of id -> value with keys, holders and tags (implemented by MappedRegistry).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> m_123023_();

	ResourceLocation m_7981_(T value);

	Optional<ResourceKey<T>> m_7854_(T value);

	int m_7447_(T value);

	T m_7942_(int id);

	T m_7745_(ResourceLocation id);

	T m_6246_(ResourceKey<T> key);

	boolean m_7804_(ResourceLocation id);

	Set<ResourceLocation> m_6566_();

	Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

	Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

	Holder<T> m_263177_(T value);

	Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);

	/** Whether the value is in the tag (tag contents are set by the data loader through MappedRegistry). */
	boolean isInTag(TagKey<T> tag, T value);

	default Optional<T> m_6612_(ResourceLocation id) {
		return Optional.ofNullable(m_7745_(id));
	}

	default Stream<T> m_123024_() {
		return StreamSupport.stream(spliterator(), false);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	static <T> T m_122965_(Registry<? super T> registry, ResourceLocation id, T value) {
		((MappedRegistry) registry).register(id, value);
		return value;
	}

	static <T> T m_122961_(Registry<? super T> registry, String id, T value) {
		return m_122965_(registry, new ResourceLocation(id), value);
	}
}
