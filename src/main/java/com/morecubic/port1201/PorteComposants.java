package com.morecubic.port1201;

/**
 * Un bloc-entité dont le contenu suit la pile : il le lui rend quand il est cassé, et le reprend
 * quand elle le pose.
 */
public interface PorteComposants {

    /**
     * What this writes must be what port$appliquer reads back when the stack is placed.
     */
    void port$collecter(DataComponentMap.Builder composants);

    void port$appliquer(DataComponentInput entree);
}
