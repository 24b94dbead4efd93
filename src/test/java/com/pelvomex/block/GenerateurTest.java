/*
 * Tests the generator. It takes water from buckets or a fluid handler and keeps its fuel as a
 * count of charges. It burns while there is water and the energy store is below 95%, and it hands
 * out energy through the capability on its cells. The sortie helper reads that capability from the
 * north face of a given cell.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.GenerateurBlockEntity;
import com.pelvomex.menu.GenerateurMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class GenerateurTest {

    /**
     * Short aliases for the store size and the output per tick, which the expected numbers below
     * are built from.
     */
    private static final int CAPACITE = GenerateurBlockEntity.CAPACITE, PAR_TICK = GenerateurBlockEntity.FE_PAR_TICK;

    private static IEnergyStorage sortie(Exemple ex, BlockPos ou) {
        return Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, ou, Direction.NORTH);
    }

    private static boolean allume(Exemple ex, BlockPos ou) {
        return ex.monde().m_8055_(ou).m_61143_(GenerateurBlock.ALLUME);
    }

    @Test
    @DisplayName("32 — le générateur boit l'eau du seau, brûle le charbon mis dans son écran et rend 40 FE par tick")
    void generateur() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.GENERATEUR_OBJET.get());
        GenerateurBlockEntity generateur = machine(ex, ou);
        // Index 5 of autresCases is a shell cell; buckets and clicks there reach the same block
        // entity as the centre.
        BlockPos coquille = GenerateurBlock.autresCases(ou, ex.monde().m_8055_(ou))[5];
        cliquerAvec(ex, ou, new ItemStack(Items.f_42447_));
        assertEquals(Items.f_42446_, ex.joueur().m_21205_().m_41720_());
        cliquerAvec(ex, coquille, new ItemStack(Items.f_42447_));
        // Each bucket adds 1000, whether it is poured on the centre or on the shell cell.
        assertEquals(2000, generateur.eau());

        cliquerAvec(ex, coquille, ItemStack.f_41583_);
        assertInstanceOf(GenerateurMenu.class, menu(ex));
        assertTrue(ex.monde().m_8055_(ou).m_61143_(GenerateurBlock.OUVERT));
        glisser(ex, new ItemStack(Items.f_42413_, 2));
        // Once the player's m_6915_ runs, OUVERT goes back to false.
        ex.joueur().m_6915_();
        assertFalse(ex.monde().m_8055_(ou).m_61143_(GenerateurBlock.OUVERT));

        ex.tick(100);
        assertTrue(allume(ex, ou));
        assertEquals(11, ex.monde().m_8055_(ou).m_60791_());
        // After 100 ticks the stock reads 1 and the water has fallen by one per tick.
        assertEquals(1, generateur.stock());
        assertEquals(2000 - 100, generateur.eau());
        // The output face accepts no energy. Extracting returns exactly 100 ticks at PAR_TICK.
        assertEquals(0, sortie(ex, coquille).receiveEnergy(500, false));
        assertEquals(100 * PAR_TICK, sortie(ex, coquille).extractEnergy(CAPACITE, false));
    }

    @Test
    @DisplayName("32 — sans eau le foyer reste éteint ; sortie pleine il se couvre jusqu'à 95 % ; bloc de charbon = 9 charges, stock ≤ 256 ; cendres au bout")
    void foyer() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.GENERATEUR_OBJET.get());
        GenerateurBlockEntity generateur = machine(ex, ou);
        // Coal is counted into stock even without water, but the hearth stays unlit.
        verser(ex, ou, Direction.EAST, new ItemStack(Items.f_42413_));
        ex.tick(20);
        assertFalse(allume(ex, ou));
        assertEquals(1, generateur.stock());

        Caps.get(ex.monde(), Capabilities.FluidHandler.BLOCK, ou, Direction.EAST)
                .fill(new FluidStack(Fluids.f_76193_, GenerateurBlockEntity.EAU_MAX), FluidAction.EXECUTE);
        // These are enough ticks to fill the store from empty, plus 10 more so the top is surely
        // reached.
        ex.tick(CAPACITE / PAR_TICK + 10);
        assertEquals(CAPACITE, sortie(ex, ou).getEnergyStored());
        assertTrue(generateur.aDuCharbon());
        int eau = generateur.eau();
        // At 1000 below full, 5 ticks pass without burning: neither the energy nor the water
        // changes.
        sortie(ex, ou).extractEnergy(1000, false);
        ex.tick(5);
        assertEquals(CAPACITE - 1000, sortie(ex, ou).getEnergyStored());
        assertEquals(eau, generateur.eau());
        // The store is now at 95% (CAPACITE − CAPACITE/20), so the next 5 ticks burn and add 5 ×
        // PAR_TICK.
        sortie(ex, ou).extractEnergy(CAPACITE / 20 - 1000, false);
        ex.tick(5);
        assertEquals(CAPACITE * 19 / 20 + 5 * PAR_TICK, sortie(ex, ou).getEnergyStored());

        sortie(ex, ou).extractEnergy(CAPACITE, false);
        // With the store emptied, the last charge burns out in TICKS_PAR_CHARGE ticks and leaves
        // ashes.
        ex.tick(GenerateurBlockEntity.TICKS_PAR_CHARGE);
        assertFalse(generateur.aDuCharbon());
        assertTrue(generateur.cendres());

        verser(ex, ou, Direction.EAST, new ItemStack(Items.f_42200_, 64));
        ex.tick(1);
        // Each coal block gives 9 charges and the stock stays within 256. 28 blocks make 252,
        // while a 29th would reach 261. One charge is taken that tick, giving 251, and 36 blocks
        // stay in the slot. The ashes are cleared.
        assertEquals(28 * 9 - 1, generateur.stock());
        assertEquals(64 - 28, generateur.combustible().getStackInSlot(0).m_41613_());
        assertFalse(generateur.cendres());
    }
}
