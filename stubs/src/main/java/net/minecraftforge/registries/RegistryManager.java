// Stand-in for Forge 1.20.1: the active registries as ForgeRegistry views (by registry key).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryManager {
	public static final RegistryManager ACTIVE = new RegistryManager();

	public <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
		// New view per call; Forge returns its stored registry.
		return new ForgeRegistry<>(key);
	}
}
