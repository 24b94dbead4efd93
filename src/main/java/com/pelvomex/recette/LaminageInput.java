package com.pelvomex.recette;

import com.morecubic.port1201.RecipeInput;

import net.minecraft.world.item.ItemStack;

/**
 * Entrée à une seule case : la pile à traiter.
 */
public record LaminageInput(ItemStack pile) implements RecipeInput {

    @Override
    public ItemStack m_8020_(int quelle) {
        // Every index returns the same stack, so index 0 is the only meaningful one.
        return pile;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        // Empty exactly when the single stack is empty.
        return pile.m_41619_();
    }
}
