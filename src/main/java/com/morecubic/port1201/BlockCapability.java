package com.morecubic.port1201;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Une capacité de bloc, trouvée par position. Celles qu'adosse Forge gardent leur
 * {@link Capability}, pour que les blocs des autres mods répondent aussi.
 */
public record BlockCapability<T, C>(ResourceLocation name, @Nullable Capability<T> forge) {

    /**
     * Keeps no Forge capability, so Caps.get answers only from registered providers and returns
     * null for every other block.
     */
    public static <T> BlockCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
        return new BlockCapability<>(name, null);
    }

    /**
     * Record equality on name plus Forge capability is what keys the provider tables in Caps.
     */
    static <T> BlockCapability<T, Direction> forge(ResourceLocation name, Capability<T> forge) {
        return new BlockCapability<>(name, forge);
    }
}
