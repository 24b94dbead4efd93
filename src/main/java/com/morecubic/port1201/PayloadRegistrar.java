package com.morecubic.port1201;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Inscrit des messages d'une même version de protocole.
 */
public final class PayloadRegistrar {

    private final String version;

    PayloadRegistrar(String version) {
        this.version = version;
    }

    /** Un message du serveur vers le client. */
    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super FriendlyByteBuf, T> codec, IPayloadHandler<T> traitement) {
        // Every type registered here shares this registrar's version string; returning this lets
        // calls be chained.
        Canaux.inscrire(version, type, codec, traitement);
        return this;
    }
}
