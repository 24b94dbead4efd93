package com.pelvomex.manege;

import com.morecubic.port1201.Objets;

import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Le foin au bout d'une canne : monté sur une vache sellée, chaque usage lui donne
 * un élan et use la canne, qui redevient un bâton une fois cassée.
 *
 * <p>Le côté client s'en remet au serveur.
 */
public class FoinSurCanneItem extends Item {

    /** Usure de la canne par élan donné. */
    public static final int USURE_PAR_ELAN = 7;

    public FoinSurCanneItem(Properties proprietes) {
        super(proprietes);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level monde, Player joueur, InteractionHand main) {
        ItemStack canne = joueur.m_21120_(main);
        // The client reports consume and lets the server settle the use.
        if (monde.m_5776_()) {
            return InteractionResultHolder.m_19098_(canne);
        }
        // Only when riding a saddled cow that can be steered.
        if (joueur.m_20159_() && joueur.m_275832_() instanceof VacheSellee vache
                && vache.m_6746_()) {
            // Each boost costs 7 durability; with 25 max that gives 4 uses, and the broken cane
            // becomes the returned item.
            ItemStack reste = Objets.hurtAndConvertOnBreak(
                    canne, USURE_PAR_ELAN, Items.f_42523_, joueur,
                    Objets.getSlotForHand(main));
            return InteractionResultHolder.m_19090_(reste);
        }
        // Outside a cow the use only counts the stat and does nothing else.
        joueur.m_36246_(Stats.f_12982_.m_12902_(this));
        return InteractionResultHolder.m_19098_(canne);
    }
}
