/*
 * Exercises the generator block entity from Groupe: bottles from BouteilleTest.bouteille are
 * strapped by clicking its cells, at most two, and output ramps over 60 steps to a top rate.
 * Energy is drawn from the block but not accepted, and a crouching click takes a bottle back. The
 * second test sets the rules: a CO2 bottle is refused, the flange takes raw biogas up to CUVE but
 * no CO2, biogas yields 60 FE/t against methane's 120, and burning pauses while the store is
 * nearly full until energy is drawn.
 */
package com.pelvomex.gaz;

import static com.pelvomex.gaz.Banc.*;
import static com.pelvomex.gaz.BouteilleTest.bouteille;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.gaz.bouteille.Bouteilles;
import com.pelvomex.gaz.groupe.Groupe;
import com.pelvomex.gaz.groupe.GroupeElectrogeneBlockEntity;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class GroupeTest {

    @Test
    @DisplayName("67 — le groupe brûle le méthane de deux bouteilles sanglées, monte en 60 crans à 120 FE/t ; accroupi, on reprend une bouteille")
    void groupe() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Groupe.GROUPE_OBJET.get());
        GroupeElectrogeneBlockEntity groupe = machine(ex, ou);
        cliquerAvec(ex, ou, bouteille(ModGases.METHANE_PUR, Bouteilles.CAPACITE));
        assertTrue(ex.joueur().m_21205_().m_41619_());
        // Clicking another cell of the block, offset (−1, 1, 1), straps the second bottle.
        cliquerAvec(ex, ou.m_7918_(-1, 1, 1), bouteille(ModGases.METHANE_PUR, 10_000));
        // A third bottle is refused with berceau_plein and stays in hand, so two is the limit.
        cliquerAvec(ex, ou, bouteille(ModGases.METHANE_PUR, 1000));
        assertEquals("message.moreindustry_workshop.groupe.berceau_plein", message(ex));
        assertEquals(1, ex.joueur().m_21205_().m_41613_());

        ex.tick(60);
        assertEquals(120, groupe.production());
        assertEquals(60 * 100 - 60, groupe.gaz().getAmount());
        int produit = 0;
        // Step cran gives 120 × cran / 60 = 2 × cran FE, so after 60 ticks the store holds 2 × (1
        // + … + 60) = 3 660.
        for (int cran = 1; cran <= 60; cran++) produit += 120 * cran / 60;
        assertEquals(produit, groupe.stock());
        // 1000 FE can be drawn from the block, and it takes none back.
        assertEquals(1000, courant(ex, ou).extractEnergy(1000, false));
        assertEquals(0, courant(ex, ou).receiveEnergy(1000, false));

        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertTrue(message(ex).startsWith("message.moreindustry_workshop.groupe.etat"));
        ex.joueur().m_20260_(true);
        // After m_20260_(true) the click hands back the 10 000 mB bottle with 10 000 − 60 × 50 = 7
        // 000 mB, 50 mB burned per tick, while the other bottle stays strapped.
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertEquals(10_000 - 60 * 50, Bouteilles.contenu(ex.joueur().m_21205_()).getAmount());
        assertTrue(groupe.aDesBouteilles());
    }

    @Test
    @DisplayName("67 — le CO₂ ne se sangle pas ; le biogaz versé à la bride rend 60 FE/t ; réserve presque pleine, le groupe s'arrête jusqu'à ce qu'on tire")
    void groupeRegles() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Groupe.GROUPE_OBJET.get());
        GroupeElectrogeneBlockEntity groupe = machine(ex, ou);
        // The CO2 bottle comes back full with sans_gaz, and nothing is strapped.
        cliquerAvec(ex, ou, bouteille(ModGases.CO2, 1000));
        assertEquals(1000, Bouteilles.contenu(ex.joueur().m_21205_()).getAmount());
        assertEquals("message.moreindustry_workshop.groupe.sans_gaz", message(ex));
        assertFalse(groupe.aDesBouteilles());

        // ou itself has no handler on its south side; the flange at ou + (1, 0, 1) refuses CO2 and
        // takes only CUVE of the 9000 mB biogas.
        assertNull(tuyau(ex, ou, Direction.SOUTH));
        BlockPos bride = ou.m_7918_(1, 0, 1);
        assertEquals(0, verser(ex, bride, Direction.SOUTH, gaz(ModGases.CO2, 1000)));
        assertEquals(GroupeElectrogeneBlockEntity.CUVE, verser(ex, bride, Direction.SOUTH, gaz(ModGases.BIOGAZ_BRUT, 9000)));
        ex.tick(60);
        assertEquals(60, groupe.production());
        // On biogas the burn is 2 mB per tick: CUVE − 60 × 2 after 60 ticks.
        assertEquals(GroupeElectrogeneBlockEntity.CUVE - 60 * 2, groupe.gaz().getAmount());

        // After 1100 more ticks output is 0 with at least 63 880 FE stored, and 20 ticks later no
        // gas has gone, so a near-full store stops burning.
        ex.tick(1100);
        assertEquals(0, groupe.production());
        assertTrue(groupe.stock() >= 63_880);
        int reste = groupe.gaz().getAmount();
        ex.tick(20);
        assertEquals(reste, groupe.gaz().getAmount());
        // Drawing 4000 FE restarts it within one tick, burning 2 mB again.
        courant(ex, bride).extractEnergy(4000, false);
        ex.tick(1);
        assertTrue(groupe.production() > 0);
        assertEquals(reste - 2, groupe.gaz().getAmount());
    }
}
