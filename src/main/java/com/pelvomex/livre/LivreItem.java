/*
 * Opens a book screen for the mod named at construction, and only on the client; the server side
 * just reports the use.
 */
package com.pelvomex.livre;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Un livre par mod : l'utiliser ouvre, côté client, l'écran du livre de ce mod.
 */
public class LivreItem extends Item {

    private final String mod;

    public LivreItem(Properties proprietes, String mod) {
        // The stack size is capped at one before the properties reach the superclass.
        super(proprietes.m_41487_(1));
        this.mod = mod;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level niveau, Player joueur, InteractionHand main) {
        if (niveau.f_46443_) {
            LivreEcran.ouvrir(mod);
        }
        // The flag passed is the client-side one, so the use counts as a success on the client
        // side only.
        return InteractionResultHolder.m_19092_(joueur.m_21120_(main), niveau.f_46443_);
    }
}
