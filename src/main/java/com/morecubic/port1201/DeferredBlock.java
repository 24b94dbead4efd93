/*
 * Binds a block's id to its supplier so callers get a holder typed by the block's own class.
 */
package com.morecubic.port1201;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<B extends Block> extends DeferredHolder<Block, B> {

    DeferredBlock(ResourceLocation id, Supplier<B> source) {
        super(id, source);
    }
}
