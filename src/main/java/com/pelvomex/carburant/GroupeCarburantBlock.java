/*
 * Block shared by both fuel generators; its Sorte decides the multiblock cells, the accepted fuel
 * and where the exhaust smoke appears. Ticks go to the block entity. An empty-handed use shows the
 * entity's message, and using an item fills the entity's input only when the item's first tank
 * holds this kind's fuel. While the EN_MARCHE state is set, the client spawns smoke at the
 * exhaust.
 */
package com.pelvomex.carburant;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Fluides;
import com.morecubic.port1201.ItemInteractionResult;
import com.pelvomex.block.BlocMulticase;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

/**
 * Bloc des groupes carburant (diesel ou essence) : n'accepte que le carburant
 * de sa sorte, affiche un message au clic et fume à l'échappement en marche.
 */
public class GroupeCarburantBlock extends BlocMulticase {

    private final Carburants.Sorte sorte;

    public GroupeCarburantBlock(Carburants.Sorte sorte, BlockBehaviour.Properties proprietes) {
        // The kind's cells must reach the BlocMulticase constructor, so they are read from the
        // argument before the field is set.
        super(proprietes, sorte.cases());
        this.sorte = sorte;
    }

    public Carburants.Sorte sorte() {
        return sorte;
    }

    @Override
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        return new GroupeCarburantBlockEntity(ou, etat);
    }

    @Override
    protected BlockEntityType<? extends BlockEntity> genre() {
        // Returns the shared type registered in Carburants for both kinds.
        return Carburants.GROUPE_BE.get();
    }

    /**
     * The cast relies on the ticked entity being a GroupeCarburantBlockEntity, the only type this
     * block creates.
     */
    @Override
    public void tick(Level monde, BlockPos ou, BlockState etat, BlockEntity machine) {
        ((GroupeCarburantBlockEntity) machine).tourner(monde, ou, etat);
    }

    @Override
    public InteractionResult ouvrirEn(Level monde, BlockPos ancrage, Player joueur, BlockPos cliquee) {
        // The entity is looked up at the multiblock anchor, not at the clicked cell. The message
        // goes to the action bar and is sent only on the server, while both sides return a success
        // result for their side.
        if (monde.m_7702_(ancrage) instanceof GroupeCarburantBlockEntity groupe) {
            if (!monde.m_5776_()) {
                joueur.m_5661_(groupe.message(), true);
            }
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        return InteractionResult.PASS;
    }

    @Override
    public ItemInteractionResult utiliserEn(ItemStack objet, Level monde, BlockPos ancrage,
                                            Player joueur, InteractionHand main) {
        if (monde.m_7702_(ancrage) instanceof GroupeCarburantBlockEntity groupe) {
            IFluidHandlerItem recipient = Caps.get(objet, Capabilities.FluidHandler.ITEM);
            // Only the item's first tank is checked. Items with no fluid handler or no tanks, or
            // holding another fluid, fall through to the default block interaction.
            if (recipient == null || recipient.getTanks() == 0
                    || !Fluides.is(recipient.getFluidInTank(0), sorte.carburant())) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            // When the transfer into the entity's input does nothing, CONSUME still stops the
            // click from being passed on.
            if (FluidUtil.interactWithFluidHandler(joueur, main, groupe.entree())) {
                return ItemInteractionResult.sidedSuccess(monde.m_5776_());
            }
            return ItemInteractionResult.CONSUME;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public void m_214162_(BlockState etat, Level monde, BlockPos ou, RandomSource hasard) {
        // No smoke while the block is not running.
        if (!etat.m_61143_(EN_MARCHE)) {
            return;
        }
        // Fumée au pot d'échappement ; le diesel ajoute parfois une particule de plus.
        Vec3 e = sorte.echappement();
        // The kind's exhaust offset is turned into a world position by versMonde, using the block
        // state.
        Vec3 pot = versMonde(ou, etat, e.f_82479_, e.f_82480_, e.f_82481_);
        for (int i = 0; i < 2; i++) {
            // Two smoke particles, each shifted by up to 0.04 horizontally and rising at a speed
            // from 0.06 to 0.09.
            monde.m_7106_(ParticleTypes.f_123762_,
                    pot.f_82479_ + (hasard.m_188500_() - 0.5) * 0.08,
                    pot.f_82480_,
                    pot.f_82481_ + (hasard.m_188500_() - 0.5) * 0.08,
                    0, 0.06 + hasard.m_188500_() * 0.03, 0);
        }
        // The diesel kind adds, one time in three, a second type of particle spawned 0.1 higher.
        if (sorte == Carburants.Sorte.DIESEL && hasard.m_188503_(3) == 0) {
            monde.m_7106_(ParticleTypes.f_123755_, pot.f_82479_, pot.f_82480_ + 0.1,
                    pot.f_82481_, 0, 0.07, 0);
        }
    }

}
