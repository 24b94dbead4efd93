package com.morecubic.port1201;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Ce qui donne une capacité pour un bloc, bloc-entité ou non.
 */
@FunctionalInterface
public interface IBlockCapabilityProvider<T, C> {

    /**
     * entite is null for a block without a block entity; a null return means no capability here.
     */
    @Nullable
    T getCapability(Level monde, BlockPos ou, BlockState etat, @Nullable BlockEntity entite, C contexte);
}
