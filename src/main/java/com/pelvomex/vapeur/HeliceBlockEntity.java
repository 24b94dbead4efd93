package com.pelvomex.vapeur;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Rien à sauvegarder : angle et vitesse ne servent qu'au rendu. */
public class HeliceBlockEntity extends BlockEntity {

    /**
     * Client animation state only, reset to defaults whenever the block entity is recreated.
     */
    public float angle, vitesse;
    public double dernierInstant = -1;

    public HeliceBlockEntity(BlockPos ou, BlockState etat) {
        super(com.pelvomex.vapeur.Vapeur.HELICE_BE.get(), ou, etat);
    }
}
