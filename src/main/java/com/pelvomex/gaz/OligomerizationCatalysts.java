package com.pelvomex.gaz;

import com.morecubic.port1201.Composants;

import net.minecraft.world.item.ItemStack;

/**
 * Builds a fresh, fully-charged oligomerization catalyst item with its internal
 * uses pool filled to {@link #MAX_USES}.
 */
public final class OligomerizationCatalysts {

    /** Maximum number of processing cycles a single catalyst can perform before it breaks. */
    public static final int MAX_USES = 16;

    private OligomerizationCatalysts() {}

    /** Creates a new catalyst stack with {@link #MAX_USES} uses remaining. */
    public static ItemStack makeCatalyst() {
        ItemStack stack = new ItemStack(Gaz.OLIGOMERIZATION_CATALYST.get());
        // Writing the full pool up front means the first wear step reads 16 and leaves 15, rather
        // than relying on the default applied when uses are unset.
        Composants.set(stack, Gaz.CATALYST_USES.get(), MAX_USES);
        return stack;
    }
}
