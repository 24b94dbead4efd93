// Stand-in for Forge 1.20.1: IForgeRegistry over the stand-in's MappedRegistry for the same key (Forge-only registries live there too); aliases go to that registry.
package net.minecraftforge.registries;

import java.util.Iterator;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private final ResourceKey<Registry<V>> key;

	@SuppressWarnings("unchecked")
	ForgeRegistry(ResourceKey<? extends Registry<V>> key) {
		this.key = (ResourceKey<Registry<V>>) key;
	}

	public MappedRegistry<V> registry() {
		return BuiltInRegistries.registryOf(key);
	}

	public void addAlias(ResourceLocation src, ResourceLocation dst) {
		registry().addAlias(src, dst);
	}

	@Override
	public V getValue(ResourceLocation key) {
		return registry().m_7745_(key);
	}

	@Override
	public ResourceLocation getKey(V value) {
		return registry().m_7981_(value);
	}

	@Override
	public Iterator<V> iterator() {
		return registry().iterator();
	}

	@Override
	public String toString() {
		return "ForgeRegistry[" + key.m_135782_() + "]";
	}
}
