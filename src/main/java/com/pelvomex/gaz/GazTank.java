package com.pelvomex.gaz;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

/**
 * UN réservoir à gaz d'une machine : un seul type de gaz, un seul sens, volume en mB ({@code int}).
 */
public final class GazTank {

    /** SENS du réservoir. Un réservoir = UN type de gaz = UN sens. */
    public enum Sens { ENTREE, SORTIE }

    private final ModGases.Sorte gaz;
    private final int capacite;
    private final Sens sens;
    private final Runnable change;
    private int quantite;

    public GazTank(final ModGases.Sorte gaz, final long capacite, final Sens sens, final Runnable change) {
        this.gaz = gaz;
        // Capacities above Integer.MAX_VALUE would wrap here; callers are expected to pass
        // int-sized values.
        this.capacite = (int) capacite;
        this.sens = sens;
        this.change = change;
    }

    public static GazTank entree(final ModGases.Sorte gaz, final long capacite, final Runnable change) {
        return new GazTank(gaz, capacite, Sens.ENTREE, change);
    }

    public static GazTank sortie(final ModGases.Sorte gaz, final long capacite, final Runnable change) {
        return new GazTank(gaz, capacite, Sens.SORTIE, change);
    }

    public ModGases.Sorte gaz() { return gaz; }
    public Sens sens() { return sens; }
    public long getStored() { return quantite; }
    public long getCapacity() { return capacite; }
    public boolean isEmpty() { return quantite <= 0; }

    public FluidStack contenu() {
        return quantite <= 0 ? FluidStack.EMPTY : new FluidStack(gaz.fluide().get(), quantite);
    }

    /** Remplit jusqu'à {@code max} mB ; retourne la quantité effectivement acceptée. */
    public int remplir(final long max, final boolean simuler) {
        // The subtraction is done in long before the cast, so a very large max is cut to the free
        // room: capacity 1000, 900 stored, max 5000 gives 100.
        final int entre = (int) Math.min(max, capacite - quantite);
        // The callback runs only when something really changes, never during a simulation or a
        // fill of 0.
        if (entre > 0 && !simuler) { quantite += entre; change.run(); }
        return Math.max(entre, 0);
    }

    /** Vide jusqu'à {@code max} mB ; retourne la quantité effectivement extraite. */
    public int vider(final long max, final boolean simuler) {
        final int sorti = (int) Math.min(max, quantite);
        if (sorti > 0 && !simuler) { quantite -= sorti; change.run(); }
        return Math.max(sorti, 0);
    }

    public net.minecraft.nbt.CompoundTag save() {
        final net.minecraft.nbt.CompoundTag etiquette = new net.minecraft.nbt.CompoundTag();
        etiquette.m_128405_("Amount", quantite); // format {Amount:N}
        return etiquette;
    }

    public void load(final net.minecraft.nbt.CompoundTag etiquette) {
        // Lecture bornée à capacite ; accepte aussi l'ancienne clé "stored".
        final long lu;
        if (etiquette.m_128441_("Amount")) {
            lu = etiquette.m_128451_("Amount");
        } else if (etiquette.m_128441_("stored")) { // ancien format
            lu = etiquette.m_128469_("stored").m_128454_("amount");
        } else {
            lu = 0L;
        }
        // Clamped, so a tag read into a smaller tank or with a negative amount cannot exceed the
        // capacity or go below 0.
        quantite = (int) Mth.m_14036_(lu, 0, capacite);
    }
}
