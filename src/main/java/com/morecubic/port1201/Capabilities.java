/*
 * Declares the shared block and item capability keys, each built through BlockCapability.forge or
 * ItemCapability.forge so it carries the matching ForgeCapabilities instance. Caps falls back to
 * that instance when nothing is registered for a key. Caps also lists these same constants when it
 * exposes registered providers to Forge's own getCapability. The nested holder classes only group
 * constants and cannot be instantiated.
 */
package com.morecubic.port1201;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;

/**
 * Les capacités courantes, chacune adossée à celle de Forge.
 */
public final class Capabilities {

    private Capabilities() {
    }

    public static final class EnergyStorage {
        private EnergyStorage() {
        }

        public static final BlockCapability<IEnergyStorage, Direction> BLOCK =
                BlockCapability.forge(new ResourceLocation("forge", "energy"), ForgeCapabilities.ENERGY);
    }

    public static final class ItemHandler {
        private ItemHandler() {
        }

        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                BlockCapability.forge(new ResourceLocation("forge", "item_handler"), ForgeCapabilities.ITEM_HANDLER);
    }

    public static final class FluidHandler {
        private FluidHandler() {
        }

        public static final BlockCapability<IFluidHandler, Direction> BLOCK =
                BlockCapability.forge(new ResourceLocation("forge", "fluid_handler"), ForgeCapabilities.FLUID_HANDLER);

        /**
         * The item key uses Void as its context, and Caps passes a null context to item providers.
         */
        public static final ItemCapability<IFluidHandlerItem, Void> ITEM =
                ItemCapability.forge(new ResourceLocation("forge", "fluid_handler_item"), ForgeCapabilities.FLUID_HANDLER_ITEM);
    }
}
