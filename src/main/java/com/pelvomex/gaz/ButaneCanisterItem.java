package com.pelvomex.gaz;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The butane canister item. It cannot be repaired with any item
 * ({@link #m_6832_} always returns false).
 */
public class ButaneCanisterItem extends Item {

    public ButaneCanisterItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repairCandidate) {
        return false;
    }
}
