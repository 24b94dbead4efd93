package com.pelvomex.block;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Batterie créative — une source inépuisable, qui ne se charge ni ne se vide :
 * elle livre du RF à l'infini, et n'en absorbe jamais.
 *
 * Elle n'expose qu'une {@link IEnergyStorage} *sans fond* (recevoir = 0,
 * extraire = ce qu'on demande).
 */
public class BatterieCreativeBlock extends Block {

    /**
     * La source sans fond : elle ne reçoit rien, se dit toujours pleine, et livre
     * toujours tout ce qu'on demande.
     */
    public static final IEnergyStorage SANS_FOND = new IEnergyStorage() {
        // Nothing is ever accepted, which matches canReceive returning false.
        @Override public int receiveEnergy(int propose, boolean simulation) { return 0; }
        // Negative requests yield 0, never a negative amount; positive ones are always met in
        // full, whether simulated or not.
        @Override public int extractEnergy(int demande, boolean simulation) { return Math.max(0, demande); }
        // Always reported as full at the largest int, so callers that compare stored against
        // capacity see it as full.
        @Override public int getEnergyStored() { return Integer.MAX_VALUE; }
        @Override public int getMaxEnergyStored() { return Integer.MAX_VALUE; }
        @Override public boolean canExtract() { return true; }
        @Override public boolean canReceive() { return false; }
    };

    public BatterieCreativeBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public void m_5871_(ItemStack objet, @Nullable BlockGetter contexte, List<Component> lignes, TooltipFlag drapeau) {
        // Only this one tooltip line is added, in light purple, whatever the flag or context.
        lignes.add(Component.m_237115_("tooltip.moreindustry_workshop.batterie_creative")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }
}
