/*
 * Checks the shell blocks that multi-block machines set around their anchor. Placing a rolling
 * mill or a filling machine creates COQUILLE blocks whose entity records the anchor. Clicks, item
 * insertion, energy and breaking applied on a shell then act on the anchor's machine. Other tests
 * cover drops: a lone shell, a laminoir without its loot table, and three machines broken with or
 * without Items.f_42385_ in hand. The last test checks that one occupied cell blocks the whole
 * placement.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CoquilleBlockEntity;
import com.pelvomex.block.entity.LaminoirBlockEntity;
import com.pelvomex.electricite.Gestes;
import com.pelvomex.gaz.bouteille.Bouteilles;
import com.pelvomex.gaz.groupe.Groupe;
import com.pelvomex.gaz.bouteille.RemplisseuseBlockEntity;
import com.pelvomex.menu.LaminoirMenu;

import exemple.Exemple;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class CoquilleTest {

    @Test
    @DisplayName("4 — les coquilles du laminoir relaient clics, objets, tuyaux et courant à l'ancre ; en casser une casse la machine")
    void coquilles() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.LAMINOIR_OBJET.get());
        // autresCases lists the shell positions for this anchor and state. The test uses the first
        // entry as a corner and the last as the top.
        BlockPos[] cases = LaminoirBlock.autresCases(ou, ex.monde().m_8055_(ou));
        for (BlockPos c : cases) {
            assertTrue(ex.monde().m_8055_(c).m_60713_(Atelier.COQUILLE.get()));
            assertEquals(ou, ((CoquilleBlockEntity) machine(ex, c)).ancrage());
        }
        LaminoirBlockEntity laminoir = machine(ex, ou);
        BlockPos coin = cases[0], haut = cases[cases.length - 1];

        // Clicking the corner with ROULEAUX_A_PLAQUES changes the anchor's ROULEAUX property, so
        // item clicks on a shell reach the anchor.
        cliquerAvec(ex, coin, new ItemStack(Atelier.ROULEAUX_A_PLAQUES.get()));
        assertEquals(Rouleaux.PLAQUES, ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.ROULEAUX));
        cliquerAvec(ex, haut, ItemStack.f_41583_);
        assertInstanceOf(LaminoirMenu.class, menu(ex));
        // Three items poured from the west into the corner land in slot 0 of the mill's input. 500
        // energy given to the top shell shows up in the anchor's storage.
        verser(ex, coin, Direction.WEST, new ItemStack(Items.f_42416_, 3));
        assertEquals(3, laminoir.entree().getStackInSlot(0).m_41613_());
        courant(ex, haut, 500);
        assertEquals(500, laminoir.courant().getEnergyStored());

        // Breaking one shell clears the anchor and every shell. It drops both the 3 inserted items
        // and exactly one laminoir item.
        Gestes.casser(ex, coin);
        assertTrue(ex.monde().m_8055_(ou).m_60795_());
        for (BlockPos c : cases) assertTrue(ex.monde().m_8055_(c).m_60795_());
        assertEquals(3, Poches.parTerre(ex, Items.f_42416_));
        assertEquals(1, Poches.parTerre(ex, Atelier.LAMINOIR_OBJET.get()));
    }

    @Test
    @DisplayName("4 — une coquille seule ne rend rien ; sans sa table de butin, le laminoir non plus")
    void sansButin() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos seule = new BlockPos(-4, 1, 0);
        // A shell set directly has no machine behind it, and breaking it leaves no ItemEntity in
        // the box around it.
        ex.monde().m_7731_(seule, Atelier.COQUILLE.get().m_49966_(), 3);
        Gestes.casser(ex, seule);
        assertTrue(ex.monde().m_45976_(ItemEntity.class, new AABB(seule).m_82400_(2)).isEmpty());

        // Removing the blocks/laminoir table before placing shows that the machine's drop comes
        // from that table. Breaking through a shell still clears the anchor but drops no laminoir
        // item.
        ex.serveur().m_278653_().tables().remove(new ResourceLocation(Atelier.MODID, "blocks/laminoir"));
        BlockPos ou = poser(ex, Atelier.LAMINOIR_OBJET.get());
        Gestes.casser(ex, LaminoirBlock.autresCases(ou, ex.monde().m_8055_(ou))[0]);
        assertTrue(ex.monde().m_8055_(ou).m_60795_());
        assertEquals(0, Poches.parTerre(ex, Atelier.LAMINOIR_OBJET.get()));
    }

    @Test
    @DisplayName("4 — une pioche de fer récolte le laminoir, la batterie et le groupe électrogène à leur bloc ; à main nue, rien")
    void piocheDeFer() {
        Exemple ex = Exemple.demarrer(false);
        // Each machine is placed and broken twice, first with an empty hand and then holding
        // Items.f_42385_. ramasser must find one item only in the second case.
        for (Item objet : List.of(Atelier.LAMINOIR_OBJET.get(), Atelier.BATTERIE_OBJET.get(), Groupe.GROUPE_OBJET.get())) {
            for (boolean pioche : new boolean[] {false, true}) {
                BlockPos ou = poser(ex, objet);
                ex.joueur().m_21008_(InteractionHand.MAIN_HAND, pioche ? new ItemStack(Items.f_42385_) : ItemStack.f_41583_);
                Gestes.casser(ex, ou);
                assertTrue(ex.monde().m_8055_(ou).m_60795_());
                assertEquals(pioche ? 1 : 0, Gestes.ramasser(ex, ou, objet).size(), objet + (pioche ? " à la pioche" : " à main nue"));
            }
        }
    }

    @Test
    @DisplayName("4 — un BlocMulticase (la remplisseuse) : ses coquilles relaient objet et clic ; la casser par une coquille déverse sa bouteille")
    void blocMulticase() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Bouteilles.REMPLISSEUSE_OBJET.get());
        // The filling machine's block is cast to BlocMulticase to call autresCases on it directly,
        // which must give exactly 3 shells.
        BlocMulticase bloc = (BlocMulticase) ex.monde().m_8055_(ou).m_60734_();
        BlockPos[] cases = bloc.autresCases(ou, ex.monde().m_8055_(ou));
        assertEquals(3, cases.length);
        for (BlockPos c : cases) assertEquals(ou, ((CoquilleBlockEntity) machine(ex, c)).ancrage());
        RemplisseuseBlockEntity remplisseuse = machine(ex, ou);

        // A bottle put in through shell 2 and taken out by an empty-hand click on shell 1 ends in
        // the pockets, so different shells relay both kinds of click.
        cliquerAvec(ex, cases[2], new ItemStack(Bouteilles.BOUTEILLE_OBJET.get()));
        assertFalse(remplisseuse.bouteille().m_41619_());
        cliquerAvec(ex, cases[1], ItemStack.f_41583_);
        assertTrue(remplisseuse.bouteille().m_41619_());
        assertEquals(1, Poches.compter(ex, Bouteilles.BOUTEILLE_OBJET.get()));

        // A bottle left inside when shell 0 is removed falls as exactly one item, and the anchor
        // and all shells become air.
        cliquerAvec(ex, cases[0], new ItemStack(Bouteilles.BOUTEILLE_OBJET.get()));
        ex.monde().m_46961_(cases[0], true);
        assertTrue(ex.monde().m_8055_(ou).m_60795_());
        for (BlockPos c : cases) assertTrue(ex.monde().m_8055_(c).m_60795_());
        assertEquals(1, Poches.parTerre(ex, Bouteilles.BOUTEILLE_OBJET.get()));
    }

    @Test
    @DisplayName("4 — une case occupée refuse la pose entière")
    void poseRefusee() {
        Exemple ex = Exemple.demarrer(false);
        // The anchor is 4 along x from the player's m_20183_ position. The block set at +1 y and
        // +1 z from it occupies a cell the laminoir needs.
        BlockPos ou = ex.joueur().m_20183_().m_7918_(4, 0, 0);
        ex.monde().m_7731_(ou.m_7918_(0, 1, 1), Blocks.f_50069_.m_49966_(), 3);
        // poser still returns the intended anchor, yet neither the anchor nor the cell at x − 1 is
        // filled.
        assertEquals(ou, poser(ex, Atelier.LAMINOIR_OBJET.get()));
        assertTrue(ex.monde().m_8055_(ou).m_60795_());
        assertTrue(ex.monde().m_8055_(ou.m_7918_(-1, 0, 0)).m_60795_());
    }
}
