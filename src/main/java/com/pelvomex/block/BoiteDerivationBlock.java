/*
 * Implements a small junction box attached to one face of a neighbouring block, with FACING
 * pointing away from that support. Its shape comes from a per-facing table, and it may only exist
 * while the support offers centre support on the touching face. When the support side changes and
 * that check fails, the box becomes air. The static bout gives the cable end point for a given
 * position and face, packed into one int.
 */
package com.pelvomex.block;

import com.pelvomex.electricite.Bout;
import com.pelvomex.electricite.TientLeCable;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La boîte de dérivation : un petit boîtier posé sur la face d'un bloc, qui
 * tient les câbles. Elle tombe quand son support disparaît.
 */
public class BoiteDerivationBlock extends Block implements TientLeCable {

    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    /**
     * Each box is 6×6×4 sixteenths and sits against its support: UP lies on the floor at y 0–4,
     * DOWN hangs from the ceiling at y 12–16.
     */
    private static final Map<Direction, VoxelShape> FORMES = Map.of(
            Direction.UP, Block.m_49796_(5, 0, 5, 11, 4, 11),
            Direction.DOWN, Block.m_49796_(5, 12, 5, 11, 16, 11),
            Direction.NORTH, Block.m_49796_(5, 5, 12, 11, 11, 16),
            Direction.SOUTH, Block.m_49796_(5, 5, 0, 11, 11, 4),
            Direction.WEST, Block.m_49796_(12, 5, 5, 16, 11, 11),
            Direction.EAST, Block.m_49796_(0, 5, 5, 4, 11, 11));

    public BoiteDerivationBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Default is a box sitting on the block below it.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.UP));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(new Property[]{FACING});
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        // The table covers all six directions, so every FACING value has a shape.
        return FORMES.get(etat.m_61143_(FACING));
    }

    @Override
    public boolean m_7898_(BlockState etat, LevelReader monde, BlockPos ou) {
        Direction face = etat.m_61143_(FACING);
        // The support is the block on the side opposite the facing; a box facing UP looks at the
        // block below.
        BlockPos support = ou.m_121945_(face.m_122424_());
        return monde.m_8055_(support).m_60659_(monde, support, face, SupportType.CENTER);
    }

    @Override
    public BlockState m_7417_(BlockState etat, Direction cote, BlockState voisin, LevelAccessor monde, BlockPos ou, BlockPos ouVoisin) {
        // Only a change on the support side is checked; updates from other sides use the default
        // behaviour.
        if (cote == etat.m_61143_(FACING).m_122424_() && !etat.m_60710_(monde, ou)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(etat, cote, voisin, monde, ou, ouVoisin);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Turns the facing with the structure; UP and DOWN stay as they are under a horizontal
        // rotation.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirroring is applied as the rotation the mirror gives for the current facing.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    /** Le bout de câble de la boîte selon sa face : x, y, z en seizièmes, sur 5 bits chacun. */
    public static Bout bout(BlockPos ou, Direction face) {
        // The point starts at the centre of the cell and moves onto the box's outer face, matching
        // the shape table: UP puts y at 4, the top of a box spanning 0–4.
        int x = 8, y = 8, z = 8;
        switch (face) {
            case UP -> y = 4;
            case DOWN -> y = 12;
            case NORTH -> z = 12;
            case SOUTH -> z = 4;
            case WEST -> x = 12;
            default -> x = 4; // EAST
        }
        // Each coordinate takes 5 bits, so values 0–31 fit. For example, UP packs 8 | 4<<5 | 8<<10
        // = 8 + 128 + 8192 = 8328.
        return new Bout(ou.m_7949_(), x | y << 5 | z << 10);
    }
}
