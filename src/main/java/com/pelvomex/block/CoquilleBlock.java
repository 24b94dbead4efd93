/*
 * Fills the non-anchor cells of a multi-cell machine with an invisible block whose block entity
 * stores the anchor position, and sends what happens to it back to that anchor. A right click or
 * an item use reads the anchor from the shell's block entity. It checks that the anchor cell still
 * holds a Machine, then calls that machine's ouvrirEn or utiliserEn with the anchor position.
 * Breaking a shell on the server destroys the anchor, and the shown machines' own removal then
 * clears their remaining shells. The interaction entry point and both port$ methods lead into the
 * same two handlers.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.block.entity.CoquilleBlockEntity;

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
 * The invisible placeholder a wide machine leaves in the cells around its anchor, and
 * the part that catches a player who aims at one of those cells. Right clicking a shell
 * behaves like right clicking the machine's anchor.
 */
public class CoquilleBlock extends Block implements EntityBlock, Utilisable {

    public CoquilleBlock(final BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public BlockEntity m_142194_(final BlockPos ou, final BlockState etat) {
        // Each shell gets its own block entity, which only learns its anchor when the placing
        // machine calls dependDe on it.
        return new CoquilleBlockEntity(ou, etat);
    }

    /** Renders like nothing: the machine model draws them all. */
    @Override
    public RenderShape m_7514_(final BlockState etat) {
        return RenderShape.INVISIBLE;
    }

    @SuppressWarnings("deprecation")
    protected InteractionResult useWithoutItem(final BlockState etat,
                                               final Level monde,
                                               final BlockPos ou,
                                               final Player joueur,
                                               final BlockHitResult coup) {
        // If there is no shell block entity, or the stored anchor no longer holds a Machine,
        // nothing is forwarded and the click still reports SUCCESS rather than passing on.
        if (monde.m_7702_(ou) instanceof CoquilleBlockEntity coquille) {
            final BlockPos ancrage = coquille.ancrage();
            if (monde.m_8055_(ancrage).m_60734_() instanceof Machine machine) {
                // The machine is always addressed at the anchor, and the clicked shell cell goes
                // along as the last argument so the machine can tell which cell was hit.
                return machine.ouvrirEn(monde, ancrage, joueur, ou);
            }
        }
        return InteractionResult.SUCCESS;
    }

    /** Using the stack on a shell is using it on the machine. */
    @SuppressWarnings("deprecation")
    protected ItemInteractionResult useItemOn(final ItemStack objet,
                                              final BlockState etat,
                                              final Level monde,
                                              final BlockPos ou,
                                              final Player joueur,
                                              final InteractionHand main,
                                              final BlockHitResult coup) {
        if (monde.m_7702_(ou) instanceof CoquilleBlockEntity coquille) {
            final BlockPos ancrage = coquille.ancrage();
            if (monde.m_8055_(ancrage).m_60734_() instanceof Machine machine) {
                // The stack and hand are forwarded unchanged, but unlike ouvrirEn the clicked
                // shell position is not passed on.
                return machine.utiliserEn(objet, monde, ancrage, joueur, main);
            }
        }
        // When the lookup fails here, the click passes to the default block interaction instead of
        // reporting success as the bare-hand path does.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** A broken shell takes the whole machine with it. */
    @Override
    public void m_6810_(final BlockState ancien,
                        final Level monde,
                        final BlockPos ou,
                        final BlockState remplacant,
                        final boolean bouge) {
        // Acts only when the cell turns into a different block, not on a state change of the same
        // shell, and only on the server.
        if (!ancien.m_60713_(remplacant.m_60734_()) && !monde.m_5776_()) {
            if (monde.m_7702_(ou) instanceof CoquilleBlockEntity coquille) {
                final BlockPos ancrage = coquille.ancrage();
                if (monde.m_8055_(ancrage).m_60734_() instanceof Machine) {
                    // Destroys the anchor with drops. Because the anchor is checked for a Machine
                    // first, a shell whose anchor is already gone removes only itself.
                    monde.m_46961_(ancrage, true);
                }
            }
        }
        // Called last, so the shell's block entity, which holds the anchor, is still readable in
        // the lookup above.
        super.m_6810_(ancien, monde, ou, remplacant, bouge);
    }

    @Override
    public InteractionResult m_6227_(final BlockState etat,
                                     final Level monde,
                                     final BlockPos ou,
                                     final Player joueur,
                                     final InteractionHand main,
                                     final BlockHitResult coup) {
        // Gives both handlers and every argument to the shared helper, which decides which handler
        // runs.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat, monde, ou, joueur, main, coup);
    }

    /**
     * Reaches the item handler directly, with the same arguments and result.
     */
    public ItemInteractionResult port$avecObjet(final ItemStack objet, final BlockState etat,
                                                final Level monde, final BlockPos ou, final Player joueur,
                                                final InteractionHand main, final BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    /**
     * Reaches the bare-hand handler directly, with the same arguments and result.
     */
    public InteractionResult port$sansObjet(final BlockState etat, final Level monde,
                                            final BlockPos ou, final Player joueur,
                                            final BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
