/*
 * Builds a read-only snapshot of a crafting grid, trimmed to the bounding box of slots whose stack
 * fails m_41619_. It serves it as both RecipeInput and CraftingContainer. Reads go to the trimmed
 * list. Every mutating override either does nothing or returns ItemStack.f_41583_, so the snapshot
 * never changes after asCraftInput builds it.
 */
package com.morecubic.port1201;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;

/**
 * Une grille d'artisanat figée, rognée à ses cases occupées comme le CraftingInput.of de 1.21, en lecture seule.
 */
public final class CraftingInput implements RecipeInput, CraftingContainer {

    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) {
        this.width = width;
        this.height = height;
        this.items = items;
    }

    public static CraftingInput asCraftInput(CraftingContainer grille) {
        int largeur = grille.m_39347_();
        // The bounds start inverted (left = width, right = -1, top = height, bottom = -1), so the
        // first qualifying slot sets all four.
        int gauche = largeur, droite = -1, haut = grille.m_39346_(), bas = -1;
        for (int y = 0; y < grille.m_39346_(); y++) {
            for (int x = 0; x < largeur; x++) {
                if (!grille.m_8020_(x + y * largeur).m_41619_()) {
                    gauche = Math.min(gauche, x);
                    droite = Math.max(droite, x);
                    haut = Math.min(haut, y);
                    bas = Math.max(bas, y);
                }
            }
        }
        // If right is still -1, no slot qualified and the result is a 0×0 input.
        if (droite < 0) {
            return new CraftingInput(0, 0, List.of());
        }
        // Every slot inside the box is kept, including those for which m_41619_ holds. For
        // example, on a 3-wide grid with stacks only at slots 1 and 4, left = right = 1 and top =
        // 0, bottom = 1, giving a 1×2 input of slots 1 and 4.
        List<ItemStack> cases = new ArrayList<>();
        for (int y = haut; y <= bas; y++) {
            for (int x = gauche; x <= droite; x++) {
                cases.add(grille.m_8020_(x + y * largeur));
            }
        }
        return new CraftingInput(droite - gauche + 1, bas - haut + 1, Collections.unmodifiableList(cases));
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int quelle) {
        // An out-of-range index returns ItemStack.f_41583_ instead of throwing.
        return quelle >= 0 && quelle < items.size() ? items.get(quelle) : ItemStack.f_41583_;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack pile : items) {
            if (!pile.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_7407_(int quelle, int combien) {
        // Removal leaves the snapshot unchanged.
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int quelle) {
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int quelle, ItemStack pile) {
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player joueur) {
        return true;
    }

    @Override
    public void m_6211_() {
    }

    @Override
    public int m_39347_() {
        return width;
    }

    @Override
    public int m_39346_() {
        return height;
    }

    @Override
    public List<ItemStack> m_280657_() {
        // The returned list is the unmodifiable one built in asCraftInput.
        return items;
    }

    @Override
    public void m_5809_(StackedContents contenu) {
        // Every stack in the trimmed box is passed to m_36491_, including those inside the box
        // that m_41619_ marks.
        for (ItemStack pile : items) {
            contenu.m_36491_(pile);
        }
    }
}
