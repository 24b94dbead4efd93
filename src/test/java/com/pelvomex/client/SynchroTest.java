/*
 * Each test places a machine with Poste.poser, opens its panel with a server-side click, then
 * builds the client menu and screen with Poste.ecran, so the client player's open menu is the one
 * read. Energy and items go in through the block's capabilities, as a cable or pipe would push
 * them. After each ex.tick, the test compares the client menu's values with the numbers it fed in
 * or with the server block entity.
 */
package com.pelvomex.client;

import static com.pelvomex.client.Poste.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.LaminoirBlockEntity;
import com.pelvomex.menu.BatterieMenu;
import com.pelvomex.menu.LaminoirMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

/** Les écrans ouverts chez le client lisent ce que le serveur tient, reçu à chaque tick de l'exemple comme le jeu synchronise un panneau. */
class SynchroTest {

    @Test
    @DisplayName("24, 88 — l'écran du laminoir montre le courant, l'avancement, l'usure et les cases que tient le serveur")
    void laminoir() {
        Exemple ex = Exemple.demarrer(true);
        BlockPos ou = poser(ex, Atelier.LAMINOIR_OBJET.get(), 0, 0);
        ItemStack uses = new ItemStack(Atelier.ROULEAUX_A_PLAQUES.get());
        // Damage 5 is set so the panel can report it; one finished job adds 1, so it later reads
        // 6.
        uses.m_41721_(5);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, uses);
        // Two clicks are made. The rollers must end up mounted, since their damage is read back
        // from the panel. A panel must also be open after the second click, because cliquer closes
        // any open panel first and ecran asserts that one is open.
        cliquer(ex, ou);
        cliquer(ex, ou);
        ecran(ex);
        LaminoirMenu panneau = assertInstanceOf(LaminoirMenu.class, ex.joueurClient().f_36096_);
        LaminoirBlockEntity laminoir = machine(ex, ou);

        // The energy arrives in two pushes, 1234 then 4444, so each tick's sync is checked against
        // a new value, ending at 5678.
        courant(ex, ou, 1234);
        ex.tick(1);
        assertEquals(1234, panneau.courantStocke());
        courant(ex, ou, 5678 - 1234);
        ex.tick(1);
        assertEquals(5678, panneau.courantStocke());
        assertEquals(LaminoirBlockEntity.CAPACITE, panneau.courantMaximum());
        assertEquals(5, panneau.rouleauxMontes().m_41773_());

        verser(ex, ou, Direction.EAST, 0, new ItemStack(Items.f_42416_, 2));
        // After 10 ticks the progress is 0.1, so one job takes 100 ticks, and FE_PAR_TICK is drawn
        // on each of them.
        ex.tick(10);
        assertEquals(0.1f, panneau.avancement());
        assertEquals(5678 - 10 * LaminoirBlockEntity.FE_PAR_TICK, panneau.courantStocke());
        // 90 more ticks finish the first job. One of the two inputs is left in slot 0, a plate
        // sits in slot 1, and the rollers go from 5 to 6 damage.
        ex.tick(90);
        assertEquals(6, panneau.rouleauxMontes().m_41773_());
        assertEquals(laminoir.courant().getEnergyStored(), panneau.courantStocke());
        assertEquals(1, panneau.m_38853_(0).m_7993_().m_41613_());
        assertEquals(Atelier.PLAQUE_DE_FER.get(), panneau.m_38853_(1).m_7993_().m_41720_());
    }

    @Test
    @DisplayName("18, 88 — l'écran de la batterie montre son stock et ses débits au-delà d'un short : de 395 000 à 359 000 FE, 36 000 FE reçus")
    void batterie() {
        Exemple ex = Exemple.demarrer(true);
        BlockPos ou = poser(ex, Atelier.BATTERIE_OBJET.get(), 0, 0);
        cliquer(ex, ou);
        ecran(ex);
        BatterieMenu panneau = assertInstanceOf(BatterieMenu.class, ex.joueurClient().f_36096_);

        // All values here exceed 32767, the largest short, so a sync that cut them to 16 bits
        // would fail these checks.
        courant(ex, ou, 395_000);
        ex.tick(1);
        assertEquals(395_000, panneau.stocke());
        assertEquals(395_000, panneau.entre());
        // 72000 is drawn and 36000 pushed within the same tick: 395000 - 72000 + 36000 = 359000.
        // The entre and sorti values report only that tick's flows.
        Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, ou, Direction.NORTH).extractEnergy(72_000, false);
        courant(ex, ou, 36_000);
        ex.tick(1);
        assertEquals(359_000, panneau.stocke());
        assertEquals(36_000, panneau.entre());
        assertEquals(72_000, panneau.sorti());
        assertEquals(400_000, panneau.capacite());
    }
}
