/*
 * A Block whose single fixed shape is turned according to FACING. Placement sets FACING from the
 * placement context, and rotation requests remap it, so the shape follows through m_5940_.
 * DeversoirBlock builds on this class and reads FACING as its downstream direction.
 */
package com.pelvomex.barrage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Une pièce façonnée du corps du barrage : une forme à elle, tournée selon FACING ;
 * les ordres de rotation et de miroir la suivent.
 */
public class BetonFaconneBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * Kept unrotated. It is turned on each shape query rather than stored once per direction.
     */
    private final VoxelShape forme;

    public BetonFaconneBlock(BlockBehaviour.Properties proprietes, VoxelShape forme) {
        super(proprietes);
        this.forme = forme;
        // Sets NORTH as the starting default. DeversoirBlock starts from m_49966_() and adds its
        // own defaults on top of this one.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // Subclasses must call super here, as DeversoirBlock does, or FACING would be missing from
        // their states.
        batisseur.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        return m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        return Formes.tourner(forme, etat.m_61143_(FACING));
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Only FACING changes, through the rotation's mapping of the current value. The shape then
        // follows on the next m_5940_ call.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }
}
