package com.morecubic.port1201;

import javax.annotation.Nullable;

/**
 * Ce qui donne une capacité pour un objet (bloc-entité, pile) et un contexte (face ou rien).
 */
@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {

    /**
     * Null means the object offers nothing in that context.
     */
    @Nullable
    T getCapability(O objet, C contexte);
}
