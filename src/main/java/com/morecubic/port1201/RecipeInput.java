/*
 * Presents a recipe's ingredients as a read-only Container: implementers supply only size and the
 * per-slot getter, and every other method has a default, with writes, removals and clearing doing
 * nothing.
 */
package com.morecubic.port1201;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * L'entrée d'une recette : un contenant en lecture seule, comme l'attend Recipe en 1.20.1.
 */
public interface RecipeInput extends Container {

    int size();

    @Override
    ItemStack m_8020_(int quelle);

    @Override
    default boolean m_7983_() {
        // Returns false at the first slot whose stack answers m_41619_ with false; with size zero
        // the loop never runs and the result is true.
        for (int i = 0; i < size(); i++) {
            if (!m_8020_(i).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    default int m_6643_() {
        return size();
    }

    @Override
    default ItemStack m_7407_(int quelle, int combien) {
        // Both removal methods hand back ItemStack.f_41583_ rather than anything taken from a
        // slot, so the contents stay as they were.
        return ItemStack.f_41583_;
    }

    @Override
    default ItemStack m_8016_(int quelle) {
        return ItemStack.f_41583_;
    }

    @Override
    default void m_6836_(int quelle, ItemStack pile) {
    }

    @Override
    default void m_6596_() {
    }

    @Override
    default boolean m_6542_(Player joueur) {
        return true;
    }

    @Override
    default void m_6211_() {
    }
}
