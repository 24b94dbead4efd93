/*
 * Tests the balancing machine. The equilibreuse helper places it and inserts from below a JANTE
 * whose DESEQUILIBRE holds MOTIF. It then puts three Items.f_42749_ into each masses slot that
 * MOTIF marks, from the east, and opens the panel. The tests power the machine, press LANCER and
 * tick. They read the wheel's component, the mass slot counts, the stored energy, EN_MARCHE,
 * tourne() and the blocage reason string.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.EquilibreuseBlockEntity;
import com.pelvomex.menu.EquilibreuseMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class EquilibreuseTest {

    /** Balourds aux places 1 et 4. */
    private static final int MOTIF = 0b0001_0010;

    /** L'équilibreuse posée, une roue à balourds par-dessous, une pépite à chaque place du motif, le panneau ouvert. */
    private static BlockPos equilibreuse(Exemple ex) {
        BlockPos ou = poser(ex, Atelier.EQUILIBREUSE_OBJET.get());
        ItemStack roue = new ItemStack(Atelier.JANTE.get());
        Composants.set(roue, Atelier.DESEQUILIBRE.get(), MOTIF);
        // Pouring the wheel downward must take all of it, leaving an empty rest.
        assertTrue(verser(ex, ou, Direction.DOWN, roue).m_41619_());
        // Slots 1 and 4 match the set bits of MOTIF (0b0001_0010). Each insert must be fully
        // accepted.
        for (int place : new int[] {1, 4})
            assertTrue(tuyau(ex, ou, Direction.EAST).insertItem(place, new ItemStack(Items.f_42749_, 3), false).m_41619_());
        // The panel opens from a click on the block above the anchor, not the anchor itself.
        cliquerAvec(ex, ou.m_7494_(), ItemStack.f_41583_);
        assertInstanceOf(EquilibreuseMenu.class, menu(ex));
        return ou;
    }

    @Test
    @DisplayName("41 — l'équilibreuse lancée au bouton efface les balourds et prend une pépite par place")
    void equilibreuse() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = equilibreuse(ex);
        EquilibreuseBlockEntity machine = machine(ex, ou);
        courant(ex, ou, 1500);
        assertTrue(bouton(ex, EquilibreuseMenu.LANCER));
        assertTrue(ex.monde().m_8055_(ou).m_61143_(EquilibreuseBlock.EN_MARCHE));

        // After one 50-tick cycle the wheel's DESEQUILIBRE is 0, and each marked slot has dropped
        // from 3 to 2.
        ex.tick(50);
        ItemStack roue = tuyau(ex, ou, Direction.DOWN).getStackInSlot(0);
        assertEquals(0, Composants.getOrDefault(roue, Atelier.DESEQUILIBRE.get(), 0));
        assertEquals(2, machine.masses().getStackInSlot(1).m_41613_());
        assertEquals(2, machine.masses().getStackInSlot(4).m_41613_());
        // le tour compte depuis 1 : 49 ticks payés sur les 50 du cycle
        assertEquals(1500 - (EquilibreuseBlockEntity.DUREE - 1) * EquilibreuseBlockEntity.FE_PAR_TICK, courantStocke(ex, ou));
        assertFalse(ex.monde().m_8055_(ou).m_61143_(EquilibreuseBlock.EN_MARCHE));
        assertEquals("equilibree", machine.blocage());
    }

    @Test
    @DisplayName("41 — masses hors motif, courant court, seules les pépites lestent ; la roue retirée arrête tout")
    void equilibreuseBloquee() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = equilibreuse(ex);
        EquilibreuseBlockEntity machine = machine(ex, ou);
        // Slot 0 is outside MOTIF. An Items.f_42416_ is rejected there, while an f_42749_ is
        // accepted, so the launch is blocked with reason masses.
        assertFalse(tuyau(ex, ou, Direction.EAST).insertItem(0, new ItemStack(Items.f_42416_), false).m_41619_());
        tuyau(ex, ou, Direction.EAST).insertItem(0, new ItemStack(Items.f_42749_), false);
        courant(ex, ou, 1500);
        bouton(ex, EquilibreuseMenu.LANCER);
        assertEquals("masses", machine.blocage());
        assertFalse(machine.tourne());

        // With the stray mass taken out the launch succeeds. Pulling the wheel after 20 ticks
        // stops the machine and leaves the wheel's MOTIF and slot 1's 3 nuggets untouched.
        tuyau(ex, ou, Direction.EAST).extractItem(0, 1, false);
        assertTrue(bouton(ex, EquilibreuseMenu.LANCER));
        ex.tick(20);
        ItemStack roue = tuyau(ex, ou, Direction.DOWN).extractItem(0, 1, false);
        ex.tick(40);
        assertFalse(machine.tourne());
        assertEquals(MOTIF, Composants.getOrDefault(roue, Atelier.DESEQUILIBRE.get(), 0));
        assertEquals(3, machine.masses().getStackInSlot(1).m_41613_());

        tuyau(ex, ou, Direction.DOWN).insertItem(0, roue, false);
        assertEquals("courant", machine.blocage()); // 1500 - 20 tours ne suffisent plus
        // bouton returns true here even though the machine does not turn, so the return value
        // alone does not prove a start.
        assertTrue(bouton(ex, EquilibreuseMenu.LANCER));
        assertFalse(machine.tourne());
    }

    @Test
    @DisplayName("41 — une masse ôtée pendant le tour : le tour finit sans rien effacer ni prendre")
    void massesOteesEnCours() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = equilibreuse(ex);
        EquilibreuseBlockEntity machine = machine(ex, ou);
        courant(ex, ou, 1500);
        assertTrue(bouton(ex, EquilibreuseMenu.LANCER));
        ex.tick(20);
        // All 3 nuggets come out of slot 1 mid-cycle. After the remaining 30 ticks the cycle has
        // ended, the wheel still holds MOTIF, and slot 4 keeps its 3.
        assertEquals(3, tuyau(ex, ou, Direction.EAST).extractItem(1, 64, false).m_41613_());
        ex.tick(30);
        assertFalse(machine.tourne());
        assertEquals(MOTIF, Composants.getOrDefault(tuyau(ex, ou, Direction.DOWN).getStackInSlot(0), Atelier.DESEQUILIBRE.get(), 0));
        assertEquals(3, machine.masses().getStackInSlot(4).m_41613_());
    }
}
