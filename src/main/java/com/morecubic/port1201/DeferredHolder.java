/*
 * Pairs a registry id with a supplier; get forwards to that supplier on each call, so any caching
 * comes from the supplier that DeferredRegister passes in.
 */
package com.morecubic.port1201;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Une entrée de registre différée : l'objet n'existe qu'une fois le registre rempli.
 */
public class DeferredHolder<R, T extends R> implements Supplier<T> {

    private final ResourceLocation id;
    private final Supplier<T> source;

    DeferredHolder(ResourceLocation id, Supplier<T> source) {
        this.id = id;
        this.source = source;
    }

    @Override
    public T get() {
        return source.get();
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return "DeferredHolder[" + id + "]";
    }
}
