/*
 * Drives a forge block end to end through the PosteDEssai helpers. Each test places one with the
 * forge helper and gives it energy, a mould and items through its pipe faces. It then moves the
 * world on with ex.tick and checks the output and the counters ForgeBlockEntity exposes: fer,
 * lave, eau, charbon, phase and blocage. The forge helper runs first in every test, because it
 * pours the lava, adds the water if asked and leaves the ForgeMenu open for glisser and bouton to
 * act on.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.ForgeBlockEntity;
import com.pelvomex.menu.ForgeMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class ForgeTest {

    /** Une forge posée, lave et eau versées au seau, le panneau ouvert. */
    private static BlockPos forge(Exemple ex, boolean eau) {
        BlockPos ou = poser(ex, Atelier.FORGE_OBJET.get());
        // After the lava click the held item must have changed to f_42446_, which shows the forge
        // took the bucket's contents; without that lava no cast could happen later.
        cliquerAvec(ex, ou, new ItemStack(Items.f_42448_));
        assertEquals(Items.f_42446_, ex.joueur().m_21205_().m_41720_());
        // With eau false the forge stays dry, which forgeBloquee needs to reach SANS_EAU and
        // vidange needs to drain without a cast ever starting.
        if (eau) cliquerAvec(ex, ou, new ItemStack(Items.f_42447_));
        // An empty-hand click opens the panel, and the mould slot that glisser fills belongs to
        // this menu.
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertInstanceOf(ForgeMenu.class, menu(ex));
        return ou;
    }

    @Test
    @DisplayName("35 — la forge fond quatre lingots de fer et les coule en acier au moule à lingots")
    void forge() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = forge(ex, true);
        ForgeBlockEntity forge = machine(ex, ou);
        // Filling the store to CAPACITE keeps SANS_COURANT out of this test.
        courant(ex, ou, ForgeBlockEntity.CAPACITE);
        glisser(ex, new ItemStack(Atelier.OBJETS_MOULES.get(ForgeBlockEntity.MOULE_LINGOTS).get()));
        // An empty remainder from verser means the north face took the whole stack.
        assertTrue(verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42416_, 4)).m_41619_());
        assertTrue(verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42413_, 4)).m_41619_());

        ex.tick(10);
        // Ten ticks in, the melt is running and m_60791_ on the block state reads 13; once the
        // cast is done it reads 0 again.
        assertEquals(13, ex.monde().m_8055_(ou).m_60791_());
        ex.tick(450);
        // 460 ticks in all cover melting and casting, and the four ingots with four coal come out
        // as four LINGOT_TRAITE.
        ItemStack lingots = sortir(ex, ou);
        assertEquals(Atelier.LINGOT_TRAITE.get(), lingots.m_41720_());
        assertEquals(4, lingots.m_41613_());
        assertTrue(forge.charbon().getStackInSlot(0).m_41619_());
        // The bucket gave 1000 of lava and the cast spent LAVE_PAR_COULEE of it, while the water
        // still reads EAU_MAX afterwards.
        assertEquals(1000 - ForgeBlockEntity.LAVE_PAR_COULEE, forge.lave());
        assertEquals(ForgeBlockEntity.EAU_MAX, forge.eau());
        assertEquals(0, forge.fer());
        assertEquals(0, ex.monde().m_8055_(ou).m_60791_());
    }

    @Test
    @DisplayName("35 — le petit moule à bloc coule un bloc brut d'acier d'un lingot et d'un charbon")
    void mouleABloc() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = forge(ex, true);
        courant(ex, ou, ForgeBlockEntity.CAPACITE);
        glisser(ex, new ItemStack(Atelier.OBJETS_MOULES.get(ForgeBlockEntity.MOULE_PETIT).get()));
        verser(ex, ou, Direction.EAST, new ItemStack(Items.f_42416_));
        verser(ex, ou, Direction.EAST, new ItemStack(Items.f_42413_));
        // 350 ticks, written as 30 + 320, are enough to melt one ingot and cast it in the small
        // mould with one coal.
        ex.tick(30 + 320);
        assertEquals(Atelier.BRUT_PETIT.get(), sortir(ex, ou).m_41720_());
        assertEquals(0, ((ForgeBlockEntity) machine(ex, ou)).fer());
    }

    @Test
    @DisplayName("36 — la vidange rend le bain en lingots puis en pépites, jamais pendant la fonte")
    void vidange() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = forge(ex, false);
        ForgeBlockEntity forge = machine(ex, ou);
        courant(ex, ou, ForgeBlockEntity.CAPACITE);
        verser(ex, ou, Direction.SOUTH, new ItemStack(Items.f_42417_));
        ex.tick(5);
        // The nuggets go in 5 ticks after the ingot, while it is still melting; the drain button
        // is accepted then but hands nothing back.
        verser(ex, ou, Direction.SOUTH, new ItemStack(Items.f_42587_, 2));
        assertTrue(bouton(ex, ForgeMenu.VIDANGE));
        assertTrue(sortir(ex, ou).m_41619_());

        ex.tick(60);
        // The 110 units are one ingot plus two nuggets, and the drains below show an ingot is
        // worth 90 and a nugget 10 (110 − 90 = 20 = 2 × 10).
        assertEquals(110, forge.fer());
        assertFalse(verser(ex, ou, Direction.SOUTH, new ItemStack(Items.f_42416_)).m_41619_()); // un bain d'or refuse le fer
        // A drain takes whole ingots first, so 110 becomes 20 and one ingot sits in the output.
        bouton(ex, ForgeMenu.VIDANGE);
        assertEquals(20, forge.fer());
        bouton(ex, ForgeMenu.VIDANGE); // les lingots encombrent la sortie : les pépites attendent
        assertEquals(20, forge.fer());
        ItemStack lingot = sortir(ex, ou);
        assertEquals(Items.f_42417_, lingot.m_41720_());
        assertEquals(1, lingot.m_41613_());
        // With the output emptied, the remaining 20 come out as two nuggets and the bath is empty.
        bouton(ex, ForgeMenu.VIDANGE);
        ItemStack pepites = sortir(ex, ou);
        assertEquals(Items.f_42587_, pepites.m_41720_());
        assertEquals(2, pepites.m_41613_());
        assertEquals(0, forge.fer());
    }

    @Test
    @DisplayName("35 — l'acier sans charbon coule en fer ; un tas entamé trop court bloque ; le choix tient toute la coulée")
    void acierSansCharbon() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = forge(ex, true);
        ForgeBlockEntity forge = machine(ex, ou);
        courant(ex, ou, ForgeBlockEntity.CAPACITE);
        glisser(ex, new ItemStack(Atelier.OBJETS_MOULES.get(ForgeBlockEntity.MOULE_LINGOTS).get()));
        verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42416_, 4));
        verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42413_, 2));

        // Four ingots melt to 360 units (4 × 90). Two coal are too few for four steel ingots, so
        // the forge waits with SANS_CHARBON instead of casting.
        ex.tick(125);
        assertEquals(360, forge.fer());
        assertEquals(ForgeBlockEntity.SANS_CHARBON, forge.blocage());
        assertEquals(ForgeBlockEntity.ATTENTE, forge.phase());
        // Slot 1 of the north pipe handler holds the coal. Taking both out leaves no short heap,
        // so on the next tick the cast starts as plain iron.
        assertEquals(2, tuyau(ex, ou, Direction.NORTH).extractItem(1, 64, false).m_41613_());
        ex.tick(1);
        assertEquals(ForgeBlockEntity.COULEE, forge.phase());
        // Coal added once COULEE has begun is not used: four iron ingots come out and the four
        // coal stay in the slot.
        verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42413_, 4));
        verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42417_)); // le bain vidé par la coulée ne change pas de métal avant la fin
        ex.tick(330);
        ItemStack lingots = sortir(ex, ou);
        assertEquals(Items.f_42416_, lingots.m_41720_());
        assertEquals(4, lingots.m_41613_());
        assertEquals(4, forge.charbon().getStackInSlot(0).m_41613_());
    }

    @Test
    @DisplayName("35 — sans eau pas de coulée ; le courant coupé met la coulée en pause ; sortie encombrée")
    void forgeBloquee() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = forge(ex, false);
        ForgeBlockEntity forge = machine(ex, ou);
        glisser(ex, new ItemStack(Atelier.OBJETS_MOULES.get(ForgeBlockEntity.MOULE_LINGOTS).get()));
        verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42416_, 4));
        // Energy for 170 ticks, written as 120 + 50, runs out partway through the cast once the
        // water arrives.
        courant(ex, ou, 120 * ForgeBlockEntity.FE_PAR_TICK + 50 * ForgeBlockEntity.FE_PAR_TICK);

        ex.tick(125);
        assertEquals(360, forge.fer());
        // Without water the melt still finishes at 360, but the cast cannot start.
        assertEquals(ForgeBlockEntity.SANS_EAU, forge.blocage());
        cliquerAvec(ex, ou, new ItemStack(Items.f_42447_));
        ex.tick(80);
        assertEquals(ForgeBlockEntity.COULEE, forge.phase());
        assertEquals(ForgeBlockEntity.SANS_COURANT, forge.blocage());
        // Gauge index 5 holds the cast progress. It stays the same over 20 unpowered ticks, so a
        // power cut pauses the cast instead of resetting it.
        int avance = forge.jauges().m_6413_(5);
        assertTrue(avance > 0 && avance < ForgeBlockEntity.DUREE_COULEE);
        ex.tick(20);
        assertEquals(avance, forge.jauges().m_6413_(5));

        courant(ex, ou, ForgeBlockEntity.CAPACITE);
        ex.tick(300);
        // The finished cast ends up in the DOWN output, and the iron is left there for the next
        // step.
        assertEquals(Items.f_42416_, tuyau(ex, ou, Direction.DOWN).getStackInSlot(0).m_41720_());
        verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42416_, 4));
        verser(ex, ou, Direction.NORTH, new ItemStack(Items.f_42413_, 4));
        // 125 ticks melt the second batch with its coal; the cast then has nowhere to go.
        ex.tick(125);
        assertEquals(ForgeBlockEntity.SORTIE_PLEINE, forge.blocage()); // l'acier ne va pas sur le fer
        assertEquals(ForgeBlockEntity.ATTENTE, forge.phase());
    }
}
