/*
 * Holds a block item's state properties as an immutable string-to-string map, serialized by a
 * codec over that map. with writes into a copy and returns a new instance, and get reads back
 * through the same m_61708_ key.
 */
package com.morecubic.port1201;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * Les propriétés d'état portées par une pile de bloc, comme l'étiquette « BlockStateTag » : nom de
 * propriété vers valeur écrite.
 */
public record BlockItemStateProperties(Map<String, String> properties) {

    public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());

    public static final Codec<BlockItemStateProperties> CODEC = Codec.unboundedMap(Codec.STRING, Codec.STRING)
            .xmap(BlockItemStateProperties::new, BlockItemStateProperties::properties);

    public BlockItemStateProperties {
        // Map.copyOf makes the stored map unmodifiable and rejects null keys or values. Its
        // iteration order does not follow the LinkedHashMap built in with.
        properties = Map.copyOf(properties);
    }

    public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> propriete, T valeur) {
        Map<String, String> copie = new LinkedHashMap<>(properties);
        copie.put(propriete.m_61708_(), propriete.m_6940_(valeur));
        return new BlockItemStateProperties(copie);
    }

    @Nullable
    public <T extends Comparable<T>> T get(Property<T> propriete) {
        String ecrit = properties.get(propriete.m_61708_());
        // A missing key yields null, and so does a stored string that m_6215_ rejects, because its
        // empty Optional falls to orElse(null).
        return ecrit == null ? null : propriete.m_6215_(ecrit).orElse(null);
    }
}
