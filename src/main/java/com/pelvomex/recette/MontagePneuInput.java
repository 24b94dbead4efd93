/*
 * Two-slot input for fitting a tyre: index CASE_JANTE yields jante, any other index, out-of-range
 * ones included, yields pneu, and m_7983_ holds only when both stacks report m_41619_.
 */
package com.pelvomex.recette;

import com.morecubic.port1201.RecipeInput;

import net.minecraft.world.item.ItemStack;

/**
 * Les deux cases du montage : la jante et le pneu.
 */
public record MontagePneuInput(ItemStack jante, ItemStack pneu) implements RecipeInput {

    public static final int CASE_JANTE = 0;
    public static final int CASE_PNEU = 1;

    @Override
    public ItemStack m_8020_(int quelle) {
        return quelle == CASE_JANTE ? jante : pneu;
    }

    @Override
    public int size() {
        return 2;
    }

    @Override
    public boolean m_7983_() {
        return jante.m_41619_() && pneu.m_41619_();
    }
}
