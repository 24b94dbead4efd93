/*
 * A facing block whose TOURNE state follows the block below it. A server-only ticker calls souffle
 * on each tick, which is true only when the block underneath is the pot on the fire with BOUT set.
 * TOURNE is rewritten only when it changes. Placement turns the front toward the player, and the
 * hit box is chosen by the facing's axis. PetitGenerateurBlockEntity.entraine reads FACING and
 * TOURNE from this block to decide whether it produces.
 */
package com.pelvomex.vapeur;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * L'hélice : elle tourne tant que le seau sur le feu placé dessous bout.
 */
public class HeliceBlock extends BaseEntityBlock {

    /**
     * Only its axis matters to the generator, which accepts either of the two facings along its
     * own axis.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /** Vrai tant que l'hélice tourne. */
    public static final BooleanProperty TOURNE = BlockStateProperties.f_61443_;

    /** Une boîte par axe de l'hélice. */
    private static final VoxelShape AXE_NS =
            Block.m_49796_(1, 1, 6, 15, 15, 10);
    private static final VoxelShape AXE_EO =
            Block.m_49796_(6, 1, 1, 10, 15, 15);

    public HeliceBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // A new block faces north and does not turn until the first server tick checks the pot.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(TOURNE, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING, TOURNE);
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext contexte) {
        // Face tournée vers le joueur.
        return m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState etat,
            BlockGetter monde, BlockPos ou,
            CollisionContext contexte) {
        // Chosen by axis only, so north and south share one box and east and west share the other.
        return etat.m_61143_(FACING).m_122434_() == Direction.Axis.Z ? AXE_NS : AXE_EO;
    }

    /** Vrai si le seau sur le feu placé sous l'hélice bout. */
    public static boolean souffle(Level monde, BlockPos ou) {
        // Only the block directly below counts, and it must be the pot block with BOUT true.
        BlockState dessous = monde.m_8055_(ou.m_7495_());
        return dessous.m_60713_(com.pelvomex.vapeur.Vapeur.SEAU_SUR_FEU.get())
                && dessous.m_61143_(SeauSurFeuBlock.BOUT);
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new HeliceBlockEntity(ou, etat);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level monde, BlockState etat, BlockEntityType<T> genre) {
        // No ticker on the client; clients see TOURNE through the block updates sent by setting
        // the state.
        if (monde.m_5776_()) return null;
        return m_152132_(genre, com.pelvomex.vapeur.Vapeur.HELICE_BE.get(),
                (m, ou, e, helice) -> {
                    boolean tourne = souffle(m, ou);
                    // Written only on a change, with flag 3, so TOURNE can lag the pot by at most
                    // one tick.
                    if (e.m_61143_(TOURNE) != tourne) m.m_7731_(ou, e.m_61124_(TOURNE, tourne), 3);
                });
    }
}
