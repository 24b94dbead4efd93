// Stand-in for Forge 1.20.1: IForgeRegistry over the stand-in's MappedRegistry for the same key (Forge-only registries live there too); aliases go to that registry.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
	private final ResourceKey<Registry<V>> key;

	@SuppressWarnings("unchecked")
	ForgeRegistry(ResourceKey<? extends Registry<V>> key) {
		this.key = (ResourceKey<Registry<V>>) key;
	}

	public MappedRegistry<V> registry() {
		return BuiltInRegistries.registryOf(key);
	}

	@Override
	public ResourceKey<Registry<V>> getRegistryKey() {
		return key;
	}

	@Override
	public ResourceLocation getRegistryName() {
		return key.m_135782_();
	}

	@Override
	public void register(String key, V value) {
		String ns = key.indexOf(':') >= 0 ? "" : ModLoadingContext.get().getActiveNamespace() + ":";
		register(new ResourceLocation(ns + key), value);
	}

	@Override
	public void register(ResourceLocation key, V value) {
		Registry.m_122965_(registry(), key, value);
	}

	public void addAlias(ResourceLocation src, ResourceLocation dst) {
		registry().addAlias(src, dst);
	}

	@Override
	public boolean containsKey(ResourceLocation key) {
		return registry().m_7804_(key);
	}

	@Override
	public boolean containsValue(V value) {
		return registry().m_7854_(value).isPresent();
	}

	@Override
	public boolean isEmpty() {
		return registry().m_6566_().isEmpty();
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
	public Optional<ResourceKey<V>> getResourceKey(V value) {
		return registry().m_7854_(value);
	}

	@Override
	public Set<ResourceLocation> getKeys() {
		return registry().m_6566_();
	}

	@Override
	public Collection<V> getValues() {
		Collection<V> out = new ArrayList<>();
		for (V v : registry()) out.add(v);
		return out;
	}

	@Override
	public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
		return registry().m_6579_();
	}

	@Override
	public Optional<Holder<V>> getHolder(V value) {
		return registry().m_7854_(value).map(k -> registry().m_263177_(value));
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
