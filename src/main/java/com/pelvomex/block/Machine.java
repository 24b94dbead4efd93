package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Ce qu'ont en commun les machines de l'atelier qui s'étendent sur plusieurs cases.
 */
public interface Machine {

    /**
     * Ouvre l'écran, ou actionne la machine, selon la case cliquée.
     */
    InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee);

    /*
     * Utilise un objet sur la machine. Par défaut, rien n'est fait et l'interaction
     * ordinaire du bloc prend le relais.
     */
    default ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage,
                                             Player joueur, InteractionHand main) {
        // The default result leaves the click to the block's normal handling, so machines with no
        // item use need not override this.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
