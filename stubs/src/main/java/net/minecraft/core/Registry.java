// Stand-in for Minecraft 1.20.1: a registry of id -> value with keys, holders and tags (implemented by MappedRegistry).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
	T m_7745_(ResourceLocation id);

	default Optional<T> m_6612_(ResourceLocation id) {
		return Optional.ofNullable(m_7745_(id));
	}

	Set<ResourceLocation> m_6566_();

	Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

	Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);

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
