package com.morecubic.port1201;

/**
 * Ce qu'un bloc-entité posé lit des composants de la pile qui l'a posé.
 */
public interface DataComponentInput {

    <T> T getOrDefault(DataComponentType<T> type, T defaut);
}
