/*
 * Checks the sander. Sandpaper goes in from the top into the belt, plates go in from the east, and
 * finished dial faces are pulled from below. A sheet leaves the belt only when a recipe is
 * waiting, and then it serves PIECES_PAR_FEUILLE pieces, counted down by restant(). Each piece
 * takes 80 ticks, and the second test tops up the power before every cycle.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.PonceuseBlockEntity;
import com.pelvomex.menu.PonceuseMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class PonceuseTest {

    @Test
    @DisplayName("38 — la ponceuse ponce une plaque en fond de cadran avec une feuille prise par le haut")
    void ponceuse() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.PONCEUSE_OBJET.get());
        PonceuseBlockEntity ponceuse = machine(ex, ou);
        courant(ex, ou, PonceuseBlockEntity.CAPACITE);
        assertTrue(verser(ex, ou, Direction.UP, new ItemStack(Atelier.PAPIER_DE_VERRE.get())).m_41619_());
        assertTrue(verser(ex, ou, Direction.EAST, new ItemStack(Atelier.PLAQUE_DE_FER.get(), 2)).m_41619_());
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertInstanceOf(PonceuseMenu.class, menu(ex));

        // 80 ticks make one piece, leaving one of the two plates in the input.
        ex.tick(80);
        ItemStack piece = sortir(ex, ou);
        assertEquals(Atelier.FOND_DE_CADRAN.get(), piece.m_41720_());
        assertEquals(1, piece.m_41613_());
        // The sheet has left the belt slot and is in use, with one piece already counted against
        // it.
        assertTrue(ponceuse.bande().getStackInSlot(0).m_41619_());
        assertEquals(PonceuseBlockEntity.PIECES_PAR_FEUILLE - 1, ponceuse.restant());
        assertEquals(1, ponceuse.entree().getStackInSlot(0).m_41613_());
    }

    @Test
    @DisplayName("38 — une feuille pour dix pièces, prise seulement quand une recette attend")
    void feuilles() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.PONCEUSE_OBJET.get());
        PonceuseBlockEntity ponceuse = machine(ex, ou);
        verser(ex, ou, Direction.UP, new ItemStack(Atelier.PAPIER_DE_VERRE.get()));
        // A screw has no sanding recipe, so the sheet must stay in the belt and no energy is
        // drawn.
        verser(ex, ou, Direction.EAST, new ItemStack(Atelier.VIS.get()));
        courant(ex, ou, PonceuseBlockEntity.CAPACITE);
        ex.tick(10);
        assertEquals(1, ponceuse.bande().getStackInSlot(0).m_41613_());
        assertEquals(PonceuseBlockEntity.CAPACITE, courantStocke(ex, ou));

        tuyau(ex, ou, Direction.EAST).extractItem(0, 64, false);
        verser(ex, ou, Direction.EAST, new ItemStack(Atelier.PLAQUE_DE_FER.get(), 12));
        // Eleven cycles run on twelve plates, but one sheet only covers ten pieces. The eleventh
        // cycle therefore stalls with two plates left, restant() at 0 and the running state off.
        for (int i = 0; i < 11; i++) {
            courant(ex, ou, PonceuseBlockEntity.CAPACITE);
            ex.tick(80);
        }
        assertEquals(10, tuyau(ex, ou, Direction.DOWN).getStackInSlot(0).m_41613_());
        assertEquals(2, ponceuse.entree().getStackInSlot(0).m_41613_());
        assertEquals(0, ponceuse.restant());
        assertFalse(ex.monde().m_8055_(ou).m_61143_(PonceuseBlock.EN_MARCHE));

        // A fresh sheet lets the pending plate finish: eleven pieces below, and the new sheet's
        // count down by one.
        verser(ex, ou, Direction.UP, new ItemStack(Atelier.PAPIER_DE_VERRE.get()));
        ex.tick(80);
        assertEquals(11, tuyau(ex, ou, Direction.DOWN).getStackInSlot(0).m_41613_());
        assertEquals(PonceuseBlockEntity.PIECES_PAR_FEUILLE - 1, ponceuse.restant());
    }
}
