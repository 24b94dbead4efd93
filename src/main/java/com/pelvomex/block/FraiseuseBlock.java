/*
 * Defines a machine block whose anchor cell holds the block entity and model, plus ten shell cells
 * laid out around and above it according to FACING. Placement is refused unless every footprint
 * cell is replaceable. Once the block is placed on the server, each cell becomes a shell linked
 * back to the anchor. When the anchor is swapped for another block, its contents are dropped and
 * the remaining shells are removed. Placement, shell creation and removal all find the cells
 * through autresCases, so they agree for a given FACING. Clicks open a menu bound to the anchor's
 * block entity, and a server-only ticker drives FraiseuseBlockEntity.tourner.
 */
package com.pelvomex.block;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.FraiseuseBlockEntity;
import com.pelvomex.menu.FraiseuseMenu;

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
 * La Fraiseuse : l'ancre porte le modele, les dix autres cases sont des
 * coquilles rattachees a l'ancre (cliquer n'importe laquelle ouvre le meme
 * menu).
 */
public class FraiseuseBlock extends Block implements EntityBlock, Machine, Utilisable {

    /**
     * Translatable title returned by the anonymous menu provider in ouvrirEn; one instance serves
     * every opening.
     */
    private static final Component TITRE =
            Component.m_237115_("container.moreindustry_workshop.fraiseuse");

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /**
     * This file only registers EN_MARCHE and defaults it to false; nothing here changes it.
     */
    public static final BooleanProperty EN_MARCHE = BlockStateProperties.f_61443_;

    /** Encombrement hors ancre, en decalages (est, haut, sur) depuis l'ancre. */
    private static final int[][] CASES = {
            {-1, 0, -1}, {0, 0, -1}, {1, 0, -1},      // rangee sur = -1
            {-1, 0, 0}, {1, 0, 0},                    // rangee sur = 0, de part et d'autre de l'ancre
            {-1, 0, 1}, {0, 0, 1}, {1, 0, 1},         // rangee sur = 1
            {0, 1, 0}, {0, 1, 1}};                    // etage superieur

    public FraiseuseBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Default state faces NORTH and is not running; both properties must be registered in
        // m_7926_ for these setValue calls to be accepted.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(EN_MARCHE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // Every property used on this block's states must be listed here, or setting it on a state
        // is rejected.
        batisseur.m_61104_(FACING, EN_MARCHE);
    }

    /** Tourne un decalage (est, haut, sur) selon l'orientation de l'ancre. */
    private static BlockPos tourner(int est, int haut, int sur, Direction vers) {
        // Rotates about the vertical axis with NORTH as the identity: the offset (1, 0, -1)
        // becomes (1, 0, 1) for EAST, (-1, 0, 1) for SOUTH and (-1, 0, -1) for WEST. The height is
        // never changed, and UP or DOWN fall to the identity case.
        return switch (vers) {
            case EAST -> new BlockPos(-sur, haut, est);
            case SOUTH -> new BlockPos(-est, haut, -sur);
            case WEST -> new BlockPos(sur, haut, -est);
            default -> new BlockPos(est, haut, sur);
        };
    }

    /** Les cases hors ancre occupees par la machine. */
    public static BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        // A state without FACING falls back to NORTH, so the footprint can still be computed for
        // it.
        Direction vers = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        BlockPos[] cases = new BlockPos[CASES.length];
        for (int i = 0; i < CASES.length; i++) {
            // One absolute position per CASES entry, in the same order, in a fresh array on each
            // call.
            cases[i] = ancrage.m_121955_(tourner(CASES[i][0], CASES[i][1], CASES[i][2], vers));
        }
        return cases;
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext contexte) {
        // The front is turned to face the placing player, and the footprint is checked with that
        // same orientation.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            // A single non-replaceable cell cancels the whole placement by returning null.
            if (!contexte.m_43725_().m_8055_(autre).m_247087_()) {
                return null;
            }
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Shells are created only on the server and reach clients through the block updates that
        // follow.
        if (monde.m_5776_()) {
            return;
        }
        for (BlockPos autre : autresCases(ou, etat)) {
            // Flag 3 both notifies neighbours and sends the change to clients. This overwrites
            // whatever replaceable block stood there.
            monde.m_7731_(autre, Atelier.COQUILLE.get().m_49966_(), 3);
            // The block must be set first so that its block entity exists. A cell whose entity is
            // not a shell stays unlinked.
            if (monde.m_7702_(autre) instanceof CoquilleBlockEntity part) {
                part.dependDe(ou);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Runs only when the block type changes, so state-only changes such as toggling EN_MARCHE
        // keep the inventory and the shells.
        if (!etat.m_60713_(remplacant.m_60734_())) {
            if (monde.m_7702_(ou) instanceof FraiseuseBlockEntity machine) {
                // Contents are dropped while the block entity is still reachable, before super
                // removes it.
                machine.videSurLeSol(monde, ou);
            }
            for (BlockPos autre : autresCases(ou, etat)) {
                // Only cells still holding a shell are cleared, so a block that has since replaced
                // a shell is left alone.
                if (monde.m_8055_(autre).m_60713_(Atelier.COQUILLE.get())) {
                    monde.m_7471_(autre, false);
                }
            }
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // The mirror is converted into the rotation it implies for the current facing, then
        // applied through the state's rotate path.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new FraiseuseBlockEntity(ou, etat);
    }

    /** Ouvre le menu : clic droit sur l'ossature ou sur une coquille. */
    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // The client reports success without opening anything; the screen is opened by the server.
        if (monde.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // Without a machine entity at the anchor, nothing opens, yet the click is still consumed.
        if (monde.m_7702_(ancrage) instanceof FraiseuseBlockEntity machine) {
            // Passing the anchor position sends it along with the open request, alongside the
            // server-side menu built below.
            NetworkHooks.openScreen((ServerPlayer) joueur, new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return TITRE;
                }

                @Override
                public AbstractContainerMenu m_7208_(int numero, Inventory poches, Player qui) {
                    return new FraiseuseMenu(numero, poches, machine);
                }
            }, ancrage);
        }
        return InteractionResult.CONSUME;
    }

    protected net.minecraft.world.InteractionResult useWithoutItem(BlockState etat,
            Level monde, BlockPos ou, Player joueur, BlockHitResult coup) {
        // A direct click on this block uses its own position as the anchor.
        return ouvrirEn(monde, ou, joueur, ou);
    }

    @SuppressWarnings("unchecked")
    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level monde, BlockState etat, BlockEntityType<T> genre) {
        // There is no ticker on the client or for any other entity type, which is what makes the
        // cast below hold.
        if (monde.m_5776_() || genre != Atelier.FRAISEUSE_BE.get()) {
            return null;
        }
        return (niveau, ou, quel, machine) -> FraiseuseBlockEntity.tourner(
                niveau, ou, quel, (FraiseuseBlockEntity) machine);
    }

    /** Aiguille le clic vers useItemOn ou useWithoutItem. */
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur,
            InteractionHand main, BlockHitResult coup) {
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur,
                main, coup);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult coup) {
        // Always passes, so holding an item adds no behaviour of its own here.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Expose the protected handlers publicly, forwarding every argument unchanged.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult coup) {
        return useItemOn(objet, etat, monde, ou, joueur, main, coup);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur,
            BlockHitResult coup) {
        return useWithoutItem(etat, monde, ou, joueur, coup);
    }
}
