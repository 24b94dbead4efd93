package com.morecubic.port1201;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Une capacité de bloc, trouvée par position. Celles qu'adosse Forge gardent leur
 * {@link Capability}, pour que les blocs des autres mods répondent aussi.
 */
public final class BlockCapability<T, C> {

	private final ResourceLocation name;
	private final Class<T> typeClass;
	private final Class<C> contextClass;
	@Nullable
	private final Capability<T> forge;

	private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass, @Nullable Capability<T> forge) {
		this.name = name;
		this.typeClass = typeClass;
		this.contextClass = contextClass;
		this.forge = forge;
	}

	public static <T> BlockCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
		return new BlockCapability<>(name, typeClass, Void.class, null);
	}

	public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> typeClass) {
		return new BlockCapability<>(name, typeClass, Direction.class, null);
	}

	static <T> BlockCapability<T, Direction> forge(ResourceLocation name, Class<T> typeClass, Capability<T> forge) {
		return new BlockCapability<>(name, typeClass, Direction.class, forge);
	}

	public ResourceLocation name() {
		return name;
	}

	public Class<T> typeClass() {
		return typeClass;
	}

	public Class<C> contextClass() {
		return contextClass;
	}

	@Nullable
	Capability<T> forge() {
		return forge;
	}

	@Override
	public String toString() {
		return "BlockCapability[" + name + "]";
	}
}
