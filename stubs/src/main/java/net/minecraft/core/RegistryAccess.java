// Stand-in for Minecraft 1.20.1: access to registries by key; every instance answers the built-in registries.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	/** The access over BuiltInRegistries that levels and servers hand out. */
	RegistryAccess BUILTIN = new RegistryAccess() {};

	/** An access over the given registry of registries; the stand-in's registries are all built in. */
	static RegistryAccess m_206165_(Registry<? extends Registry<?>> registries) {
		return BUILTIN;
	}

	default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
		return m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	default <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
		return Optional.of((Registry<E>) BuiltInRegistries.registryOf((ResourceKey) key));
	}
}
