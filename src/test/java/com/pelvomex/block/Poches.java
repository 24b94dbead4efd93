package com.pelvomex.block;

import exemple.Exemple;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;

/** Ce que le joueur a en poche et ce qui traîne par terre, pour les essais de l'atelier. */
final class Poches {

    private Poches() {
    }

    /** Combien d'exemplaires de l'objet le joueur a dans ses poches. */
    static int compter(Exemple ex, ItemLike objet) {
        // Adds up the counts of every matching stack in the inventory's stack list, not just the
        // first one.
        return ex.joueur().m_150109_().f_35974_.stream().filter(p -> p.m_150930_(objet.m_5456_())).mapToInt(ItemStack::m_41613_).sum();
    }

    /** La première pile de cet objet dans les poches du joueur, ou vide. */
    static ItemStack premier(Exemple ex, ItemLike objet) {
        return ex.joueur().m_150109_().f_35974_.stream().filter(p -> p.m_150930_(objet.m_5456_())).findFirst().orElse(ItemStack.f_41583_);
    }

    /** Combien d'exemplaires de l'objet gisent par terre autour de l'origine. */
    static int parTerre(Exemple ex, Item objet) {
        // Only item entities inside this box are counted: 32 blocks either way horizontally, 8
        // below and 32 above the origin. Each entity adds its full stack count.
        return ex.monde().m_6443_(ItemEntity.class, new AABB(-32, -8, -32, 32, 32, 32), e -> e.m_32055_().m_150930_(objet))
                .stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }
}
