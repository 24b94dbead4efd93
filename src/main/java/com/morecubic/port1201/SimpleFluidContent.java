/*
 * Holds a FluidStack that is copied on the way in through copyOf and on the way out through copy,
 * so the value does not follow later changes to either stack; the JSON codec goes through both
 * methods, while the network codec writes the held stack and reads back through copyOf.
 */
package com.morecubic.port1201;

import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fluids.FluidStack;

/**
 * Un fluide figé, à ranger dans un composant.
 */
public final class SimpleFluidContent {

    public static final SimpleFluidContent EMPTY = new SimpleFluidContent(FluidStack.EMPTY);

    public static final Codec<SimpleFluidContent> CODEC = FluidStack.CODEC.xmap(SimpleFluidContent::copyOf, SimpleFluidContent::copy);

    public static final StreamCodec<FriendlyByteBuf, SimpleFluidContent> STREAM_CODEC = StreamCodec.of(
            (tampon, contenu) -> contenu.fluide.writeToPacket(tampon),
            tampon -> copyOf(FluidStack.readFromPacket(tampon)));

    private final FluidStack fluide;

    private SimpleFluidContent(FluidStack fluide) {
        this.fluide = fluide;
    }

    public static SimpleFluidContent copyOf(FluidStack fluide) {
        // Every empty stack maps onto the single shared EMPTY instance; any other stack is copied
        // before being wrapped.
        return fluide.isEmpty() ? EMPTY : new SimpleFluidContent(fluide.copy());
    }

    public FluidStack copy() {
        return fluide.copy();
    }

    @Override
    public boolean equals(Object autre) {
        return this == autre || autre instanceof SimpleFluidContent contenu
                && fluide.getAmount() == contenu.fluide.getAmount() && fluide.isFluidEqual(contenu.fluide);
    }

    @Override
    public int hashCode() {
        // Example: a stack of 1000 units hashes to 31 times its fluid's hash plus 1000; any empty
        // content hashes to 0.
        return fluide.isEmpty() ? 0 : 31 * fluide.getFluid().hashCode() + fluide.getAmount();
    }

    @Override
    public String toString() {
        return "SimpleFluidContent[" + fluide.getAmount() + " " + fluide.getFluid() + "]";
    }
}
