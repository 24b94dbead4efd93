/*
 * Registers, when the capability event fires, the energy, item and fluid handlers exposed by each
 * gas machine block entity, the cylinder item and the placed cylinder. Every lambda except the
 * compressor's ignores the side argument, so each face reaches the same handler. The compressor
 * passes the side to be.fluides, so its fluid access can differ per face. Multiblock parts forward
 * to their controller and return null when none is linked. The filler and group types are
 * registered through Capacites.inscrire.
 */
package com.pelvomex.gaz;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.RegisterCapabilitiesEvent;
import com.pelvomex.Atelier;
import com.pelvomex.Capacites;
import com.pelvomex.gaz.bouteille.Bouteilles;
import com.pelvomex.gaz.groupe.Groupe;

import net.minecraft.core.Direction;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;

/**
 * Capacités (énergie, items, fluides) exposées par les machines à gaz et les bouteilles.
 */
public final class GazCapacites {

    /**
     * Private constructor: the class only carries the static event handler and is never
     * instantiated.
     */
    private GazCapacites() {}

    @SubscribeEvent
    static void brancher(final RegisterCapabilitiesEvent evenement) {
        // Biomass Shredder
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Gaz.BIOMASS_SHREDDER_BE.get(),
                (be, cote) -> be.getEnergyStorage());
        // The shredder's item handler is returned for any side, including a null side.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Gaz.BIOMASS_SHREDDER_BE.get(),
                (be, cote) -> be.getItemHandler());

        // Anaerobic Digester
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Gaz.ANAEROBIC_DIGESTER_BE.get(),
                (be, cote) -> be.getEnergyStorage());
        // The digester exposes all three capabilities, each through the same getter whatever the
        // face.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Gaz.ANAEROBIC_DIGESTER_BE.get(),
                (be, cote) -> be.getItemHandler());
        // The fluid capability is whatever getGazHandler returns, shared by every side.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Gaz.ANAEROBIC_DIGESTER_BE.get(),
                (be, cote) -> be.getGazHandler());

        // Biogas Scrubber
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Gaz.BIOGAS_SCRUBBER_BE.get(),
                (be, cote) -> be.getEnergyStorage());
        // The scrubber registers energy and fluids only; no item capability is attached to this
        // type.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Gaz.BIOGAS_SCRUBBER_BE.get(),
                (be, cote) -> be.getGazHandler());

        // Oligomerization Unit — controller : énergie + items + fluides
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Gaz.OLIGOMERIZATION_UNIT_BE.get(),
                (be, cote) -> be.getEnergyStorage());
        // These are the controller's own handlers, and the part registrations below hand out the
        // very same objects.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Gaz.OLIGOMERIZATION_UNIT_BE.get(),
                (be, cote) -> be.getItemHandler());
        // Fluid access on the controller itself, again without any side filtering.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Gaz.OLIGOMERIZATION_UNIT_BE.get(),
                (be, cote) -> be.getGazHandler());
        // Parts du multibloc → délèguent au controller (aucune capacité sans controller)
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Gaz.OLIGOMERIZATION_UNIT_PART_BE.get(),
                (be, cote) -> be.getController() != null
                        ? be.getController().getEnergyStorage() : null);
        // A null result means the part offers no item capability until getController returns a
        // controller; the check prevents a null dereference on unlinked parts.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Gaz.OLIGOMERIZATION_UNIT_PART_BE.get(),
                (be, cote) -> be.getController() != null
                        ? be.getController().getItemHandler() : null);
        // The same null-guarded delegation, for fluids.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Gaz.OLIGOMERIZATION_UNIT_PART_BE.get(),
                (be, cote) -> be.getController() != null
                        ? be.getController().getGazHandler() : null);

        // Réservoir fluide de l'objet bouteille, résolu à partir de l'ItemStack.
        evenement.registerItem(Capabilities.FluidHandler.ITEM,
                (pile, rien) -> Bouteilles.reservoir(pile),
                Bouteilles.BOUTEILLE_OBJET.get());
        // Réservoir fluide de la bouteille posée.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Bouteilles.BOUTEILLE_BE.get(),
                (be, cote) -> be.reservoir());
        // Remplisseuse et groupe : inscription déléguée à Capacites.
        Capacites.inscrire(evenement, Bouteilles.REMPLISSEUSE_BE.get());
        // The group type's capabilities are defined by Capacites.inscrire rather than listed in
        // this method.
        Capacites.inscrire(evenement, Groupe.GROUPE_BE.get());

        // Compresseur — capacité fluides selon la face.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Atelier.COMPRESSEUR_BE.get(),
                (be, cote) -> be.fluides(cote));

        // Distillation Column
        evenement.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, Gaz.DISTILLATION_COLUMN_BE.get(),
                (be, cote) -> be.getEnergyStorage());
        // The distillation column mirrors the digester: energy, items and fluids, all
        // side-independent.
        evenement.registerBlockEntity(Capabilities.ItemHandler.BLOCK, Gaz.DISTILLATION_COLUMN_BE.get(),
                (be, cote) -> be.getItemHandler());
        // Its fluid capability comes from getGazHandler, exposed identically on every face.
        evenement.registerBlockEntity(Capabilities.FluidHandler.BLOCK, Gaz.DISTILLATION_COLUMN_BE.get(),
                (be, cote) -> be.getGazHandler());
    }
}
