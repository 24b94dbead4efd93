/*
 * A stateless block that reuses the duct's fixed shape, GaineBlock.FORME, whatever its state or
 * position, without any of the duct's connection or network handling.
 */
package com.pelvomex.gaine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le béton percé : un bloc qui reprend la forme de la gaine électrique.
 */
public class BetonPerceBlock extends Block {

    public BetonPerceBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou,
                              CollisionContext contexte) {
        return GaineBlock.FORME;
    }
}
