/*
 * Callback for a decoded message and its context; playToClient takes one for each message type.
 */
package com.morecubic.port1201;

@FunctionalInterface
public interface IPayloadHandler<T extends CustomPacketPayload> {

    void handle(T paquet, IPayloadContext contexte);
}
