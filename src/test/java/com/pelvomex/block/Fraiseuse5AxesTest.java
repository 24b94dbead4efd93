/*
 * Tests the five-axis mill, a machine spread over several cells. The centre helper places it,
 * opens its panel through the first of Fraiseuse5AxesBlock.autresCases and picks a recipe by
 * button rank. Raw blocks are then poured in from the north, and the tests read blocage, gauge 0
 * and the stored energy. Clicking the centre cell instead toggles PORTE, which stops the work.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.Fraiseuse5AxesBlockEntity;
import com.pelvomex.menu.Fraiseuse5AxesMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class Fraiseuse5AxesTest {

    /** La machine posée, son panneau ouvert par la colonne de gauche, l'usinage de ce rang choisi. */
    private static BlockPos centre(Exemple ex, int rang) {
        BlockPos ou = poser(ex, Atelier.FRAISEUSE5_OBJET.get());
        // Index 0 of autresCases is the left column. Clicking it opens the panel and leaves PORTE
        // false, unlike the centre click in porteEtBloc.
        BlockPos gauche = Fraiseuse5AxesBlock.autresCases(ou, ex.monde().m_8055_(ou))[0];
        cliquerAvec(ex, gauche, ItemStack.f_41583_);
        assertInstanceOf(Fraiseuse5AxesMenu.class, menu(ex));
        assertFalse(ex.monde().m_8055_(ou).m_61143_(Fraiseuse5AxesBlock.PORTE));
        bouton(ex, rang);
        return ou;
    }

    @Test
    @DisplayName("37 — la fraiseuse 5 axes usine un bloc brut d'acier en piston")
    void fraiseuse5Axes() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = centre(ex, 0); // usinage/piston_petit
        courant(ex, ou, Fraiseuse5AxesBlockEntity.CAPACITE);
        assertTrue(verser(ex, ou, Direction.NORTH, new ItemStack(Atelier.BRUT_PETIT.get())).m_41619_());
        ex.tick(300);
        ItemStack piece = sortir(ex, ou);
        assertEquals(Atelier.OBJETS_PIECES_MOTEUR.get(Atelier.PIECES_MOTEUR.indexOf("piston_petit")).get(), piece.m_41720_());
        assertEquals(1, piece.m_41613_());
        assertTrue(tuyau(ex, ou, Direction.NORTH).getStackInSlot(0).m_41619_());
        // The pass takes 300 ticks at 60 FE each, so 18000 is drawn from CAPACITE.
        assertEquals(Fraiseuse5AxesBlockEntity.CAPACITE - 300 * 60, courantStocke(ex, ou));
    }

    @Test
    @DisplayName("37 — porte ouverte, bloc d'un autre métal ou d'une autre taille, objet refusé")
    void porteEtBloc() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = centre(ex, 1); // usinage/vilebrequin_moyen : fer, taille 1
        Fraiseuse5AxesBlockEntity machine = machine(ex, ou);
        courant(ex, ou, Fraiseuse5AxesBlockEntity.CAPACITE);
        // A plain ingot is refused outright, while a raw block of the wrong kind is taken in and
        // then blocks the machine with "mauvais_bloc".
        assertFalse(verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42416_)).m_41619_());
        verser(ex, ou, Direction.NORTH, new ItemStack(Atelier.BRUT_MOYEN.get()));
        ex.tick(5);
        assertEquals("mauvais_bloc", machine.blocage());
        // Emptying slot 0 removes the wrong block so the right one can take its place.
        tuyau(ex, ou, Direction.NORTH).extractItem(0, 1, false);
        verser(ex, ou, Direction.NORTH, new ItemStack(Atelier.blocBrut(Metal.FER, 1).get()));

        cliquerAvec(ex, ou, ItemStack.f_41583_); // hors de la colonne de gauche : la porte
        assertTrue(ex.monde().m_8055_(ou).m_61143_(Fraiseuse5AxesBlock.PORTE));
        ex.tick(10);
        assertEquals("porte", machine.blocage());
        // No energy is drawn while the door is open: the store is still full after 10 ticks.
        assertEquals(Fraiseuse5AxesBlockEntity.CAPACITE, courantStocke(ex, ou));
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        ex.tick(10);
        assertNull(machine.blocage());
        // Ten ticks after the door shuts, progress reads 10, one step per tick.
        assertEquals(10, machine.jauges().m_6413_(0));
    }

    @Test
    @DisplayName("37 — courant coupé : l'avancement attend ; sortie occupée par une autre pièce")
    void courantEtSortie() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = centre(ex, 0);
        Fraiseuse5AxesBlockEntity machine = machine(ex, ou);
        verser(ex, ou, Direction.NORTH, new ItemStack(Atelier.BRUT_PETIT.get()));
        // With energy for 100 ticks, progress is held at 100 after 150 ticks, with blocage
        // "courant" and EN_MARCHE off.
        courant(ex, ou, 100 * 60);
        ex.tick(150);
        assertEquals(100, machine.jauges().m_6413_(0));
        assertEquals("courant", machine.blocage());
        assertFalse(ex.monde().m_8055_(ou).m_61143_(Fraiseuse5AxesBlock.EN_MARCHE));
        courant(ex, ou, 300 * 60);
        // Another 300 ticks' worth of energy lets the last 200 steps finish, and the piston then
        // sits in the DOWN output.
        ex.tick(200);
        assertFalse(tuyau(ex, ou, Direction.DOWN).getStackInSlot(0).m_41619_());

        bouton(ex, 1);
        verser(ex, ou, Direction.NORTH, new ItemStack(Atelier.blocBrut(Metal.FER, 1).get()));
        ex.tick(5);
        // With the piston still in the output, switching to rank 1 blocks the new recipe with
        // "sortie" before any progress is made.
        assertEquals("sortie", machine.blocage());
        assertEquals(0, machine.jauges().m_6413_(0));
    }
}
