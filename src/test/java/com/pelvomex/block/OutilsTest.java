/*
 * Checks the hammer and saw, used by right clicks in the air with the material held in the off
 * hand. frapper waits out each tool's cooldown before the next use, so every counted strike is one
 * the game accepts. The strike count lives in the COUPS component of the held stack and goes back
 * to zero once a piece is made. combien sums the whole inventory to see what each finished piece
 * added.
 */
package com.pelvomex.block;

import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;
import com.pelvomex.item.MarteauItem;
import com.pelvomex.item.ScieItem;

import exemple.Exemple;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class OutilsTest {

    /** L'outil en main droite, la matière en main gauche. */
    private static void tenir(Exemple ex, ItemStack outil, ItemStack matiere) {
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, outil);
        ex.joueur().m_21008_(InteractionHand.OFF_HAND, matiere);
    }

    /** Des clics droits en l'air, chacun quand l'outil est revenu de son délai, comme le jeu les laisse passer. */
    private static void frapper(Exemple ex, int fois) {
        for (int i = 0; i < fois; i++) {
            // The tool is read again on each strike, since the held stack can change or break
            // between strikes.
            Item outil = ex.joueur().m_21205_().m_41720_();
            while (ex.joueur().m_36335_().m_41519_(outil)) ex.tick(1);
            ex.joueur().m_21205_().m_41682_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND);
        }
    }

    private static int combien(Exemple ex, Item objet) {
        int n = 0;
        // Walks every inventory slot, so stacks split across several slots are all counted.
        for (int i = 0; i < ex.joueur().m_150109_().m_6643_(); i++) {
            ItemStack pile = ex.joueur().m_150109_().m_8020_(i);
            if (pile.m_150930_(objet)) n += pile.m_41613_();
        }
        return n;
    }

    @Test
    @DisplayName("43 — cinq coups de marteau font une plaque d'un lingot de fer")
    void marteau() {
        Exemple ex = Exemple.demarrer(false);
        tenir(ex, new ItemStack(Atelier.MARTEAU.get()), new ItemStack(Items.f_42416_, 2));
        frapper(ex, 1);
        // The stack reference is kept so its count and wear can still be read after later strikes.
        ItemStack marteau = ex.joueur().m_21205_();
        // The hammer's cooldown lasts 8 ticks: it is still active after 7 and gone after one more.
        ex.tick(7);
        assertTrue(ex.joueur().m_36335_().m_41519_(Atelier.MARTEAU.get()));
        ex.tick(1);
        assertFalse(ex.joueur().m_36335_().m_41519_(Atelier.MARTEAU.get()));

        // After the first strike, COUPS - 2 more leave the count at COUPS - 1, one short of the
        // piece. There is no plate yet and both ingots are still in the off hand.
        frapper(ex, MarteauItem.COUPS - 2);
        assertEquals(MarteauItem.COUPS - 1, Composants.getOrDefault(marteau, Atelier.COUPS.get(), 0));
        assertEquals(2, ex.joueur().m_21206_().m_41613_());
        assertEquals(0, combien(ex, Atelier.PLAQUE_DE_FER.get()));
        // The last strike makes one plate and takes one ingot. It also resets the count to 0 and
        // leaves one point of wear per strike, COUPS in all.
        frapper(ex, 1);
        assertEquals(1, combien(ex, Atelier.PLAQUE_DE_FER.get()));
        assertEquals(1, ex.joueur().m_21206_().m_41613_());
        assertEquals(0, Composants.getOrDefault(marteau, Atelier.COUPS.get(), 0));
        assertEquals(MarteauItem.COUPS, marteau.m_41773_());
    }

    @Test
    @DisplayName("44 — huit traits de scie font quatre pieds de machine d'une enclume ébréchée")
    void scie() {
        Exemple ex = Exemple.demarrer(false);
        tenir(ex, new ItemStack(Atelier.SCIE.get()), new ItemStack(Items.f_42147_));
        // One stroke short of ScieItem.COUPS yields nothing. The final stroke turns the single
        // anvil into PIEDS_PAR_ENCLUME legs, empties the off hand and leaves COUPS wear on the
        // saw.
        frapper(ex, ScieItem.COUPS - 1);
        assertEquals(0, combien(ex, Atelier.PIED_DE_MACHINE.get()));
        frapper(ex, 1);
        assertEquals(ScieItem.PIEDS_PAR_ENCLUME, combien(ex, Atelier.PIED_DE_MACHINE.get()));
        assertTrue(ex.joueur().m_21206_().m_41619_());
        assertEquals(ScieItem.COUPS, ex.joueur().m_21205_().m_41773_());
    }

    @Test
    @DisplayName("43 — plaque d'acier en engrenage, tige de cuivre en deux câbles, matière inconnue sans effet, marteau usé qui casse")
    void ouvragesDuMarteau() {
        Exemple ex = Exemple.demarrer(false);
        tenir(ex, new ItemStack(Atelier.MARTEAU.get()), new ItemStack(Atelier.PLAQUE_D_ACIER.get()));
        frapper(ex, MarteauItem.COUPS);
        assertEquals(1, combien(ex, Atelier.ENGRENAGE_D_ACIER.get()));

        // Only the off-hand material changes; the hammer keeps the count that the finished gear
        // reset to zero.
        ex.joueur().m_21008_(InteractionHand.OFF_HAND, new ItemStack(Atelier.OBJETS_TIGES.get(Atelier.TIGES.indexOf("tige_de_cuivre")).get()));
        frapper(ex, MarteauItem.COUPS);
        assertEquals(MarteauItem.CABLES_PAR_TIGE, combien(ex, Atelier.CABLE_CUIVRE.get()));

        ex.joueur().m_21008_(InteractionHand.OFF_HAND, new ItemStack(Atelier.VIS.get()));
        // A material with no hammer recipe: the count stays 0, wear stays at two full cycles and
        // no cooldown starts.
        frapper(ex, 1);
        ItemStack marteau = ex.joueur().m_21205_();
        assertEquals(0, Composants.getOrDefault(marteau, Atelier.COUPS.get(), 0));
        assertEquals(2 * MarteauItem.COUPS, marteau.m_41773_());
        assertFalse(ex.joueur().m_36335_().m_41519_(Atelier.MARTEAU.get()));

        ex.joueur().m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42417_));
        // The hammer is brought one point short of its limit, so the next strike's wear breaks it
        // and leaves the main hand empty.
        marteau.m_41721_(marteau.m_41776_() - 1);
        frapper(ex, 1);
        assertTrue(ex.joueur().m_21205_().m_41619_());
    }
}
