/*
 * A facing block whose back, the side opposite its facing, is the only face where the duct
 * connects, as GaineBlock and Conduits check through dos. borne gives its terminal point in world
 * space, where cable attaches. Its collision shape comes from six boxes laid out for a
 * north-facing block, rotated about the block centre into one cached shape per direction when the
 * class loads. On the server, placing or removing it, or a change in the cell behind it, asks
 * Reseau to regroup, and a server-only ticker drives the block entity's tourner.
 */
package com.pelvomex.gaine;

import com.pelvomex.electricite.Reseau;
import com.pelvomex.electricite.TientLeCable;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Le transformateur de gaine : la gaine se branche sur son dos, et le câble
 * s'accroche à sa borne.
 */
public class TransformateurDeGaineBlock extends Block implements EntityBlock, TientLeCable {

    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    /** La borne, en seizièmes de bloc, pour un bloc tourné vers le nord. */
    private static final Vec3 BORNE = new Vec3(8, 15.75, 5);

    /**
     * Each row is min x, y, z then max x, y, z in sixteenths for a north-facing block; the frame
     * spans z 8 to 16 toward the back, the casing z 2 to 8.
     */
    private static final double[][] PAVES = {
        {0, 0, 8, 16, 5, 16},      // base
        {0, 11, 8, 16, 16, 16},    // tête
        {0, 5, 8, 5, 11, 16},      // joue ouest
        {11, 5, 8, 16, 11, 16},    // joue est
        {1, 1, 2, 15, 14, 8},      // carter
        {6.25, 14, 3.25, 9.75, 16, 6.75}, // la borne
    };

    private static final Map<Direction, VoxelShape> FORMES = new EnumMap<>(Direction.class);

    static {
        // All six directions get an entry, so the lookup in m_5940_ always finds a shape.
        for (Direction face : Direction.values()) {
            VoxelShape forme = Shapes.m_83040_();
            for (double[] p : PAVES) {
                // Corners are scaled to block units before rotating, because tourner turns around
                // 0.5.
                Vec3 a = tourner(new Vec3(p[0], p[1], p[2]).m_82490_(1 / 16.0), face);
                Vec3 b = tourner(new Vec3(p[3], p[4], p[5]).m_82490_(1 / 16.0), face);
                // AABB sorts each axis, so corners that the rotation swapped still make a valid
                // box.
                forme = Shapes.m_83110_(forme, Shapes.m_83064_(new AABB(a, b)));
            }
            FORMES.put(face, forme.m_83296_());
        }
    }

    public TransformateurDeGaineBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Facing is the clicked face, so the back points at the clicked block: clicking the top of
        // a block gives UP, with the back facing DOWN onto it.
        return m_49966_().m_61124_(FACING, contexte.m_43719_());
    }

    // --- le dos : la seule face reliée à la gaine --------------------------------

    /** Face arrière du carter : là où la gaine se branche. */
    public static Direction dos(BlockState etat) {
        return etat.m_61143_(FACING).m_122424_();
    }

    /** Tourne un point du bloc autour de son centre, selon la face. */
    public static Vec3 tourner(Vec3 p, Direction face) {
        double x = p.f_82479_ - 0.5, y = p.f_82480_ - 0.5, z = p.f_82481_ - 0.5;
        // Example, BORNE facing EAST: (0.5, 0.984, 0.3125) centred is (0, 0.484, -0.1875), rotates
        // to (0.1875, 0.484, 0), then shifts back to (0.6875, 0.984, 0.5).
        Vec3 r = switch (face) {
            case SOUTH -> new Vec3(-x, y, -z);
            case EAST -> new Vec3(-z, y, x);
            case WEST -> new Vec3(z, y, -x);
            // For UP the north side (negative z) moves to positive y, so the casing ends up on
            // top.
            case UP -> new Vec3(x, -z, y);
            case DOWN -> new Vec3(x, z, -y);
            default -> new Vec3(x, y, z);
        };
        return r.m_82520_(0.5, 0.5, 0.5);
    }

    /** Emplacement de la borne dans le monde. */
    public static Vec3 borne(BlockPos ou, BlockState etat) {
        // Example: facing north at (10, 64, -3) gives (10.5, 64.984, -2.6875).
        return tourner(BORNE.m_82490_(1 / 16.0), etat.m_61143_(FACING))
            .m_82520_(ou.m_123341_(), ou.m_123342_(), ou.m_123343_());
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext ctx) {
        return FORMES.get(etat.m_61143_(FACING));
    }

    // --- le réseau ---------------------------------------------------------------

    @Override
    public void m_6807_(BlockState etat, Level monde, BlockPos ou, BlockState avant, boolean deplace) {
        super.m_6807_(etat, monde, ou, avant, deplace);
        if (monde instanceof ServerLevel serveur) Reseau.de(serveur).regrouper();
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState apres, boolean deplace) {
        // The network is told before the parent's removal handling runs.
        if (monde instanceof ServerLevel serveur) Reseau.de(serveur).regrouper();
        super.m_6810_(etat, monde, ou, apres, deplace);
    }

    @Override
    public void m_6861_(BlockState etat, Level monde, BlockPos ou,
                        Block voisin, BlockPos ouVoisin, boolean deplace) {
        super.m_6861_(etat, monde, ou, voisin, ouVoisin, deplace);
        // Only a change in the cell behind, the one face the duct uses, triggers regrouping.
        if (monde instanceof ServerLevel serveur
            && ouVoisin.equals(ou.m_121945_(dos(etat)))) Reseau.de(serveur).regrouper();
    }

    // --- le reste ---------------------------------------------------------------

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Rotation maps the facing; a vertical facing stays unchanged.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new TransformateurDeGaineBlockEntity(ou, etat);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level monde, BlockState etat, BlockEntityType<T> type) {
        // The client and other block-entity types get no ticker, so tourner runs only on the
        // server.
        if (monde.m_5776_() || type != Gaines.TRANSFORMATEUR_BE.get()) return null;
        // The type check above guarantees t is this block's entity type.
        return (niveau, ou, blocEtat, t) -> ((TransformateurDeGaineBlockEntity) t).tourner();
    }
}
