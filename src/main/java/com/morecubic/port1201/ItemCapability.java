/*
 * Names an item capability and may wrap a Forge Capability; the forge factory fixes the context
 * type to Void.
 */
package com.morecubic.port1201;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;

/**
 * Une capacité de pile.
 */
public record ItemCapability<T, C>(ResourceLocation name, @Nullable Capability<T> forge) {

    static <T> ItemCapability<T, Void> forge(ResourceLocation name, Capability<T> forge) {
        return new ItemCapability<>(name, forge);
    }
}
