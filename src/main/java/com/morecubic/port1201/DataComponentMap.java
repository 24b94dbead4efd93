/*
 * Holds an immutable, insertion-ordered set of component-to-value pairs made through Builder,
 * where setting null removes a key instead of storing it. A builder left empty yields the shared
 * EMPTY instance.
 */
package com.morecubic.port1201;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Un lot de composants et leurs valeurs.
 */
public final class DataComponentMap {

    public static final DataComponentMap EMPTY = new DataComponentMap(Map.of());

    private final Map<DataComponentType<?>, Object> valeurs;

    private DataComponentMap(Map<DataComponentType<?>, Object> valeurs) {
        this.valeurs = valeurs;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        // The cast is unchecked: it relies on each value having been stored through set with its
        // matching type.
        return (T) valeurs.get(type);
    }

    public Set<DataComponentType<?>> keySet() {
        return valeurs.keySet();
    }

    public boolean isEmpty() {
        return valeurs.isEmpty();
    }

    public static final class Builder {
        private final Map<DataComponentType<?>, Object> valeurs = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T valeur) {
            if (valeur == null) {
                valeurs.remove(type);
            } else {
                valeurs.put(type, valeur);
            }
            return this;
        }

        public DataComponentMap build() {
            // Copying before wrapping keeps later set calls on the builder from reaching maps that
            // were already built.
            return valeurs.isEmpty() ? EMPTY : new DataComponentMap(Collections.unmodifiableMap(new LinkedHashMap<>(valeurs)));
        }
    }
}
