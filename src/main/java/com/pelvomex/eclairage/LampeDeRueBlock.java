/*
 * Defines a lamp whose lit state ALLUMEE is set by its LampeDeRueBlockEntity, which is ticked on
 * the server only; use without an item advances that entity's mode and reports it to the player.
 * FACING comes from placement: a click on a block's side points the lamp away from that side,
 * otherwise it follows the placer's horizontal look. The outline and the light point from borne
 * both follow FACING. LampadaireBlock reuses all of this, replacing placement, outline and borne.
 */
package com.pelvomex.eclairage;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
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
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A street lamp lit by its block entity. Using it cycles through its modes:
 * automatic, forced on, forced off.
 */
public class LampeDeRueBlock extends BaseEntityBlock implements Utilisable {
    /** Whether the lamp is lit. */
    public static final BooleanProperty ALLUMEE = BooleanProperty.m_61465_("allumee");

    /**
     * Only horizontal values occur here, since placement, rotation and mirroring produce no
     * others; the four-entry FORMES map relies on that.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * A bar along the facing axis crossing the whole cell, so opposite facings share one box.
     */
    private static final Map<Direction, VoxelShape> FORMES = Map.of(
            Direction.NORTH, m_49796_(6, 2, 0, 10, 8, 16),
            Direction.SOUTH, m_49796_(6, 2, 0, 10, 8, 16),
            Direction.EAST, m_49796_(0, 2, 6, 16, 8, 10),
            Direction.WEST, m_49796_(0, 2, 6, 16, 8, 10));

    /**
     * New lamps start unlit and facing north until placement chooses the facing.
     */
    public LampeDeRueBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(ALLUMEE, false)
                .m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(ALLUMEE, FACING);
    }

    /**
     * A click on the side of a block gives a horizontal face, which is used as it is; on a top or
     * bottom face, the placer's horizontal look is used instead.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        Direction face = contexte.m_43719_();
        Direction bras = face.m_122434_().m_122479_()
                ? face
                : contexte.m_8125_();
        return m_49966_().m_61124_(FACING, bras);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    /**
     * The point the light comes from, near the side opposite the facing.
     *
     * @param ou   the position
     * @param etat the state
     * @return the point
     */
    public Vec3 borne(BlockPos ou, BlockState etat) {
        Direction bras = etat.m_61143_(FACING);
        Vec3 centre = Vec3.m_82512_(ou);
        // Subtracts 0.44 along the facing, landing near the side opposite it, which after a side
        // click is the supporting block: facing north, with step z equal to -1, the point is at
        // the centre's z + 0.44, that is 0.94 into the cell, and 0.28 above its floor.
        return new Vec3(centre.f_82479_ - bras.m_122429_() * 0.44, ou.m_123342_() + 0.28,
                centre.f_82481_ - bras.m_122431_() * 0.44);
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        return FORMES.get(etat.m_61143_(FACING));
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        // Every lamp gets a block entity, which holds its energy and mode.
        return new LampeDeRueBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> type) {
        // The client gets no ticker; on the server, the helper yields one only for LAMPE_BE,
        // running LampeDeRueBlockEntity.tourner each tick, which sets ALLUMEE.
        if (monde.m_5776_()) {
            return null;
        }
        return m_152132_(type, Eclairage.LAMPE_BE.get(),
                (m, ou, e, lampe) -> lampe.tourner(m, ou, e));
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult vise) {
        // Server side only: advances the lamp's mode (automatic, forced on, forced off, then back
        // around) and shows the new mode with the stored energy in the action bar.
        if (!monde.m_5776_() && monde.m_7702_(ou) instanceof LampeDeRueBlockEntity lampe) {
            lampe.modeSuivant();
            joueur.m_5661_(lampe.message(), true);
        }
        // The client reports success and the server a consumed action.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                     InteractionHand main, BlockHitResult vise) {
        // Hands both handlers to ItemInteractionResult.utiliser, in the same way as the traffic
        // light.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur,
                main, vise);
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                              Player joueur, InteractionHand main, BlockHitResult vise) {
        // An item in hand adds nothing; this always asks to pass on to the default block
        // interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                                Player joueur, InteractionHand main, BlockHitResult vise) {
        // This method and the next forward their arguments unchanged to the protected handlers, so
        // callers outside the class hierarchy can reach them.
        return useItemOn(objet, etat, monde, ou, joueur, main, vise);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                            BlockHitResult vise) {
        return useWithoutItem(etat, monde, ou, joueur, vise);
    }
}
