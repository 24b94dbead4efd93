/*
 * Two-slot input for moulding: index CASE_SABLE yields sable, any other index, out-of-range ones
 * included, yields plaques, and m_7983_ holds only when both stacks report m_41619_.
 */
package com.pelvomex.recette;

import com.morecubic.port1201.RecipeInput;

import net.minecraft.world.item.ItemStack;

/** Les deux cases du moulage : le sable et les plaques. */
public record MoulageInput(ItemStack sable, ItemStack plaques) implements RecipeInput {

    public static final int CASE_SABLE = 0;
    public static final int CASE_PLAQUES = 1;

    @Override
    public ItemStack m_8020_(int quelle) {
        return quelle == CASE_SABLE ? sable : plaques;
    }

    @Override
    public int size() {
        return 2;
    }

    @Override
    public boolean m_7983_() {
        return sable.m_41619_() && plaques.m_41619_();
    }
}
