package com.morecubic.port1201;

import java.util.concurrent.CompletableFuture;

/**
 * Ce que voit le traitement d'un message reçu.
 */
public interface IPayloadContext {

    /** Remet le travail au fil principal du côté qui reçoit. */
    CompletableFuture<Void> enqueueWork(Runnable travail);
}
