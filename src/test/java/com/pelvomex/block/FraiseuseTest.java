/*
 * Tests the simple mill. A recipe chosen by a panel button is applied to the input, one item per
 * piece, over a fixed number of ticks paid in energy each tick. The three tests cover a normal
 * run, a restart after a power cut, and the cases where the mill stays idle without drawing
 * energy.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.FraiseuseBlockEntity;
import com.pelvomex.menu.FraiseuseMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class FraiseuseTest {

    @Test
    @DisplayName("34 — la fraiseuse usine la recette choisie au bouton du panneau")
    void fraiseuse() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.FRAISEUSE_OBJET.get());
        // The first extra cell of the placed mill holds a COQUILLE block.
        assertTrue(ex.monde().m_8055_(FraiseuseBlock.autresCases(ou, ex.monde().m_8055_(ou))[0]).m_60713_(Atelier.COQUILLE.get()));
        courant(ex, ou, FraiseuseBlockEntity.CAPACITE);
        assertTrue(verser(ex, ou, Direction.NORTH, new ItemStack(Atelier.PLAQUE_D_ACIER.get(), 2)).m_41619_());
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertInstanceOf(FraiseuseMenu.class, menu(ex));
        assertTrue(bouton(ex, 0)); // fraisage/engrenage_d_acier, premier par identifiant

        // After 119 ticks the mill is running and the output is still empty. Tick 120 delivers the
        // gear, so the recipe takes exactly 120 ticks.
        ex.tick(119);
        assertTrue(ex.monde().m_8055_(ou).m_61143_(FraiseuseBlock.EN_MARCHE));
        assertTrue(tuyau(ex, ou, Direction.DOWN).getStackInSlot(0).m_41619_());
        ex.tick(1);
        ItemStack piece = sortir(ex, ou);
        assertEquals(Atelier.ENGRENAGE_D_ACIER.get(), piece.m_41720_());
        assertEquals(1, piece.m_41613_());
        // Each gear uses one of the two plates.
        assertEquals(1, tuyau(ex, ou, Direction.NORTH).getStackInSlot(0).m_41613_());
        assertEquals(FraiseuseBlockEntity.CAPACITE - 120 * FraiseuseBlockEntity.FE_PAR_TICK, courantStocke(ex, ou));
    }

    @Test
    @DisplayName("34 — panne de courant en plein travail : l'avancement attend la réserve de reprise")
    void fraiseuseEnPanne() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.FRAISEUSE_OBJET.get());
        verser(ex, ou, Direction.EAST, new ItemStack(Atelier.PLAQUE_D_ACIER.get()));
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        bouton(ex, 0);
        FraiseuseBlockEntity fraiseuse = machine(ex, ou);
        // With energy for 60 ticks, progress stops at 60 after 80 ticks and EN_MARCHE goes off.
        courant(ex, ou, 60 * FraiseuseBlockEntity.FE_PAR_TICK);

        ex.tick(80);
        assertEquals(60, fraiseuse.jauges().m_6413_(0));
        assertFalse(ex.monde().m_8055_(ou).m_61143_(FraiseuseBlock.EN_MARCHE));
        // A reserve of 39 ticks is not enough to restart. Adding one more brings it to 40, and
        // progress then goes from 60 to 70 in 10 ticks.
        courant(ex, ou, 39 * FraiseuseBlockEntity.FE_PAR_TICK);
        ex.tick(10);
        assertEquals(60, fraiseuse.jauges().m_6413_(0));
        courant(ex, ou, FraiseuseBlockEntity.FE_PAR_TICK);
        ex.tick(10);
        assertEquals(70, fraiseuse.jauges().m_6413_(0));
    }

    @Test
    @DisplayName("34 — sortie pleine, entrée qui ne va pas à la recette choisie, bouton hors liste")
    void fraiseuseBloquee() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.FRAISEUSE_OBJET.get());
        courant(ex, ou, FraiseuseBlockEntity.CAPACITE);
        verser(ex, ou, Direction.WEST, new ItemStack(Atelier.PLAQUE_D_ACIER.get()));
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        FraiseuseBlockEntity fraiseuse = machine(ex, ou);

        bouton(ex, 1); // fraisage/vis_d_acier : il lui faut un lingot d'acier
        // Rank 2 is outside the list, so the choice made with rank 1 is kept, as the identifier
        // check shows.
        bouton(ex, 2); // hors liste : le choix reste
        assertEquals("moreindustry_workshop:fraisage/vis_d_acier", String.valueOf(fraiseuse.choix()));
        ex.tick(20);
        // The chosen screw recipe needs a steel ingot, so the plate in the input does not start
        // it.
        assertEquals(0, fraiseuse.jauges().m_6413_(0));

        bouton(ex, 0);
        // A full stack of 64 gears in the output blocks the gear recipe: there is no progress, no
        // energy is drawn and the plate stays in the input.
        fraiseuse.sortie().setStackInSlot(0, new ItemStack(Atelier.ENGRENAGE_D_ACIER.get(), 64));
        ex.tick(20);
        assertEquals(0, fraiseuse.jauges().m_6413_(0));
        assertEquals(FraiseuseBlockEntity.CAPACITE, courantStocke(ex, ou));
        assertEquals(1, fraiseuse.entree().getStackInSlot(0).m_41613_());
    }
}
