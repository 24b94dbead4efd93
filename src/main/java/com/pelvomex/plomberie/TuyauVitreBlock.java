package com.pelvomex.plomberie;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Le même tuyau, en verre. Côté transport, rien ne change ; le {@link TuyauBlockEntity} d'un
 * tuyau vitré retient en plus le fluide qui le traverse, pour que le verre s'en teinte.
 */
public class TuyauVitreBlock extends TuyauBlock
{
    /**
     * Adds no behaviour; glass is recognised through instanceof in TuyauBlockEntity.vitre().
     */
    public TuyauVitreBlock(BlockBehaviour.Properties proprietes)
    {
        super(proprietes);
    }
}
