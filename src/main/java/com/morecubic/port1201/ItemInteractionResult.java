/*
 * Models the 1.20.5 item-use outcome on 1.20.1 and maps it to InteractionResult. utiliser runs a
 * click in two steps: first with the held item, then, when passed on, without it.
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
 * Le résultat d'un clic sur un bloc avec un objet en main, comme en 1.20.5.
 */
public enum ItemInteractionResult {
    SUCCESS,
    CONSUME,
    PASS_TO_DEFAULT_BLOCK_INTERACTION;

    public boolean consumesAction() {
        // Only SUCCESS and CONSUME end the click; PASS_TO_DEFAULT_BLOCK_INTERACTION lets utiliser
        // fall through.
        return this == SUCCESS || this == CONSUME;
    }

    public static ItemInteractionResult sidedSuccess(boolean client) {
        // The client side gets SUCCESS and the server side gets CONSUME.
        return client ? SUCCESS : CONSUME;
    }

    public InteractionResult result() {
        return switch (this) {
            case SUCCESS -> InteractionResult.SUCCESS;
            case CONSUME -> InteractionResult.CONSUME;
            // Only PASS_TO_DEFAULT_BLOCK_INTERACTION reaches this branch, and it becomes PASS.
            default -> InteractionResult.PASS;
        };
    }

    /**
     * Le clic de 1.20.5 : d'abord avec l'objet tenu ; si le bloc s'en remet à son interaction par
     * défaut et que c'est la main principale, sans objet.
     */
    public static InteractionResult utiliser(AvecObjet avecObjet, SansObjet sansObjet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult coup) {
        ItemStack tenu = joueur.m_21120_(main);
        ItemInteractionResult resultat = avecObjet.utiliser(tenu, etat, monde, ou, joueur, main, coup);
        if (resultat.consumesAction()) {
            return resultat.result();
        }
        // The empty-hand step runs only for the main hand, so a pass from the off hand never
        // triggers the block's own interaction.
        if (resultat == PASS_TO_DEFAULT_BLOCK_INTERACTION && main == InteractionHand.MAIN_HAND) {
            return sansObjet.utiliser(etat, monde, ou, joueur, coup);
        }
        // Reached only by an off-hand PASS_TO_DEFAULT_BLOCK_INTERACTION, which becomes
        // InteractionResult.PASS.
        return resultat.result();
    }

    @FunctionalInterface
    public interface AvecObjet {
        ItemInteractionResult utiliser(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main,
                BlockHitResult coup);
    }

    @FunctionalInterface
    public interface SansObjet {
        InteractionResult utiliser(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult coup);
    }
}
