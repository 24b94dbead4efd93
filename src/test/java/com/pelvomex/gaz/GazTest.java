/*
 * Checks three things in fresh test worlds. Each gas in ModGases.TOUS is the registered fluid
 * under the mod id and counts as a gas for Bouteilles.estUnGaz, while a vanilla fluid does not.
 * Digestate used on a crop raises its age and is used up, but not on other blocks. A shredder and
 * a scrubber unloaded for 1000 ticks catch up on missed batches when reloaded, limited by input or
 * by energy.
 */
package com.pelvomex.gaz;

import static com.pelvomex.gaz.Banc.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.gaz.bouteille.Bouteilles;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class GazTest {

    @Test
    @DisplayName("60 — les quatre gaz sont des fluides du mod plus légers que l'air, sans seau ni bloc ; l'eau n'en est pas un")
    void gazLegers() {
        Exemple.demarrer(false);
        for (ModGases.Sorte sorte : ModGases.TOUS) {
            Fluid fluide = sorte.fluide().get();
            // The lookup by Gaz.MODID and the gas's nom must return the very instance the supplier
            // holds, not merely an equal fluid.
            assertSame(fluide, BuiltInRegistries.f_257020_.m_7745_(new ResourceLocation(Gaz.MODID, sorte.nom())));
            assertTrue(Bouteilles.estUnGaz(new FluidStack(fluide, 1)));
            assertEquals(Items.f_41852_, fluide.m_6859_());
            assertTrue(fluide.m_76145_().m_76188_().m_60795_());
        }
        // Fluids.f_76193_ at 1000 mB is not counted as a gas.
        assertFalse(Bouteilles.estUnGaz(new FluidStack(Fluids.f_76193_, 1000)));
    }

    @Test
    @DisplayName("61 — le digestat fait pousser le blé comme la poudre d'os, et ne s'use pas sur la pierre")
    void digestat() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ble = ex.joueur().m_20183_().m_7918_(2, 0, 0);
        BlockPos pierre = ble.m_7918_(0, 0, 2);
        ex.monde().m_7731_(ble, Blocks.f_50092_.m_49966_(), 3);
        ex.monde().m_7731_(pierre, Blocks.f_50069_.m_49966_(), 3);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Gaz.DIGESTAT.get(), 2));

        // Use on the crop must succeed, leave its CropBlock.f_52244_ age at 2 or more and consume
        // one of the two items.
        assertTrue(utiliserSur(ex, ble).m_19077_());
        assertTrue(ex.monde().m_8055_(ble).m_61143_(CropBlock.f_52244_) >= 2);
        assertEquals(1, ex.joueur().m_21205_().m_41613_());
        // On the other block the result is PASS and the held count stays 1, so a failed use costs
        // nothing.
        assertEquals(InteractionResult.PASS, utiliserSur(ex, pierre));
        assertEquals(1, ex.joueur().m_21205_().m_41613_());
    }

    @Test
    @DisplayName("63 — déchargée puis rechargée, une machine rattrape ses lots manqués, bornés par sa matière ou par son courant")
    void rattrapage() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Gaz.BIOMASS_SHREDDER_ITEM.get());
        inserer(ex, ou, new ItemStack(Items.f_42405_, 20));
        alimenter(ex, ou, 40_000);
        ex.tick(10);
        // The shredder is unloaded for 1000 ticks after running 10 ticks on 20 inputs.
        BiomassShredderBlockEntity broyeur = decharger(ex, ou, 1000);
        // The tick after reload catches up: 20 inputs allow only two 8-input batches, giving 8
        // pulp and leaving 4, and energy drops by 2 × 160 × 40 = 12 800, the 10 earlier ticks
        // included.
        ex.tick(1);
        assertEquals(8, broyeur.getItemHandler().getStackInSlot(1).m_41613_());
        assertEquals(4, broyeur.getItemHandler().getStackInSlot(0).m_41613_());
        assertEquals(BiomassShredderBlockEntity.CAPACITY - (2 * 160) * 40, broyeur.getEnergyStored());

        BlockPos ici = poserEn(ex, new ItemStack(Gaz.BIOGAS_SCRUBBER_ITEM.get()), ou.m_7918_(0, 0, 3));
        verser(ex, ici, Direction.NORTH, gaz(ModGases.BIOGAZ_BRUT, 8000));
        // 240 × 40 = 9 600 energy pays for 240 ticks: enough for one 160-tick batch (1000 CO2,
        // biogas 8000 → 6000) but not another, which stops at progress 1.
        alimenter(ex, ici, 240 * 40);
        ex.tick(1);
        BiogasScrubberBlockEntity epurateur = decharger(ex, ici, 1000);
        ex.tick(1);
        assertEquals(1000, epurateur.getCo2Stored());
        assertEquals(6000, epurateur.getBiogazStored());
        assertEquals(1, epurateur.getProgress());
    }
}
