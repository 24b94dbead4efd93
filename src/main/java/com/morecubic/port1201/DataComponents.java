package com.morecubic.port1201;

import net.minecraft.resources.ResourceLocation;

/**
 * Hand-built types that store under keys the game already reads, rather than under the id string
 * Builder.build would use.
 */
public final class DataComponents {

    private DataComponents() {
    }

    /** Écrit sous « BlockStateTag », que BlockItem relit en posant le bloc. */
    public static final DataComponentType<BlockItemStateProperties> BLOCK_STATE = new DataComponentType<>(
            new ResourceLocation("minecraft", "block_state"), "BlockStateTag", BlockItemStateProperties.CODEC);
}
