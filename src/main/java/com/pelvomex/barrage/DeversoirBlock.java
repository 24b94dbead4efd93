package com.pelvomex.barrage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Un bloc du déversoir : un profil et un état d'eau qui voyage.
 *
 * L'eau se propage de bloc en bloc par l'état : quand l'état EAU d'un bloc change,
 * le déversoir en aval, un cran plus bas, reçoit un tick programmé et relit son
 * amont. Si l'amont s'arrête, l'aval s'éteint de même. Le saut et la sortie ont
 * en plus un ticker côté serveur.
 */
public class DeversoirBlock extends BetonFaconneBlock implements EntityBlock {

    /**
     * EAU is the only state that carries water from block to block; JET is only reset here.
     */
    public static final BooleanProperty EAU = BooleanProperty.m_61465_("eau");
    public static final BooleanProperty JET = BlockStateProperties.f_61443_;

    /** La progression de l'eau le long du canal. */
    public enum Piece {
        /** "Sur la crête" : là où l'eau du lac entre. */
        CRETE,
        /** "Sur le profil" : l'eau guidée par la géométrie. */
        COURSIER,
        /** "Saute la marche" : l'eau ne passe pas au bloc suivant. */
        SAUT,
        /** "Dans la sortie" : le dernier bloc du canal. */
        SORTIE
    }

    private final Piece piece;

    public DeversoirBlock(BlockBehaviour.Properties proprietes, VoxelShape forme, Piece piece) {
        super(proprietes, forme);
        this.piece = piece;
        // Starts from the default state set by the parent, keeping FACING north and adding both
        // flags off.
        m_49959_(m_49966_().m_61124_(EAU, false).m_61124_(JET, false));
    }

    public Piece piece() {
        return piece;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        super.m_7926_(batisseur);
        batisseur.m_61104_(EAU, JET);
    }

    /**
     * Le bloc reçoit-il l'eau de son amont ? La crête regarde s'il y a de l'eau,
     * source ou courante, juste derrière elle ; les autres regardent le déversoir
     * un cran plus haut en amont, qui leur prête son état s'il n'est pas un saut.
     */
    public boolean couleSur(LevelAccessor monde, BlockPos ou, BlockState etat) {
        // FACING points downstream, so the opposite direction is upstream.
        Direction aval = etat.m_61143_(FACING);
        if (piece == Piece.CRETE) {
            // Only the crest reads fluid; both still and flowing water count.
            FluidState lac = monde.m_6425_(ou.m_121945_(aval.m_122424_()));
            return lac.m_192917_(Fluids.f_76193_) || lac.m_192917_(Fluids.f_76192_);
        }
        // Upstream neighbour is one up and one back, since each piece sits one step below the
        // previous one.
        BlockState amont = monde.m_8055_(ou.m_7494_().m_121945_(aval.m_122424_()));
        // A saut never passes its water on, so the block after it stays dry whatever the saut's
        // state.
        return amont.m_60734_() instanceof DeversoirBlock d
                && d.piece != Piece.SAUT && amont.m_61143_(EAU);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        BlockState etat = super.m_5573_(contexte);
        return etat.m_61124_(EAU, couleSur(contexte.m_43725_(), contexte.m_8083_(), etat));
    }

    @Override
    public BlockState m_7417_(BlockState etat, Direction cote, BlockState voisin,
            LevelAccessor monde, BlockPos ou, BlockPos ouVoisin) {
        // Only the crest reacts to neighbour changes directly, since the lake beside it is not a
        // spillway and schedules no tick.
        if (piece == Piece.CRETE) {
            return etat.m_61124_(EAU, couleSur(monde, ou, etat));
        }
        return etat; // les autres suivent par les ticks programmés.
    }

    @Override
    public void m_213897_(BlockState etat, ServerLevel monde, BlockPos ou, RandomSource hasard) {
        boolean coule = couleSur(monde, ou, etat);
        if (coule != etat.m_61143_(EAU)) {
            // Flag 3 both notifies neighbours and sends to clients; the change then reaches
            // onPlace, which wakes the next block down.
            monde.m_7731_(ou, etat.m_61124_(EAU, coule), 3);
        }
    }

    @Override
    public void m_6807_(BlockState etat, Level monde, BlockPos ou, BlockState ancien, boolean bouge) {
        super.m_6807_(etat, monde, ou, ancien, bouge);
        // A block that was not a spillway before counts as dry, so placing a wet block also wakes
        // its downstream.
        boolean avant = ancien.m_60734_() instanceof DeversoirBlock && ancien.m_61143_(EAU);
        if (!monde.m_5776_() && avant != etat.m_61143_(EAU)) {
            reveillerLAval(monde, ou, etat);
        }
    }

    /** L'aval se réveille : sa prochaine mise à jour lira l'eau du jour. */
    private static void reveillerLAval(Level monde, BlockPos ou, BlockState etat) {
        BlockPos dessous = ou.m_7495_().m_121945_(etat.m_61143_(FACING));
        if (monde.m_8055_(dessous).m_60734_() instanceof DeversoirBlock suivante) {
            // Delay of 2 ticks before the downstream block rereads its upstream, so the wave
            // moves one block every two ticks.
            monde.m_186460_(dessous, suivante, 2);
        }
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new DeversoirBlockEntity(ou, etat);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat,
            BlockEntityType<T> type) {
        // A ticker only on the server, only for saut and sortie, and only for the spillway entity
        // type; all other cases get none.
        if (monde.m_5776_()
                || (piece != Piece.SAUT && piece != Piece.SORTIE)
                || type != Barrage.DEVERSOIR_BE.get()) {
            return null;
        }
        return (niveau, ou, quel, entite) -> DeversoirBlockEntity
                .tourner(niveau, ou, quel, (DeversoirBlockEntity) entite);
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState remplacant, boolean bouge) {
        // Only when the block really changes type, not on a mere state change such as EAU
        // flipping, so the entity survives water updates.
        if (!etat.m_60713_(remplacant.m_60734_())
                && monde.m_7702_(ou) instanceof DeversoirBlockEntity d) {
            d.rendreLEau();
        }
        // A wet block that goes away dries its downstream, which must reread its upstream.
        if (!monde.m_5776_() && !etat.m_60713_(remplacant.m_60734_()) && etat.m_61143_(EAU)) {
            reveillerLAval(monde, ou, etat);
        }
        super.m_6810_(etat, monde, ou, remplacant, bouge);
    }
}
