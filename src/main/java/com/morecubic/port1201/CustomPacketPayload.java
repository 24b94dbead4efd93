package com.morecubic.port1201;

import net.minecraft.resources.ResourceLocation;

/**
 * Un message réseau, désigné par son type.
 */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /**
     * A message type is known by its id alone, since the record compares equal on that id.
     */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
