package com.pelvomex.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * Ce qu'un bloc sait brancher : courant, fluides, objets. Par défaut, rien.
 */
public interface Branchements {
    /** Le courant du bloc (null = rien). */
    @Nullable
    default IEnergyStorage courant(@Nullable Direction cote) {
        // Null means the block has no energy storage on that side.
        return null;
    }

    /** Les fluides du bloc (null = rien). */
    @Nullable
    default IFluidHandler fluides(@Nullable Direction cote) {
        return null;
    }

    /**
     * Les fluides vus depuis une case précise du bloc ; par défaut, ceux du
     * bloc entier.
     */
    @Nullable
    default IFluidHandler fluides(BlockPos laCase, @Nullable Direction cote) {
        // Override this to give a different fluid handler per case of a multi-block machine.
        return fluides(cote);
    }

    /** Les objets du bloc (null = rien). */
    @Nullable
    default IItemHandler objets(@Nullable Direction cote) {
        return null;
    }

    /** Les bornes du bloc ; aucune par défaut. */
    default Vec3[] bornes() {
        // A new empty array each call, so callers can't share or change one default.
        return new Vec3[0];
    }
}
