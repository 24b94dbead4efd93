/*
 * Tests the workbench screen. ouvrir places the bench and opens EtabliMenu, and the helpers drive
 * that menu directly by setting the cursor stack and clicking slot indices. Slot 0 is the result,
 * grid cells sit at 1 + index for COTE × COTE cells, and CASE_OUTIL holds the tool. Assembly tests
 * check the REDUCTEUR pattern, tool wear and shift-clicks. Disassembly tests press DEMONTER and
 * read back which pieces land in which grid cells.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.carburant.Carburants;
import com.pelvomex.menu.EtabliMenu;

import java.util.ArrayList;
import java.util.List;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class EtabliTest {

    /** Le motif du réducteur (recipes/assemblage/reducteur.json). */
    private static final String[] REDUCTEUR = { "PPP", "EME", "PPP" };

    /**
     * An empty-hand click on the placed bench must open an EtabliMenu, which the other helpers
     * then act on.
     */
    private static BlockPos ouvrir(Exemple ex) {
        BlockPos ou = poser(ex, Atelier.ETABLI_OBJET.get());
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertInstanceOf(EtabliMenu.class, menu(ex));
        return ou;
    }

    /** Pose la pile dans la case du panneau, comme un clic avec la pile au curseur ; rend ce qui reste au curseur. */
    private static ItemStack deposer(Exemple ex, int quelle, ItemStack pile) {
        // The cursor is cleared after reading the rest, so the next deposit or click starts empty.
        // The returned rest shows what a slot refused.
        menu(ex).m_142503_(pile);
        menu(ex).m_150399_(quelle, 0, ClickType.PICKUP, ex.joueur());
        ItemStack reste = menu(ex).m_142621_();
        menu(ex).m_142503_(ItemStack.f_41583_);
        return reste;
    }

    /** Garnit la grille du motif, décalé d'une case vers le bas et la droite. */
    private static void garnir(Exemple ex, String[] motif, int combien) {
        // A pattern cell at (rangee, col) goes to menu slot 1 + (col + 1) + (rangee + 1) × COTE,
        // one row down and one column right. For example, row 0, col 0 lands in slot 2 + COTE.
        for (int rangee = 0; rangee < motif.length; rangee++) {
            for (int col = 0; col < motif[rangee].length(); col++) {
                Item piece = switch (motif[rangee].charAt(col)) {
                    case 'P' -> Atelier.PLAQUE_DE_FER.get();
                    case 'E' -> Atelier.ENGRENAGE.get();
                    case 'M' -> Atelier.MOTEUR.get();
                    // Any character other than P, E or M leaves that cell empty.
                    default -> null;
                };
                if (piece != null) deposer(ex, 1 + (col + 1) + (rangee + 1) * EtabliMenu.COTE, new ItemStack(piece, combien));
            }
        }
    }

    private static ItemStack resultat(Exemple ex) {
        // Menu slot 0 is the result. The grid starts at menu slot 1, which is why grille adds 1 to
        // its index.
        return menu(ex).m_38853_(0).m_7993_();
    }

    private static ItemStack grille(Exemple ex, int quelle) {
        return menu(ex).m_38853_(1 + quelle).m_7993_();
    }

    /**
     * marteau(0) gives usure 0. In the outil test, m_41776_() − 2 leaves room for exactly one
     * craft.
     */
    private static ItemStack marteau(int usure) {
        ItemStack marteau = new ItemStack(Atelier.MARTEAU.get());
        marteau.m_41721_(usure);
        return marteau;
    }

    @Test
    @DisplayName("27 — l'établi assemble un réducteur : au clic ou au maj-clic, chaque case perd une pièce, le marteau s'use de 2 ; il s'allume écran ouvert")
    void assemblage() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = ouvrir(ex);
        // EN_MARCHE is true while the screen is open and reads false after the player's m_6915_
        // call further down.
        assertTrue(ex.monde().m_8055_(ou).m_61143_(EtabliBlock.EN_MARCHE));
        deposer(ex, EtabliMenu.CASE_OUTIL, marteau(0));
        garnir(ex, REDUCTEUR, 2);
        assertEquals(Atelier.REDUCTEUR.get(), resultat(ex).m_41720_());

        // A pickup click on slot 0 crafts once. Each grid cell drops from 2 to 1 and the hammer's
        // usure rises by 2. The result reappears because one piece per cell remains.
        menu(ex).m_150399_(0, 0, ClickType.PICKUP, ex.joueur());
        assertEquals(Atelier.REDUCTEUR.get(), menu(ex).m_142621_().m_41720_());
        assertEquals(1, grille(ex, 6).m_41613_());
        assertEquals(1, grille(ex, 12).m_41613_());
        assertEquals(2, menu(ex).m_38853_(EtabliMenu.CASE_OUTIL).m_7993_().m_41773_());
        assertEquals(Atelier.REDUCTEUR.get(), resultat(ex).m_41720_());
        // A shift-click on the result crafts the second reducer straight into the pockets,
        // emptying the grid cells and the result.
        menu(ex).m_150399_(0, 0, ClickType.QUICK_MOVE, ex.joueur());
        assertEquals(1, Poches.compter(ex, Atelier.REDUCTEUR.get()));
        assertTrue(grille(ex, 6).m_41619_());
        assertTrue(resultat(ex).m_41619_());

        ex.joueur().m_6915_();
        assertFalse(ex.monde().m_8055_(ou).m_61143_(EtabliBlock.EN_MARCHE));
        // Two crafts leave the hammer at usure 4 and two reducers in the pockets.
        assertEquals(4, Poches.premier(ex, Atelier.MARTEAU.get()).m_41773_());
        assertEquals(2, Poches.compter(ex, Atelier.REDUCTEUR.get()));
    }

    @Test
    @DisplayName("27 — sans le bon outil, ou avec une pièce de trop, rien ; la case d'outil refuse le reste ; l'outil au bout casse")
    void outil() {
        Exemple ex = Exemple.demarrer(false);
        ouvrir(ex);
        // With no tool the full pattern yields nothing. The tool slot hands back a PLAQUE_DE_FER
        // as a rest of 1, and a SCIE there still yields nothing.
        garnir(ex, REDUCTEUR, 1);
        assertTrue(resultat(ex).m_41619_());
        assertEquals(1, deposer(ex, EtabliMenu.CASE_OUTIL, new ItemStack(Atelier.PLAQUE_DE_FER.get())).m_41613_());
        deposer(ex, EtabliMenu.CASE_OUTIL, new ItemStack(Atelier.SCIE.get()));
        assertTrue(resultat(ex).m_41619_());

        // The saw is picked up and the cursor cleared. A hammer 2 short of its limit plus an extra
        // MOTEUR in slot 1 gives no result, and removing that piece brings the result back.
        menu(ex).m_150399_(EtabliMenu.CASE_OUTIL, 0, ClickType.PICKUP, ex.joueur());
        menu(ex).m_142503_(ItemStack.f_41583_);
        deposer(ex, EtabliMenu.CASE_OUTIL, marteau(marteau(0).m_41776_() - 2));
        deposer(ex, 1, new ItemStack(Atelier.MOTEUR.get()));
        assertTrue(resultat(ex).m_41619_());
        menu(ex).m_150399_(1, 0, ClickType.PICKUP, ex.joueur());
        menu(ex).m_142503_(ItemStack.f_41583_);

        // The single craft spends the hammer's last 2 points of usure, so the tool slot empties
        // along with the one-count grid cells.
        menu(ex).m_150399_(0, 0, ClickType.PICKUP, ex.joueur());
        assertEquals(Atelier.REDUCTEUR.get(), menu(ex).m_142621_().m_41720_());
        assertTrue(menu(ex).m_38853_(EtabliMenu.CASE_OUTIL).m_7993_().m_41619_());
        assertTrue(grille(ex, 6).m_41619_());
    }

    @Test
    @DisplayName("27 — grille pleine, le maj-clic d'une pile entamée de la barre la range dans les poches sans la doubler")
    void majClicGrillePleine() {
        Exemple ex = Exemple.demarrer(false);
        ouvrir(ex);
        // Every grid cell full of 64 plates leaves no room. glisser must then put all 10 screws in
        // the pockets, without doubling them, and leave the main hand empty.
        for (int i = 0; i < EtabliMenu.COTE * EtabliMenu.COTE; i++) deposer(ex, 1 + i, new ItemStack(Atelier.PLAQUE_DE_FER.get(), 64));
        glisser(ex, new ItemStack(Atelier.VIS.get(), 10));
        assertEquals(10, Poches.compter(ex, Atelier.VIS.get()));
        assertTrue(ex.joueur().m_21205_().m_41619_());
    }

    /** Les pièces que la grille tient, rangée par rangée. */
    private static List<Item> pieces(Exemple ex) {
        List<Item> liste = new ArrayList<>();
        // null marks an empty cell, so list positions match grid indexes.
        for (int i = 0; i < EtabliMenu.COTE * EtabliMenu.COTE; i++) liste.add(grille(ex, i).m_41619_() ? null : grille(ex, i).m_41720_());
        return liste;
    }

    private static Item piece(String nom) {
        // Relies on OBJETS_PIECES_MOTEUR following the order of PIECES_MOTEUR. An unknown name
        // gives index −1, and get(−1) throws.
        return Atelier.OBJETS_PIECES_MOTEUR.get(Atelier.PIECES_MOTEUR.indexOf(nom)).get();
    }

    private static ItemStack moteur(ItemLike quel, int usure) {
        ItemStack moteur = new ItemStack(quel);
        // A negative usure writes no tag at all. Otherwise the wear is stored as an int under
        // garage:usure_moteur.
        if (usure >= 0) moteur.m_41784_().m_128405_("garage:usure_moteur", usure);
        return moteur;
    }

    @Test
    @DisplayName("28 — le démontage rend les pièces du motif d'assemblage ; un moteur usé perd ses pièces d'usure")
    void demontage() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = ouvrir(ex);
        // Slot 17 is grid index 16. An engine with usure 0 turns into 11 pieces at the same cells
        // the assembly pattern uses.
        deposer(ex, 17, moteur(Carburants.MOTEUR_ESSENCE.get(), 0));
        assertTrue(bouton(ex, EtabliMenu.DEMONTER));
        List<Item> neuf = pieces(ex);
        assertEquals(piece("boite_a_air"), neuf.get(2));
        assertEquals(piece("piston_petit"), neuf.get(7));
        assertEquals(piece("bloc_moteur_250"), neuf.get(12));
        assertEquals(piece("durite"), neuf.get(20));
        assertEquals(11, neuf.stream().filter(p -> p != null).count());

        ex.joueur().m_6915_();
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        // An engine with usure 3 loses the pieces at cells 6, 7 and 20 and leaves 6 pieces in all,
        // calculateur among them.
        deposer(ex, 1, moteur(Carburants.MOTEUR_ESSENCE.get(), 3));
        assertTrue(bouton(ex, EtabliMenu.DEMONTER));
        List<Item> use = pieces(ex);
        assertNull(use.get(7));
        assertNull(use.get(6));
        assertNull(use.get(20));
        assertEquals(piece("calculateur"), use.get(22));
        assertEquals(6, use.stream().filter(p -> p != null).count());
    }

    @Test
    @DisplayName("28 — rien à démonter : deux objets, une pile de deux, un démontable sans recette, un objet hors de la balise")
    void demontageRefuse() {
        Exemple ex = Exemple.demarrer(false);
        ouvrir(ex);
        // An untagged engine beside a VIS is refused. After the VIS is removed, a second engine
        // stacks into slot 1 as a pile of two, which is refused too and stays whole.
        deposer(ex, 1, moteur(Carburants.MOTEUR_ESSENCE.get(), -1));
        deposer(ex, 2, new ItemStack(Atelier.VIS.get()));
        assertFalse(bouton(ex, EtabliMenu.DEMONTER));
        menu(ex).m_150399_(2, 0, ClickType.PICKUP, ex.joueur());
        menu(ex).m_142503_(ItemStack.f_41583_);
        deposer(ex, 1, moteur(Carburants.MOTEUR_ESSENCE.get(), -1));
        assertFalse(bouton(ex, EtabliMenu.DEMONTER));
        assertEquals(2, grille(ex, 0).m_41613_());

        // Each item in turn is alone in cell 0, and DEMONTER refuses it and leaves it in place,
        // covering the last two refusals of the display name.
        for (ItemLike seul : new ItemLike[] { Carburants.MOTEUR_DIESEL.get(), Atelier.REDUCTEUR.get() }) {
            menu(ex).m_150399_(1, 0, ClickType.PICKUP, ex.joueur());
            menu(ex).m_142503_(ItemStack.f_41583_);
            deposer(ex, 1, new ItemStack(seul));
            assertFalse(bouton(ex, EtabliMenu.DEMONTER));
            assertEquals(seul.m_5456_(), grille(ex, 0).m_41720_());
        }
    }
}
