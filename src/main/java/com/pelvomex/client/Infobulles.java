/*
 * Adds a red line to the hover text of any item whose DESEQUILIBRE value is not 0.
 */
package com.pelvomex.client;

import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class Infobulles {
    private Infobulles() {}

    @SubscribeEvent
    public static void surUnObjet(ItemTooltipEvent evenement) {
        int motif = Composants.getOrDefault(evenement.getItemStack(), Atelier.DESEQUILIBRE.get(), 0);
        if (motif == 0) {
            return;
        }
        // The number shown counts the set bits in the low byte, so 0b1011 gives 3.
        evenement.getToolTip().add(Component.m_237110_("objet.moreindustry_workshop.desequilibree",
            Integer.bitCount(motif & 0xFF)).m_130940_(ChatFormatting.RED));
    }
}
