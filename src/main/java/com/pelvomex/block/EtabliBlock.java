/*
 * Implements a workbench that covers 24 extra cells around its anchor, each filled with a shell
 * that points back to it. The offsets are built once for a north-facing machine, turned to the
 * placed facing by tourner, and applied to an anchor by autresCases. Placement, shell creation and
 * removal all go through autresCases, so they agree on the cells. Placement needs every one of
 * those cells to be replaceable. The server then writes and links the shells, and removing the
 * anchor clears whichever shells remain. A bare-hand use, on the anchor or forwarded by a shell,
 * has the block entity open for the player, while item use always passes.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.EtabliBlockEntity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The workbench. It spreads over a {@code 5 x 3 x 2} space around its anchor, and every
 * other cell it takes up is filled with a shell that leads back to the anchor.
 *
 * <p>It is laid facing the player.</p>
 */
public class EtabliBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * Facing, set at placement to face the player; it decides how every offset is turned.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * Running flag, false by default; nothing in this class sets it to true.
     */
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /** The other cells, as {@code x / y / z} offsets from the anchor when facing north. */
    private static final int[][] CASES = batirLesCases();

    /**
     * The machine is 5 wide, 3 high and 2 deep; the front row of the top layer is left
     * out, as is the anchor itself.
     */
    private static int[][] batirLesCases() {
        final List<int[]> liste = new ArrayList<>();
        // x runs -2..2 across the width, y runs 0..2 upward, and z runs 0..1 in depth, giving 5 x
        // 3 x 2 = 30 cells before the skips.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                for (int dz = 0; dz <= 1; dz++) {
                    if (dy == 2 && dz == 0) {
                        // Drops the 5 cells of the top layer's z = 0 row.
                        continue;
                    }
                    if (dx == 0 && dy == 0 && dz == 0) {
                        // Drops the anchor cell, which leaves 30 - 5 - 1 = 24 offsets.
                        continue;
                    }
                    liste.add(new int[] { dx, dy, dz });
                }
            }
        }
        return liste.toArray(new int[0][]);
    }

    public EtabliBlock(final BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // The default state faces north and is not running; placement replaces the facing.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false));
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> batisseur) {
        // Both properties must be registered before any state can carry them.
        batisseur.m_61104_(FACING, EN_MARCHE);
    }

    /**
     * The offset of a cell, seen from the anchor and turned to the block's facing.
     *
     * <p>Facing {@code SOUTH}, a cell at {@code dx = -2} ends up at {@code x = +2}.</p>
     */
    private static BlockPos tourner(final int dx, final int dy, final int dz, final Direction face) {
        // Turns about the vertical axis, and y is never changed. For example, (-2, 0, 1) becomes
        // (-1, 0, -2) facing east and (1, 0, 2) facing west.
        return switch (face) {
            case EAST   -> new BlockPos(-dz, dy, dx);
            case SOUTH  -> new BlockPos(-dx, dy, -dz);
            case WEST   -> new BlockPos(dz, dy, -dx);
            // North, and any direction not matched above, keeps the offset unchanged.
            default     -> new BlockPos(dx, dy, dz); // NORTH : tel quel
        };
    }

    public static BlockPos[] autresCases(final BlockPos ancrage, final BlockState etat) {
        // A state without the facing property is treated as facing north.
        final Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        // A new array on each call, with one world position per offset in the same order as CASES.
        final BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            // Anchor position plus the offset turned to the facing.
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], face));
        }
        return cases;
    }

    /** Refuses the placement unless every other cell can be replaced. */
    @Nullable
    @Override
    public BlockState m_5573_(final BlockPlaceContext contexte) {
        // Faces the player, as the opposite of the direction they look in.
        final BlockState pose = this.m_49966_()
                .m_61124_(FACING, contexte.m_8125_().m_122424_());

        // The cells are computed with the facing the block would get, so the check covers exactly
        // the cells that will later hold shells.
        for (final BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            if (!contexte.m_43725_().m_8055_(autre).m_247087_()) {
                // A single cell that cannot be replaced is enough to refuse, and null means
                // nothing is placed.
                return null;
            }
        }
        return pose;
    }

    @Override
    public void m_6402_(final Level monde, final BlockPos ou, final BlockState etat,
                        @Nullable final LivingEntity poseur, @Nullable final ItemStack objet) {
        // The superclass runs on both sides; the shells are then created on the server only.
        super.m_6402_(monde, ou, etat, poseur, objet);
        if (monde.m_5776_()) {
            return;
        }

        for (final BlockPos autre : autresCases(ou, etat)) {
            // Each of the 24 cells gets a shell with flag 3, which updates neighbours and reaches
            // clients. Cells are overwritten without checking them again.
            monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), 3);
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity coquille) {
                // Links each shell to this anchor so it can forward clicks and its own removal.
                coquille.dependDe(ou);
            }
        }
    }

    /** Removes the shells along with the machine. */
    @Override
    public void m_6810_(final BlockState ancien,
                        final Level monde,
                        final BlockPos ou,
                        final BlockState remplacant,
                        final boolean bouge) {
        // Only a change to a different block clears the shells. The old state's facing is used, so
        // the cells match the ones filled at placement.
        if (!ancien.m_60713_(remplacant.m_60734_())) {
            for (final BlockPos autre : autresCases(ou, ancien)) {
                // Only cells that still hold a shell are cleared; anything placed there since is
                // kept.
                if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) {
                    // Each shell's own removal then finds no Machine left at the anchor cell in
                    // that case, so it does not destroy the anchor again.
                    monde.m_7471_(autre, false);
                }
            }
        }
        // Runs after the shells are handled.
        super.m_6810_(ancien, monde, ou, remplacant, bouge);
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6843_(final BlockState etat, final Rotation rotation) {
        // Turns only the facing; the running flag is kept.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6943_(final BlockState etat, final Mirror miroir) {
        // Mirroring is applied as the rotation that the mirror gives for the current facing.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(final BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(final BlockPos ou, final BlockState etat) {
        // Only the anchor gets a workbench block entity; each shell has its own.
        return new EtabliBlockEntity(ou, etat);
    }

    // ======================================================================
    // Working
    // ======================================================================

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
        // Opens only on the server, and only while the anchor still holds the workbench block
        // entity; the clicked cell is ignored.
        if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof EtabliBlockEntity etabli) {
            etabli.ouvrir(joueur);
        }
        // Returns a success on the client and a consuming result on the server, whether or not
        // anything was opened.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @Override
    public InteractionResult m_6227_(final BlockState etat,
                                     final Level monde,
                                     final BlockPos ou,
                                     final Player joueur,
                                     final InteractionHand main,
                                     final BlockHitResult coup) {
        // Both handlers and all arguments go to the shared helper, which picks the one to run.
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
        // Held items do nothing special on the workbench, so the click is never handled on this
        // path.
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
