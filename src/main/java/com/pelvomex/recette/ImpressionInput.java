/*
 * An input with no slots: size is 0, m_7983_ is always true, and any index yields
 * ItemStack.f_41583_. RIEN is a single shared instance, since the record has no fields.
 */
package com.pelvomex.recette;

import com.morecubic.port1201.RecipeInput;

import net.minecraft.world.item.ItemStack;

/** Entrée vide : aucune case n'est lue. */
public record ImpressionInput() implements RecipeInput {
    public static final ImpressionInput RIEN = new ImpressionInput();

    @Override public ItemStack m_8020_(int quelle) { return ItemStack.f_41583_; }
    @Override public int size() { return 0; }
    @Override public boolean m_7983_() { return true; }
}
