package com.pelvomex.foudre;

import com.pelvomex.block.BlocMulticase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Le condensateur de foudre : il se charge quand la foudre touche le
 * paratonnerre posé au-dessus de son ancrage.
 */
public class CondensateurBlock extends BlocMulticase {

    /** Le point d'où partent les étincelles. */
    public static final Vec3 ECLATEUR = new Vec3(1.83, 1.70, 0.50);

    /** La borne de raccordement de la machine. */
    public static final Vec3[] BORNE = { new Vec3(2.0, 0.375, 0.5) };

    public CondensateurBlock(BlockBehaviour.Properties proprietes) {
        // The footprint passed to the multiblock base comes from pave with these six offsets; the
        // spark point and terminal below are positioned relative to it.
        super(proprietes, pave(0, 1, 0, 1, 0, 0));
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new CondensateurBlockEntity(ou, etat);
    }

    @Override
    protected BlockEntityType<? extends BlockEntity> genre() {
        return Foudre.CONDENSATEUR_BE.get();
    }

    /** Chaque pas, la machine fait tourner sa réserve. */
    @Override
    public void tick(Level monde, BlockPos ou, BlockState etat, BlockEntity machine) {
        ((CondensateurBlockEntity) machine).tourner(monde, ou, etat);
    }

    /** Le paratonnerre se pose deux cases au-dessus de l'ancrage. */
    public static BlockPos paratonnerre(BlockPos ancrage) {
        // Two blocks up, not one, so the rod sits on top of a two-high machine; message and
        // tourner both read this same position.
        return ancrage.m_6630_(2);
    }

    /** Un clic sur la machine affiche l'état de la réserve. */
    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // Only the server reads the block entity, and the pattern check also skips a missing or
        // foreign entity at the anchor.
        if (!monde.m_5776_() && monde.m_7702_(ancrage) instanceof CondensateurBlockEntity condensateur) {
            joueur.m_5661_(condensateur.message(), true);
        }
        // Success on the client and consume on the server, so the hand swing shows without a
        // second action.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    /**
     * L'étincelle qui pétille en haut, avec parfois un crépitement.
     * Côté client, et que s'il est allumé.
     */
    @Override
    public void m_214162_(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
        // Client effect only while the powered state is set, which the block entity keeps equal to
        // "reserve above zero".
        if (!etat.m_61143_(EN_MARCHE)) {
            return;
        }
        // The spark point is given in model coordinates and turned into world coordinates for the
        // block's placement.
        Vec3 p = versMonde(ou, etat, ECLATEUR.f_82479_, ECLATEUR.f_82480_, ECLATEUR.f_82481_);
        // Three particles per call, jittered widest along x (±0.125) and ±0.05 on the other axes.
        for (int i = 0; i < 3; i++) {
            monde.m_7106_(ParticleTypes.f_175830_,
                    p.f_82479_ + (hasard.m_188500_() - 0.5) * 0.25,
                    p.f_82480_ + (hasard.m_188500_() - 0.5) * 0.10,
                    p.f_82481_ + (hasard.m_188500_() - 0.5) * 0.10,
                    0.0, 0.0, 0.0);
        }
        // About one call in 25 plays the quiet, high-pitched crackle.
        if (hasard.m_188503_(25) == 0) {
            monde.m_7785_(p.f_82479_, p.f_82480_, p.f_82481_, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.15F, 2.0F, false);
        }
    }
}
