/*
 * Implements a two-cell machine: an anchor that owns an EquilibreuseBlockEntity and a server-side
 * ticker, with one shell in the cell directly above. Placement is refused unless the cell above is
 * replaceable. Once placed on the server, the anchor writes a shell above and links it by calling
 * dependDe. A bare-hand use, whether on the anchor or forwarded from the shell through ouvrirEn,
 * opens the machine's menu on the server. Removing the anchor calls videSurLeSol on its block
 * entity and removes the shell. Item use always passes, and the state carries a facing and a
 * running flag.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.EquilibreuseBlockEntity;
import com.pelvomex.menu.EquilibreuseMenu;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * The balancing machine: two blocks high, its anchor below and a shell above.
 *
 * <p>Right-clicking opens the machine's menu.</p>
 */
public class EquilibreuseBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * Menu title built from a translation key; the same instance serves every opened menu.
     */
    private static final Component TITRE =
            Component.m_237115_("container.moreindustry_workshop.equilibreuse");

    /**
     * Facing, set at placement to face the player and changed by rotate and mirror.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * Running flag, false in the default state; nothing in this class sets it to true.
     */
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /** The cell above the anchor, taken by the shell. */
    public static BlockPos dessus(final BlockPos ancrage) {
        // One step up. Placement, shell creation and removal all find the shell cell through here,
        // so they always agree on it.
        return ancrage.m_7494_();
    }

    public EquilibreuseBlock(final BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // The default state faces north and is not running; placement then overrides the facing.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false));
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> batisseur) {
        // Both properties must be registered here before any state can read or set them.
        batisseur.m_61104_(FACING, EN_MARCHE);
    }

    @Nullable
    @Override
    public BlockState m_5573_(final BlockPlaceContext contexte) {
        // The shell needs the cell above to be free.
        if (!contexte.m_43725_().m_8055_(dessus(contexte.m_8083_())).m_247087_()) {
            // Returning null refuses the placement, so no anchor appears without room for its
            // shell. Only the cell above is checked.
            return null;
        }
        // Takes the opposite of the direction the player looks in, so it faces the player: a
        // player looking north places a block facing south.
        return this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public void m_6402_(final Level monde, final BlockPos ou, final BlockState etat,
                        @Nullable final LivingEntity poseur, @Nullable final ItemStack objet) {
        // The superclass runs on both sides first. The shell is then written only on the server,
        // and clients learn of it through the block update.
        super.m_6402_(monde, ou, etat, poseur, objet);
        if (monde.m_5776_()) {
            return;
        }

        // Flag 3 lets the change update neighbours and reach clients. The cell is overwritten,
        // since its replaceability was only checked at placement time.
        monde.m_7731_(dessus(ou), Atelier.COQUILLE.get().m_49966_(), 3);
        // Until dependDe runs, the shell's block entity has no anchor and can forward neither
        // clicks nor its own removal.
        if (monde.m_7702_(dessus(ou)) instanceof CoquilleBlockEntity coquille) {
            coquille.dependDe(ou);
        }
    }

    @Override
    public RenderShape m_7514_(final BlockState etat) {
        return RenderShape.MODEL;
    }

    @SuppressWarnings("deprecation")
    protected InteractionResult useWithoutItem(final BlockState etat,
                                               final Level monde,
                                               final BlockPos ou,
                                               final Player joueur,
                                               final BlockHitResult coup) {
        // A bare-hand use on the anchor counts the anchor as the clicked cell too.
        return this.ouvrirEn(monde, ou, joueur, ou);
    }


    @Override
    public InteractionResult ouvrirEn(final Level monde,
                                      final BlockPos ancrage,
                                      final Player joueur,
                                      final BlockPos cliquee) {
        // Opens only on the server, and only if the anchor still holds this machine's block
        // entity; the clicked cell is not used.
        if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof EquilibreuseBlockEntity machine) {
            // The cast to a server player holds because this branch runs only on the server. The
            // anchor position is sent along with the open request.
            NetworkHooks.openScreen((ServerPlayer) joueur, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return TITRE;
                }

                @Override
                public AbstractContainerMenu m_7208_(final int numero,
                                                     final Inventory poches,
                                                     final Player qui) {
                    // Each open builds a new menu over the block entity captured above.
                    return new EquilibreuseMenu(numero, poches, machine);
                }
            }, ancrage);
        }

        // Returns a success on the client and a consuming result on the server, whether or not a
        // menu was opened.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void m_6810_(final BlockState ancien,
                        final Level monde,
                        final BlockPos ou,
                        final BlockState remplacant,
                        final boolean bouge) {
        // Skipped when the replacement is the same block, so a change of facing or running flag
        // keeps both the contents and the shell.
        if (!ancien.m_60713_(remplacant.m_60734_())) {
            if (monde.m_7702_(ou) instanceof EquilibreuseBlockEntity machine) {
                // Runs before the superclass call below, while the block entity is still present
                // to be read.
                machine.videSurLeSol(monde, ou);
            }

            // Removes the cell above only if it still holds a shell; anything else placed there is
            // left alone.
            if (monde.m_8055_(dessus(ou)).m_60713_(Atelier.COQUILLE.get())) {
                // The shell's own removal then checks its anchor for a Machine before destroying
                // it, so this removal does not loop back.
                monde.m_7471_(dessus(ou), false);
            }
        }
        super.m_6810_(ancien, monde, ou, remplacant, bouge);
    }

    // ======================================================================
    // Plumbing
    // ======================================================================

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6843_(final BlockState etat, final Rotation rotation) {
        // Turns only the facing; the running flag is kept.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6943_(final BlockState etat, final Mirror miroir) {
        // Mirroring is applied as the rotation that the mirror implies for the current facing.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockEntity m_142194_(final BlockPos ou, final BlockState etat) {
        // Only the anchor gets this block entity; the shell above carries its own.
        return new EquilibreuseBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(final Level monde,
                                                                  final BlockState etat,
                                                                  final BlockEntityType<T> genre) {
        // No ticker on the client, and none for any block entity type other than this machine's.
        if (monde.m_5776_() || genre != Atelier.EQUILIBREUSE_BE.get()) {
            return null;
        }
        // Every server tick goes to tourner. The cast holds because the type was checked just
        // above.
        return (niveau, ou, quel, machine) ->
                EquilibreuseBlockEntity.tourner(niveau, ou, quel, (EquilibreuseBlockEntity) machine);
    }

    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(final BlockState etat,
                                     final Level monde,
                                     final BlockPos ou,
                                     final Player joueur,
                                     final InteractionHand main,
                                     final BlockHitResult coup) {
        // Both handlers and all arguments go to the shared helper, which decides which one runs.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat, monde, ou, joueur, main, coup);
    }

    @SuppressWarnings("deprecation")
    protected ItemInteractionResult useItemOn(final ItemStack objet,
                                              final BlockState etat,
                                              final Level monde,
                                              final BlockPos ou,
                                              final Player joueur,
                                              final InteractionHand main,
                                              final BlockHitResult coup) {
        // Held items have no use of their own on this machine, so the click is never handled here.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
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
