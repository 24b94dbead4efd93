/*
 * Declares two public hooks for using a block, one for a use with a held item and one without,
 * each returning its own result type; implementers supply the behaviour.
 */
package com.morecubic.port1201;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Un bloc qui s'utilise à la 1.20.5 : ses useItemOn et useWithoutItem, rendus publics.
 */
public interface Utilisable {

    ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main,
            BlockHitResult coup);

    /**
     * Receives neither the hand nor the stack, only state, level, position, player and hit.
     */
    InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup);
}
