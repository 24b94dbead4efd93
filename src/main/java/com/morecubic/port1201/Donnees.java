package com.morecubic.port1201;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Les données de monde lues à la 1.20.5, branchées sur DimensionDataStorage de 1.20.1.
 */
public final class Donnees {

    private Donnees() {
    }

    /**
     * Adapts a two-argument reader to the one-argument form of 1.20.1 storage. The lookup comes
     * from Registres.acces() at each read, not when the function is made.
     */
    public static <T extends SavedData> Function<CompoundTag, T> lire(BiFunction<CompoundTag, HolderLookup.Provider, T> lecteur) {
        return etiquette -> lecteur.apply(etiquette, Registres.acces());
    }
}
