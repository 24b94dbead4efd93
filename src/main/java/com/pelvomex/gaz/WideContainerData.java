package com.pelvomex.gaz;

import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

/**
 * Splits every int of a backing {@link ContainerData} into two 16-bit slots (low
 * half first, then high half), so values wider than 16 bits survive the vanilla
 * data-slot sync and can be rebuilt with {@link #read}.
 */
public final class WideContainerData implements ContainerData {

    private final ContainerData values;

    private WideContainerData(ContainerData values) { this.values = values; }

    /** Wraps a backing {@code ContainerData} holding full int values. */
    public static ContainerData wrap(ContainerData values) { return new WideContainerData(values); }

    /** A client-side {@code SimpleContainerData} sized for {@code count} wide values. */
    public static ContainerData client(int count) { return new SimpleContainerData(count * 2); }

    /** Rebuilds wide value {@code index} from its two 16-bit slots. */
    public static int read(ContainerData raw, int index) {
        // The low half is masked to stay unsigned and the high half keeps its sign, e.g. 0x9C40
        // and 0x0000 give 40,000.
        return (raw.m_6413_(index * 2) & 0xFFFF) | (raw.m_6413_(index * 2 + 1) << 16);
    }

    @Override
    public int m_6413_(int index) {
        int value = values.m_6413_(index / 2);
        // Low half on even slots, high half on odd slots.
        return (index % 2 == 0) ? (value & 0xFFFF) : (value >>> 16);
    }

    @Override
    public void m_8050_(int index, int value) { /* read-only */ }

    @Override
    public int m_6499_() { return values.m_6499_() * 2; }
}
