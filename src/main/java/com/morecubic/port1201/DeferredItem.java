/*
 * Item counterpart of DeferredBlock: an id plus a supplier, typed by the item class that the Items
 * register produced.
 */
package com.morecubic.port1201;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class DeferredItem<I extends Item> extends DeferredHolder<Item, I> {

    DeferredItem(ResourceLocation id, Supplier<I> source) {
        super(id, source);
    }
}
