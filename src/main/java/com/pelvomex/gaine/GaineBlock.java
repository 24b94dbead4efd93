package com.pelvomex.gaine;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.pelvomex.barrage.Formes;
import com.pelvomex.electricite.Reseau;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La gaine électrique : un câble bloc, qui se raccorde à ce qu'il touche.
 * <p>
 * Chaque face est un drapeau booléen, comme les tuyaux de Minecraft ; poser,
 * retirer ou voir changer un voisin prévient le réseau.
 */
public class GaineBlock extends Block {

    /** Forme fixe : le bloc plein combiné aux trois pavés de la gaine. */
    static final VoxelShape FORME = Shapes.m_83113_(
        Shapes.m_83144_(),
        Formes.paves(
            new double[]{5, 5, 0, 11, 11, 16}, new double[]{0, 5, 5, 16, 11, 11},
            new double[]{5, 0, 5, 11, 16, 11}),
        BooleanOp.f_82685_).m_83296_();

    public GaineBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Every face flag starts at false so that the default state has no connections.
        BlockState etat = this.f_49792_.m_61090_();
        for (BooleanProperty cote : PipeBlock.f_55154_.values())
            etat = etat.m_61124_(cote, false);
        this.m_49959_(etat);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(PipeBlock.f_55148_, PipeBlock.f_55149_, PipeBlock.f_55150_,
            PipeBlock.f_55151_, PipeBlock.f_55152_, PipeBlock.f_55153_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        BlockState etat = m_49966_();
        for (Direction cote : Direction.values())
            etat = etat.m_61124_(PipeBlock.f_55154_.get(cote),
                raccorde(contexte.m_43725_(), contexte.m_8083_(), cote));
        return etat;
    }

    @Override
    public BlockState m_7417_(BlockState etat, Direction cote, BlockState voisin,
                              LevelAccessor monde, BlockPos ou, BlockPos ouVoisin) {
        // Only the flag of the side that changed is recomputed; the other five keep their value.
        return etat.m_61124_(PipeBlock.f_55154_.get(cote),
            raccorde(monde, ou, cote));
    }

    /**
     * Le bloc voisin de ce côté se raccorde-t-il à la gaine ?
     * Une autre gaine, le dos d'un transformateur, ou tout bloc qui expose une
     * capacité énergie, par cette face ou sans face.
     */
    public static boolean raccorde(LevelAccessor monde, BlockPos ou, Direction cote) {
        BlockPos voisin = ou.m_121945_(cote);
        BlockState etat = monde.m_8055_(voisin);
        if (etat.m_60734_() instanceof GaineBlock) return true;
        // Un transformateur ne se branche que par son dos.
        if (etat.m_60734_() instanceof TransformateurDeGaineBlock)
            return TransformateurDeGaineBlock.dos(etat) == cote.m_122424_();
        // Capabilities can only be queried on a full Level; in any other accessor, and for air,
        // the answer is no.
        if (etat.m_60795_() || !(monde instanceof Level niveau)) return false;
        return Caps.get(niveau, Capabilities.EnergyStorage.BLOCK, voisin, cote.m_122424_()) != null
            || Caps.get(niveau, Capabilities.EnergyStorage.BLOCK, voisin, null) != null;
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        return FORME;
    }

    @Override
    public void m_6807_(BlockState etat, Level monde, BlockPos ou, BlockState avant, boolean deplace) {
        super.m_6807_(etat, monde, ou, avant, deplace);
        // A state change from gaine to gaine, when only face flags change, must not count as a new
        // gaine in the network.
        if (monde instanceof ServerLevel serveur && !avant.m_60713_(this))
            Reseau.de(serveur).poserGaine(ou);
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState apres, boolean deplace) {
        // Told before super removes the block; moving to another gaine state is not a removal.
        if (monde instanceof ServerLevel serveur && !apres.m_60713_(this))
            Reseau.de(serveur).retirerGaine(ou);
        super.m_6810_(etat, monde, ou, apres, deplace);
    }

    @Override
    public void m_6861_(BlockState etat, Level monde, BlockPos ou,
                        Block voisin, BlockPos ouVoisin, boolean deplace) {
        super.m_6861_(etat, monde, ou, voisin, ouVoisin, deplace);
        // Any neighbour change regroups the whole network, since a branching block may have
        // appeared or vanished.
        if (monde instanceof ServerLevel serveur) Reseau.de(serveur).regrouper();
    }
}
