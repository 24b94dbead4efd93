/*
 * Makes a vat block that draws its model, owns a CuveBlockEntity, and routes every use to that
 * entity's servir method. On the item path, a result from servir that consumes the action becomes
 * a success chosen by side; any other result passes on. The bare-hand path calls servir with the
 * main hand and returns its result as is. If the clicked cell has no vat block entity, both paths
 * pass.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.block.entity.CuveBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The vat. Using it, with or without an item, lets its block entity serve the player.
 */
public class CuveBlock extends Block implements EntityBlock, Utilisable {

    public CuveBlock(final BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public RenderShape m_7514_(final BlockState etat) {
        // Drawn from its block model, unlike the invisible shells.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(final BlockPos ou, final BlockState etat) {
        // Each placed vat gets its own block entity, and both use paths look it up at the clicked
        // position.
        return new CuveBlockEntity(ou, etat);
    }

    /** Serves the player with the held stack. */
    @SuppressWarnings("deprecation")
    protected ItemInteractionResult useItemOn(final ItemStack objet,
                                              final BlockState etat,
                                              final Level monde,
                                              final BlockPos ou,
                                              final Player joueur,
                                              final InteractionHand main,
                                              final BlockHitResult coup) {
        // A missing block entity, or one of another type, makes the click pass rather than fail.
        if (!(monde.m_7702_(ou) instanceof CuveBlockEntity cuve)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // servir gets the hand that holds the stack. Only a result that consumes the action counts
        // as handled, with the success chosen by whether this runs on the client.
        return cuve.servir(monde, joueur, main).m_19077_()
                ? ItemInteractionResult.sidedSuccess(monde.m_5776_())
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Bare-handed, serves with the main hand. */
    @SuppressWarnings("deprecation")
    protected InteractionResult useWithoutItem(final BlockState etat,
                                               final Level monde,
                                               final BlockPos ou,
                                               final Player joueur,
                                               final BlockHitResult coup) {
        if (monde.m_7702_(ou) instanceof CuveBlockEntity cuve) {
            // No holding hand is known here, so the main hand is used. servir's result, pass or
            // fail included, is returned unchanged.
            return cuve.servir(monde, joueur, InteractionHand.MAIN_HAND);
        }
        // No vat block entity at this position, so the click is left to other handling.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6227_(final BlockState etat,
                                     final Level monde,
                                     final BlockPos ou,
                                     final Player joueur,
                                     final InteractionHand main,
                                     final BlockHitResult coup) {
        // Both handlers and all arguments go to the shared helper, which chooses between them.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat, monde, ou, joueur, main, coup);
    }

    public ItemInteractionResult port$avecObjet(final ItemStack objet, final BlockState etat,
                                                final Level monde, final BlockPos ou, final Player joueur,
                                                final InteractionHand main, final BlockHitResult coup) {
        // Direct route to the item handler, with the same result.
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    public InteractionResult port$sansObjet(final BlockState etat, final Level monde,
                                            final BlockPos ou, final Player joueur,
                                            final BlockHitResult coup) {
        // Direct route to the bare-hand handler, with the same result.
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
