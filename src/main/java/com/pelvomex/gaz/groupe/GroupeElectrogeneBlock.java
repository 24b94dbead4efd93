package com.pelvomex.gaz.groupe;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Objets;
import com.pelvomex.block.BlocMulticase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Le groupe électrogène, bloc multicase. Il brûle les bouteilles sanglées dans son berceau pour
 * produire du <b>Forge Energy</b>. Main vide : affiche l'état, ou (accroupi) reprend les bouteilles.
 */
public class GroupeElectrogeneBlock extends BlocMulticase {

    /** Positions côté modèle : les deux bouteilles du berceau. */
    public static final Vec3[] BOUTEILLES = { new Vec3(-0.625, 0.225, 1.65625), new Vec3(-0.03125, 0.225, 1.65625) };
    /** Sortie de l'échappement. */
    public static final Vec3 ECHAPPEMENT = new Vec3(1.0, 2.01, 1.6875);
    /** Borne : position sur le flanc. */
    public static final Vec3[] BORNE = { new Vec3(1.15625, 1.43, 0.625) };

    public GroupeElectrogeneBlock(BlockBehaviour.Properties proprietes) {
        // The multiblock box spans x from -1 to 1 and y and z from 0 to 1 relative to the anchor,
        // which matches the model positions above that lie outside the unit cube.
        super(proprietes, pave(-1, 1, 0, 1, 0, 1));
    }

    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new GroupeElectrogeneBlockEntity(ou, etat);
    }

    @Override
    protected BlockEntityType<? extends BlockEntity> genre() {
        return Groupe.GROUPE_BE.get();
    }

    /** Fait tourner la machine à chaque tick. */
    @Override
    public void tick(Level monde, BlockPos ou, BlockState etat, BlockEntity machine) {
        ((GroupeElectrogeneBlockEntity) machine).tourner(monde, ou, etat);
    }

    /** Main vide : accroupi avec des bouteilles, les reprend ; sinon affiche l'état. */
    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // Acts on the anchor's block entity, so a click on any part of the multiblock reaches the
        // same machine; any other entity at that position gives PASS.
        if (monde.m_7702_(ancrage) instanceof GroupeElectrogeneBlockEntity groupe) {
            if (!monde.m_5776_()) {
                // Only a sneaking player who has bottles to take gets them back; otherwise the
                // status is shown on the action bar, including when sneaking with an empty cradle.
                if (joueur.m_6144_() && groupe.aDesBouteilles()) {
                    // Accroupi : reprendre les bouteilles d'un coup.
                    rendre(joueur, groupe.reprendre());
                    monde.m_5594_(null, ancrage, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.6f, 1.3f);
                } else    joueur.m_5661_(groupe.message(), true);
            }
            // Reports success on the client too, so the hand swings without the client changing
            // any state.
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        return InteractionResult.PASS;
    }

    /** Clic droit avec une bouteille qui brûle : la sangle dans le berceau. Les autres objets passent
     * à l'interaction par défaut du bloc. */
    @Override
    public ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage, Player joueur,
                                            InteractionHand main) {
        // Only bottles that burn are taken; everything else falls through to the default
        // interaction, which leads on to ouvrirEn.
        if (monde.m_7702_(ancrage) instanceof GroupeElectrogeneBlockEntity groupe
                && GroupeElectrogeneBlockEntity.bouteilleQuiBrule(objet)) {
            if (!monde.m_5776_()) {
                // An item is consumed only once sangler accepts it; a full cradle keeps the item
                // and shows a message instead.
                if (groupe.sangler(objet)) {
                    Objets.consume(objet, 1, joueur);
                    monde.m_5594_(null, ancrage, SoundEvents.f_11745_, SoundSource.BLOCKS, 0.8f, 1.0f);
                } else
                    joueur.m_5661_(Component.m_237115_("message.moreindustry_workshop.groupe.berceau_plein"),
                            true);
            }
            return ItemInteractionResult.sidedSuccess(monde.m_5776_());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Particules à l'échappement tant que le groupe est en marche. */
    public void m_214162_(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
        // Runs only on the client display tick and depends on the EN_MARCHE block state, not on
        // the block entity.
        if (!etat.m_61143_(EN_MARCHE)) return;
        Vec3 pot = versMonde(ou, etat, ECHAPPEMENT.f_82479_, ECHAPPEMENT.f_82480_, ECHAPPEMENT.f_82481_);
        // Two particles per tick, with a jitter of ±0.04 blocks and a rising speed from 0.06 to
        // 0.09.
        for (int i = 0; i < 2; i++) {
            monde.m_7106_(ParticleTypes.f_123762_, pot.f_82479_ + (hasard.m_188500_() - 0.5) * 0.08, pot.f_82480_,
                    pot.f_82481_ + (hasard.m_188500_() - 0.5) * 0.08, 0.0, 0.06 + hasard.m_188500_() * 0.03, 0.0);
        }
        // The extra particle appears on about one display tick in four.
        if (hasard.m_188503_(4) == 0) {
            monde.m_7106_(ParticleTypes.f_123755_, pot.f_82479_, pot.f_82480_ + 0.1, pot.f_82481_, 0.0, 0.05, 0.0);
        }
    }
}
