package com.pelvomex.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A {@link RotatedPillarBlock} whose bounding box is a cylinder's box lying on the floor
 * of its cell, along the axis the block is laid along.
 */
public class CylindreBlock extends RotatedPillarBlock {

    /** One bounding box per axis, indexed by the enumeration's ordinal. */
    private final VoxelShape[] boites;

    /**
     * @param rayon le rayon du cylindre, en pixels
     * @param longueur la longueur du cylindre, en pixels
     * @param proprietes les propriétés du bloc
     */
    public CylindreBlock(final double rayon, final double longueur, final BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Sizes are in pixels, 16 to a cell, centred on 8 across the axis and standing on the
        // floor.
        final double r = rayon;
        // Half the length goes each side of the centre; a length of 12 gives 2 to 14.
        final double l = longueur / 2.0;
        // Order must match the axis enumeration's ordinals: X, Y, Z.
        this.boites = new VoxelShape[] {
                m_49796_(8.0 - l, 0.0, 8.0 - r, 8.0 + l, 2.0 * r, 8.0 + r), // X
                m_49796_(8.0 - r, 0.0, 8.0 - r, 8.0 + r, 2.0 * l, 8.0 + r), // Y
                m_49796_(8.0 - r, 0.0, 8.0 - l, 8.0 + r, 2.0 * r, 8.0 + l)  // Z
        };
    }

    @Override
    public VoxelShape m_5940_(final BlockState etat, final BlockGetter monde,
                              final BlockPos ou, final CollisionContext qui) {
        // The shape is picked by the axis ordinal, so reordering the array breaks the lookup.
        return boites[etat.m_61143_(f_55923_).ordinal()];
    }
}
