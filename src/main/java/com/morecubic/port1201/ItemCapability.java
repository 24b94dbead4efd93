package com.morecubic.port1201;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Une capacité de pile.
 */
public final class ItemCapability<T, C> {

	private final ResourceLocation name;
	private final Class<T> typeClass;
	private final Class<C> contextClass;
	@Nullable
	private final Capability<T> forge;

	private ItemCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass, @Nullable Capability<T> forge) {
		this.name = name;
		this.typeClass = typeClass;
		this.contextClass = contextClass;
		this.forge = forge;
	}

	public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
		return new ItemCapability<>(name, typeClass, Void.class, null);
	}

	static <T> ItemCapability<T, Void> forge(ResourceLocation name, Class<T> typeClass, Capability<T> forge) {
		return new ItemCapability<>(name, typeClass, Void.class, forge);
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
		return "ItemCapability[" + name + "]";
	}
}
