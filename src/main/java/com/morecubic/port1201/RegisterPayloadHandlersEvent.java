package com.morecubic.port1201;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Posté sur le bus du mod pendant la mise en route commune : chacun y déclare ses messages.
 */
public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {

    public PayloadRegistrar registrar(String version) {
        // Every call builds a new registrar; the version string is handed over unchanged.
        return new PayloadRegistrar(version);
    }
}
