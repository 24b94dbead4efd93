/*
 * The item form of the bottle places the bottle block. Its name, bar and tooltip each read a copy
 * of the gas from the item's component. The name switches between the ".vide" and ".de" keys
 * depending on whether that copy is empty.
 */
package com.pelvomex.gaz.bouteille;

import com.morecubic.port1201.Fluides;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/** La bouteille comme objet : elle pose le réservoir, et porte son contenu en composant (le SimpleFluidContent). */
public class BouteilleDeGazItem extends BlockItem {
    public BouteilleDeGazItem(Block bloc, Item.Properties proprietes) {
        super(bloc, proprietes);
    }

    @Override
    public Component m_7626_(ItemStack pile) {
        FluidStack gaz = Bouteilles.contenu(pile);
        if (gaz.isEmpty()) {
            return Component.m_237115_(m_5524_() + ".vide");
        }
        return Component.m_237110_(m_5524_() + ".de", Fluides.getHoverName(gaz));
    }

    @Override
    public boolean m_142522_(ItemStack pile) {
        // The bar appears only while the bottle holds something.
        return !Bouteilles.contenu(pile).isEmpty();
    }

    @Override
    public int m_142158_(ItemStack pile) {
        // Maps the amount onto a 13-step bar. For example, 8000 of 16000 mB gives 6.5, which
        // rounds to 7, and a full bottle gives 13.
        return Math.round(13f * Bouteilles.contenu(pile).getAmount() / Bouteilles.CAPACITE);
    }

    @Override
    public int m_142159_(ItemStack pile) {
        return 0x9FD27A;
    }

    @Override
    public void m_7373_(ItemStack pile, @Nullable Level contexte, List<Component> lignes, TooltipFlag drapeau) {
        FluidStack gaz = Bouteilles.contenu(pile);
        // The tooltip always shows amount over capacity in grey, including 0 for an empty bottle.
        lignes.add(Component.m_237110_("item.moreindustry_workshop.bouteille_de_gaz.contenu",
                gaz.getAmount(), Bouteilles.CAPACITE).m_130940_(ChatFormatting.GRAY));
    }
}
