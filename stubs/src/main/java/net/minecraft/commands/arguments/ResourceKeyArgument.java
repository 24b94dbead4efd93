// Stand-in for Minecraft 1.20.1: an id argument read as a key of one registry; a configured feature is looked up in the server's registries when read.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * m_212388_ casts the stored key unchecked, where vanilla first checks that it is a
 * configured-feature key and otherwise throws the no-feature error.
 */
public class ResourceKeyArgument<T> implements ArgumentType<ResourceKey<T>> {
	private final ResourceKey<? extends Registry<T>> registryKey;

	private ResourceKeyArgument(ResourceKey<? extends Registry<T>> registryKey) {
		this.registryKey = registryKey;
	}

	public static <T> ResourceKeyArgument<T> m_212386_(ResourceKey<? extends Registry<T>> registryKey) {
		return new ResourceKeyArgument<>(registryKey);
	}

	@SuppressWarnings("unchecked")
	public static Holder.Reference<ConfiguredFeature<?, ?>> m_212388_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		ResourceKey<ConfiguredFeature<?, ?>> key = context.getArgument(name, ResourceKey.class);
		Registry<ConfiguredFeature<?, ?>> registry = context.getSource().m_81372_().m_7654_().m_206579_().m_175515_(Registries.f_256911_);
		return registry.m_203636_(key)
				.orElseThrow(() -> new CommandSyntaxException("There is no feature with type \"" + key.m_135782_() + "\""));
	}

	@Override
	public ResourceKey<T> parse(StringReader reader) throws CommandSyntaxException {
		return ResourceKey.m_135785_(registryKey, ResourceLocation.m_135818_(reader));
	}
}
