/*
 * A multi-cell filling machine that holds one bottle in the block entity at its anchor. Clicks
 * arrive with the anchor position. With a bottle in hand and the slot empty, the server moves one
 * bottle from the hand into the machine. With an empty hand, the server either gives the bottle
 * back or, when the slot is empty, reports the machine's state. Ticks go to the block entity's
 * tourner.
 */
package com.pelvomex.gaz.bouteille;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Objets;
import com.pelvomex.block.BlocMulticase;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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

/** La remplisseuse, bloc sur plusieurs cases ({@link BlocMulticase}) : clic droit avec une bouteille
 * pour l'y poser, clic droit à main vide pour la reprendre ou lire son état. */
public class RemplisseuseBlock extends BlocMulticase {
    /** Position de la bouteille posée, relative au bloc d'ancrage. */
    public static final Vec3 BOUTEILLE = new Vec3(1.5, 0.075, 0.5);
    /** Les points d'attache de la borne. */
    public static final Vec3[] BORNE = {new Vec3(0.22, 1.92, 0.78)};

    public RemplisseuseBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes, pave(0, 1, 0, 1, 0, 0));
    }

    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new RemplisseuseBlockEntity(ou, etat);
    }

    @Override
    protected BlockEntityType<? extends BlockEntity> genre() {
        return Bouteilles.REMPLISSEUSE_BE.get();
    }

    /**
     * The cast is unchecked, so this relies on being given this block's own entity.
     */
    @Override
    public void tick(Level monde, BlockPos ou, BlockState etat, BlockEntity machine) {
        ((RemplisseuseBlockEntity) machine).tourner(monde, ou, etat);
    }

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // The click passes when no filling machine entity is found at the anchor.
        if (!(monde.m_7702_(ancrage) instanceof RemplisseuseBlockEntity remplisseuse)) {
            return InteractionResult.PASS;
        }
        if (!monde.m_5776_()) {
            // An occupied slot is taken back through reprendre and given to the player through
            // rendre, with a sound.
            if (!remplisseuse.bouteille().m_41619_()) {
                rendre(joueur, remplisseuse.reprendre());
                monde.m_5594_(null, ancrage, SoundEvents.f_12012_, SoundSource.BLOCKS, 0.6f, 1.3f);
            } else {
                // The message key ends with the value from etat().
                joueur.m_5661_(Component.m_237115_("message.moreindustry_workshop.remplisseuse." + remplisseuse.etat()), true);
            }
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @Override
    public ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage, Player joueur, InteractionHand main) {
        // Handled only for an item accepted by estUneBouteille while the slot is empty. Anything
        // else passes to the default block interaction.
        if (monde.m_7702_(ancrage) instanceof RemplisseuseBlockEntity remplisseuse
                && remplisseuse.bouteille().m_41619_() && RemplisseuseBlockEntity.estUneBouteille(objet)) {
            // On the server, one item is consumed and the sound plays only if poser accepted the
            // stack. The client returns success without knowing the outcome.
            if (!monde.m_5776_() && remplisseuse.poser(objet)) {
                Objets.consume(objet, 1, joueur);
                monde.m_5594_(null, ancrage, SoundEvents.f_12011_, SoundSource.BLOCKS, 0.6f, 1.5f);
            }
            return ItemInteractionResult.sidedSuccess(monde.m_5776_());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
