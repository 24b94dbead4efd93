package com.pelvomex.gaz;

import com.morecubic.port1201.Fluides;

import java.util.List;

import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

/**
 * {@link IFluidHandler} multi-tanks d'une machine à gaz : {@code fill} route vers le PREMIER réservoir
 * ENTRÉE acceptant le fluide ; {@code drain} vide le PREMIER réservoir SORTIE correspondant (ou non vide).
 * Un fluide sans réservoir ENTRÉE correspondant est rejeté par {@link #isFluidValid} et ignoré par
 * {@code fill}.
 */
public final class GazHandler implements IFluidHandler {

    private final List<GazTank> reservoirs;

    public GazHandler(final List<GazTank> reservoirs) {
        // The list is copied, so tank order and count are fixed for the life of the handler; tank
        // indices follow the order in which the machine passed them.
        this.reservoirs = List.copyOf(reservoirs);
    }

    @Override public int getTanks() { return reservoirs.size(); }
    @Override public FluidStack getFluidInTank(final int rang) { return reservoirs.get(rang).contenu(); }
    /**
     * Capacity is already an int inside GazTank, so this narrowing cast loses nothing.
     */
    @Override public int getTankCapacity(final int rang) { return (int) reservoirs.get(rang).getCapacity(); }

    /** Seul le fluide exact d'un réservoir ENTRÉE est accepté ; les réservoirs de SORTIE sont fermés
     *  à l'insertion. */
    @Override
    public boolean isFluidValid(final int rang, final FluidStack fluide) {
        final GazTank reservoir = reservoirs.get(rang);
        // The insertion rule is the same one fill applies, so a caller that checks first gets a
        // consistent answer.
        return reservoir.sens() == GazTank.Sens.ENTREE && Fluides.is(fluide, reservoir.gaz().fluide().get());
    }

    @Override
    public int fill(final FluidStack fluide, final FluidAction action) {
        if (fluide.isEmpty()) return 0;
        // Le fluide va sur le PREMIER réservoir ENTRÉE acceptant ce type, sans déborder sur un autre.
        for (final GazTank reservoir : reservoirs) {
            if (reservoir.sens() == GazTank.Sens.ENTREE
                    && Fluides.is(fluide, reservoir.gaz().fluide().get())) {
                // The result of this first match is returned even if it is 0 because the tank is
                // full; a later input tank for the same gas is never tried.
                return reservoir.remplir(fluide.getAmount(), action.simulate());
            }
        }
        // Output tanks and foreign fluids end up here, so nothing can be pushed into a product
        // tank.
        return 0; // aucun tank ENTRÉE valide = fluide ignoré
    }

    @Override
    public FluidStack drain(final FluidStack voulu, final FluidAction action) {
        if (voulu.isEmpty()) return FluidStack.EMPTY;
        // On ne livre que le gaz demandé, depuis un réservoir SORTIE.
        for (final GazTank reservoir : reservoirs) {
            if (reservoir.sens() == GazTank.Sens.SORTIE && Fluides.is(voulu, reservoir.gaz().fluide().get())) {
                // Only the first output tank holding that gas is drained; if it is empty, the
                // result is EMPTY even when another tank has some.
                final int sorti = reservoir.vider(voulu.getAmount(), action.simulate());
                return sorti <= 0 ? FluidStack.EMPTY
                        : new FluidStack(reservoir.gaz().fluide().get(), sorti);
            }
        }
        return FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(final int max, final FluidAction action) {
        // Vide le PREMIER réservoir SORTIE non vide.
        for (final GazTank reservoir : reservoirs) {
            // Empty output tanks are skipped, so one call takes from a single tank: with 0 in the
            // first and 300 in the second, the call drains the second.
            if (reservoir.sens() == GazTank.Sens.SORTIE && !reservoir.isEmpty()) {
                final int sorti = reservoir.vider(max, action.simulate());
                return sorti <= 0 ? FluidStack.EMPTY
                        : new FluidStack(reservoir.gaz().fluide().get(), sorti);
            }
        }
        return FluidStack.EMPTY;
    }
}
