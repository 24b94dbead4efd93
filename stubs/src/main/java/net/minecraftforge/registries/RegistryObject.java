// Stand-in for Forge 1.20.1: a named reference to a registry entry, resolved once the entry is registered.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Resolves the entry lazily: get() and a matching updateReference both look the name up in the
 * built-in registry until it is found, then keep it, whereas Forge fills the value only through
 * updateReference.
 */
public final class RegistryObject<T> implements Supplier<T> {
	private final ResourceLocation name;
	private final ResourceKey<T> key;
	private final ResourceKey<? extends Registry<T>> registryKey;
	private T value;

	private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey) {
		this.name = name;
		this.registryKey = registryKey;
		this.key = ResourceKey.m_135785_(registryKey, name);
	}

	@SuppressWarnings("unchecked")
	public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
		return new RegistryObject<>(name, (ResourceKey<? extends Registry<U>>) (ResourceKey<?>) registryKey);
	}

	@SuppressWarnings("unchecked")
	private T lookup() {
		if (value == null) {
			MappedRegistry<Object> reg = BuiltInRegistries.registryOf((ResourceKey<? extends Registry<Object>>) (ResourceKey<?>) registryKey);
			if (reg.m_7804_(name)) value = (T) reg.m_7745_(name);
		}
		return value;
	}

	@Override
	public T get() {
		T ret = lookup();
		Objects.requireNonNull(ret, () -> "Registry Object not present: " + name);
		return ret;
	}

	public void updateReference(RegisterEvent event) {
		if (event.getRegistryKey().equals(registryKey)) lookup();
	}

	public ResourceLocation getId() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof RegistryObject<?> other && other.key == key;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "RegistryObject[" + name + "]";
	}
}
