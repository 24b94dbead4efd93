package com.pelvomex.gaz.bouteille;

import com.morecubic.port1201.Fluides;
import com.pelvomex.gaz.ModGases;

import net.minecraft.util.StringRepresentable;
import net.minecraftforge.fluids.FluidStack;

/** Ce que montre une bouteille posée : vide, l'un des gaz connus, ou un autre fluide. */
public enum Contenu implements StringRepresentable {
    VIDE("vide"),
    BIOGAZ("biogaz"),
    METHANE("methane"),
    CO2("co2"),
    HYDROCARBURES("hydrocarbures"),
    /**
     * AUTRE covers a non-empty fluid that matches none of the named gases, so that de() never
     * fails.
     */
    AUTRE("autre");

    private final String nom;

    Contenu(String nom) {
        this.nom = nom;
    }

    @Override
    public String m_7912_() {
        return nom;
    }

    /** Classe le fluide parmi les gaz connus ; tout autre fluide non vide donne AUTRE. */
    public static Contenu de(FluidStack fluide) {
        // Emptiness is tested before any fluid comparison. The order of the checks below is the
        // matching priority.
        if (fluide.isEmpty()) {
            return VIDE;
        }
        if (Fluides.is(fluide, ModGases.BIOGAZ_BRUT.fluide().get())) {
            return BIOGAZ;
        }
        if (Fluides.is(fluide, ModGases.METHANE_PUR.fluide().get())) {
            return METHANE;
        }
        if (Fluides.is(fluide, ModGases.CO2.fluide().get())) {
            return CO2;
        }
        if (Fluides.is(fluide, ModGases.HYDROCARBON_MIX.fluide().get())) {
            return HYDROCARBURES;
        }
        return AUTRE;
    }
}
