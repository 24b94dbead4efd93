// Stand-in for Forge 1.20.1: a named reference to a registry entry, resolved once the entry is registered.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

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

	public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
		return create(name, registry.getRegistryKey(), name.m_135827_());
	}

	@SuppressWarnings("unchecked")
	public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey, String modid) {
		return new RegistryObject<>(name, (ResourceKey<? extends Registry<U>>) (ResourceKey<?>) registryKey);
	}

	public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceLocation registryName, String modid) {
		return create(name, ResourceKey.<T>m_135788_(registryName), modid);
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

	public ResourceKey<T> getKey() {
		return key;
	}

	public boolean isPresent() {
		return lookup() != null;
	}

	public void ifPresent(Consumer<? super T> consumer) {
		if (isPresent()) consumer.accept(get());
	}

	public Stream<T> stream() {
		return isPresent() ? Stream.of(get()) : Stream.of();
	}

	public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
		return isPresent() ? Optional.ofNullable(mapper.apply(get())) : Optional.empty();
	}

	public T orElse(T other) {
		return isPresent() ? get() : other;
	}

	public T orElseGet(Supplier<? extends T> other) {
		return isPresent() ? get() : other.get();
	}

	@SuppressWarnings("unchecked")
	public Optional<Holder<T>> getHolder() {
		MappedRegistry<Object> reg = BuiltInRegistries.registryOf((ResourceKey<? extends Registry<Object>>) (ResourceKey<?>) registryKey);
		return isPresent() ? Optional.of((Holder<T>) reg.m_263177_(get())) : Optional.empty();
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
