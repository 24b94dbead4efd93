// Stand-in for Forge 1.20.1: fired on mod buses once per registry (GameData.postRegisterEvents); register() inserts into that registry.
package net.minecraftforge.registries;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
	private final ResourceKey<? extends Registry<?>> registryKey;

	public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
		this.registryKey = registryKey;
	}

	public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
		if (this.registryKey.equals(registryKey)) Registry.m_122965_(BuiltInRegistries.registryOf(registryKey), name, valueSupplier.get());
	}

	public <T> void register(ResourceKey<? extends Registry<T>> registryKey, Consumer<RegisterHelper<T>> consumer) {
		if (this.registryKey.equals(registryKey)) consumer.accept((name, value) -> register(registryKey, name, () -> value));
	}

	public ResourceKey<? extends Registry<?>> getRegistryKey() {
		return registryKey;
	}

	@SuppressWarnings("unchecked")
	public <T> IForgeRegistry<T> getForgeRegistry() {
		return new ForgeRegistry<>((ResourceKey<? extends Registry<T>>) registryKey);
	}

	@SuppressWarnings("unchecked")
	public <T> Registry<T> getVanillaRegistry() {
		return (MappedRegistry<T>) BuiltInRegistries.registryOf((ResourceKey<? extends Registry<Object>>) registryKey);
	}

	@FunctionalInterface
	public interface RegisterHelper<T> {
		default void register(String name, T value) {
			register(new ResourceLocation(name), value);
		}

		default void register(ResourceKey<T> key, T value) {
			register(key.m_135782_(), value);
		}

		void register(ResourceLocation key, T value);
	}
}
