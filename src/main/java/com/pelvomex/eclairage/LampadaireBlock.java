/*
 * Makes the street lamp free-standing: the pole fills the middle of the cell and an arm reaches
 * towards the facing, which comes from the placer's horizontal look rather than from the clicked
 * face. The light point moves towards the arm accordingly, while energy, modes and ticking are
 * inherited from LampeDeRueBlock.
 */
package com.pelvomex.eclairage;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A street lamp on its own pole, its arm pointing the way the placing player
 * looks.
 */
public class LampadaireBlock extends LampeDeRueBlock {
    /** The pole, identical whatever the direction. */
    private static final VoxelShape POTEAU = m_49796_(6, 0, 6, 10, 16, 10);

    /**
     * Each arm box runs from the pole's edge to the block side named by its key, between 2 and 8
     * sixteenths high.
     */
    private static final Map<Direction, VoxelShape> FORMES = Map.of(
            Direction.NORTH, Shapes.m_83110_(POTEAU, m_49796_(7, 2, 0, 9, 8, 6)),
            Direction.SOUTH, Shapes.m_83110_(POTEAU, m_49796_(7, 2, 10, 9, 8, 16)),
            Direction.EAST, Shapes.m_83110_(POTEAU, m_49796_(10, 2, 7, 16, 8, 9)),
            Direction.WEST, Shapes.m_83110_(POTEAU, m_49796_(0, 2, 7, 6, 8, 9)));

    public LampadaireBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Unlike the parent, this ignores the clicked face, so the arm always points where the
        // placer looks.
        return m_49966_().m_61124_(FACING, contexte.m_8125_());
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        return FORMES.get(etat.m_61143_(FACING));
    }

    @Override
    public Vec3 borne(BlockPos ou, BlockState etat) {
        Direction bras = etat.m_61143_(FACING);
        Vec3 centre = Vec3.m_82512_(ou);
        // Adds 0.16 along the facing: facing east, with step x equal to 1, the point is at the
        // centre's x + 0.16, and 0.30 above the floor.
        return new Vec3(centre.f_82479_ + bras.m_122429_() * 0.16, ou.m_123342_() + 0.30,
                centre.f_82481_ + bras.m_122431_() * 0.16);
    }
}
