/*
 * Maps 1.21-style FluidStack helpers onto Forge's FluidStack, each one a single delegation or
 * comparison.
 */
package com.morecubic.port1201;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

/**
 * Les gestes de FluidStack de 1.21, sur celui de Forge 1.20.1.
 */
public final class Fluides {

    private Fluides() {
    }

    public static boolean is(FluidStack pile, Fluid fluide) {
        return pile.getFluid().m_6212_(fluide);
    }

    public static boolean is(FluidStack pile, TagKey<Fluid> etiquette) {
        // The empty check comes first, so an empty stack never matches a tag.
        return !pile.isEmpty() && pile.getFluid().m_205067_(etiquette);
    }

    public static Component getHoverName(FluidStack pile) {
        return pile.getDisplayName();
    }

    public static FluidStack copyWithAmount(FluidStack pile, int quantite) {
        // An empty stack stays FluidStack.EMPTY whatever amount is asked; any other stack is
        // rebuilt through the Forge constructor with the new amount.
        return pile.isEmpty() ? FluidStack.EMPTY : new FluidStack(pile, quantite);
    }

    public static boolean isSameFluid(FluidStack a, FluidStack b) {
        // Compares only the fluid's identity, ignoring amount and tag, unlike
        // isSameFluidSameComponents, which uses isFluidEqual.
        return a.getFluid() == b.getFluid();
    }

    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) {
        return a.isFluidEqual(b);
    }

    public static Tag save(FluidStack pile, RegistryAccess acces) {
        return pile.writeToNBT(new CompoundTag());
    }
}
