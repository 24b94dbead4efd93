package com.pelvomex.gaz;

import net.minecraft.world.item.ItemStack;

/**
 * Helpers for the butane canister items.
 */
public final class ButaneCanisters {

    /** Uses per canister. */
    public static final int MAX_USES = 20;

    private ButaneCanisters() {
    }

    /** A new stack of one {@link Gaz#BUTANE_CANISTER}. */
    public static ItemStack makeCanister() {
        return new ItemStack(Gaz.BUTANE_CANISTER.get());
    }
}
