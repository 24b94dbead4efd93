/*
 * Checks the diesel generator, with lava standing in for diesel and water for gasoline. Fuel
 * enters by a bucket click on the part at (2, 1, 1) from the anchor, or by pouring through the
 * south face of the part at (1, 0, 1). Energy is drawn through the courant helper. Output rises
 * one step per tick over 80 steps toward 200 FE/t, and the generator stops when its energy buffer
 * is nearly full.
 */
package com.pelvomex.carburant;

import static com.pelvomex.gaz.Banc.*;
import static org.junit.jupiter.api.Assertions.*;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

/** Les essais prennent la lave pour le diesel et l'eau pour l'essence d'un autre mod (src/test/resources, tags c:diesel et c:gasoline). */
class GroupeCarburantTest {

    @Test
    @DisplayName("68 — le groupe diesel refuse l'essence, se remplit au seau ou par sa bride, brûle 28 mB par 30 ticks, monte vers 200 FE/t et s'arrête tampon presque plein jusqu'à ce qu'on tire")
    void diesel() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Carburants.GROUPE_DIESEL_OBJET.get());
        GroupeCarburantBlockEntity groupe = machine(ex, ou);
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertEquals("message.moreindustry_workshop.groupe_diesel.vide", message(ex));
        cliquerAvec(ex, ou.m_7918_(2, 1, 1), new ItemStack(Items.f_42448_));
        assertEquals(Items.f_42446_, ex.joueur().m_21205_().m_41720_());
        assertEquals(1000, groupe.carburant().getAmount());

        ex.tick(30);
        // Burn is 28 mB per 30 ticks, so the 1000 mB from one bucket is down to 972 after the
        // first 30.
        assertEquals(1000 - 28, groupe.carburant().getAmount());
        // After 30 ticks the output is 200 * 30 / 80 = 75, with integer division.
        assertEquals(200 * 30 / 80, groupe.production());
        int produit = 0;
        // The energy made so far is the sum of each tick's step, 200 * cran / 80 for cran from 1
        // to 30, and the extraction must match it exactly.
        for (int cran = 1; cran <= 30; cran++) produit += 200 * cran / 80;
        assertEquals(produit, courant(ex, ou).extractEnergy(Integer.MAX_VALUE, false));
        // The anchor offers no item handler on its south face.
        assertNull(tuyau(ex, ou, Direction.SOUTH));
        assertEquals(0, verser(ex, ou.m_7918_(1, 0, 1), Direction.SOUTH, new FluidStack(Fluids.f_76193_, 1000)));
        // The tank holds 16000 mB; with 972 inside, 15028 of the 20000 offered are accepted.
        assertEquals(16_000 - 972, verser(ex, ou.m_7918_(1, 0, 1), Direction.SOUTH, new FluidStack(Fluids.f_76195_, 20_000)));
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertTrue(message(ex).startsWith("message.moreindustry_workshop.groupe.etat"));

        // 900 ticks fill the buffer until output drops to zero, and the next 30 ticks show that no
        // fuel burns then.
        ex.tick(900);
        assertEquals(0, groupe.production());
        int reste = groupe.carburant().getAmount();
        ex.tick(30);
        assertEquals(reste, groupe.carburant().getAmount());
        // Drawing 10000 FE makes room in the buffer, and the generator starts producing again.
        courant(ex, ou).extractEnergy(10_000, false);
        ex.tick(30);
        assertTrue(groupe.production() > 0);
    }
}
