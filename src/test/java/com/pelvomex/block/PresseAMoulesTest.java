/*
 * Checks the mould press. Sand is poured from the top and a steel plate from the south, a mould
 * recipe is chosen with button 0, and one rim is pulled from below. The ETAPE block state shows
 * the stage, read through etape, and jauges() slot 0 holds progress. The second test shows that
 * missing sand holds progress at zero, and that a power cut only switches the press off while
 * keeping its progress.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.PresseAMoulesBlockEntity;
import com.pelvomex.menu.PresseAMoulesMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class PresseAMoulesTest {

    private static int etape(Exemple ex, BlockPos ou) {
        return ex.monde().m_8055_(ou).m_61143_(PresseAMoulesBlock.ETAPE);
    }

    @Test
    @DisplayName("39 — la presse moule une jante du sable et d'une plaque, au moule choisi")
    void presseAMoules() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.PRESSE_A_MOULES_OBJET.get());
        courant(ex, ou, PresseAMoulesBlockEntity.CAPACITE);
        assertTrue(verser(ex, ou, Direction.UP, new ItemStack(Items.f_41830_, 2)).m_41619_());
        assertTrue(verser(ex, ou, Direction.SOUTH, new ItemStack(Atelier.PLAQUE_D_ACIER.get())).m_41619_());
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertInstanceOf(PresseAMoulesMenu.class, menu(ex));
        // One tick lets the block state settle at rest before a recipe is chosen.
        ex.tick(1);
        assertEquals(PresseAMoulesBlock.AU_REPOS, etape(ex, ou));

        bouton(ex, 0); // moulage/jante
        ex.tick(60);
        // Halfway through, the stage is at least clamping; the exact stage is left open.
        assertTrue(etape(ex, ou) >= PresseAMoulesBlock.SERRAGE);
        ex.tick(60);
        ItemStack jante = sortir(ex, ou);
        assertEquals(Atelier.JANTE.get(), jante.m_41720_());
        assertEquals(1, jante.m_41613_());
        // The one rim used both sand items, leaving the top slot empty.
        assertTrue(tuyau(ex, ou, Direction.UP).getStackInSlot(0).m_41619_());
        ex.tick(1);
        assertEquals(PresseAMoulesBlock.AU_REPOS, etape(ex, ou));
    }

    @Test
    @DisplayName("39 — sable en trop petite quantité, puis courant coupé : la presse s'éteint sans perdre son avancement")
    void presseBloquee() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.PRESSE_A_MOULES_OBJET.get());
        PresseAMoulesBlockEntity presse = machine(ex, ou);
        // One sand is not enough for the recipe, so after 10 ticks progress is 0 and the 50 ticks
        // of stored power are untouched.
        verser(ex, ou, Direction.UP, new ItemStack(Items.f_41830_));
        verser(ex, ou, Direction.SOUTH, new ItemStack(Atelier.PLAQUE_D_ACIER.get()));
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        bouton(ex, 0);
        courant(ex, ou, 50 * PresseAMoulesBlockEntity.FE_PAR_TICK);
        ex.tick(10);
        assertEquals(0, presse.jauges().m_6413_(0));
        assertEquals(50 * PresseAMoulesBlockEntity.FE_PAR_TICK, courantStocke(ex, ou));

        verser(ex, ou, Direction.UP, new ItemStack(Items.f_41830_));
        ex.tick(60);
        // The second sand starts the work. 60 ticks pass but only 50 ticks of power exist, so
        // progress stops at 50 and the stage is ETEINTE.
        assertEquals(50, presse.jauges().m_6413_(0));
        assertEquals(PresseAMoulesBlock.ETEINTE, etape(ex, ou));
        courant(ex, ou, PresseAMoulesBlockEntity.CAPACITE);
        // Once recharged, the press finishes within 70 ticks, which only works if the 50 steps of
        // progress were kept.
        ex.tick(70);
        assertEquals(Atelier.JANTE.get(), sortir(ex, ou).m_41720_());
    }
}
