/*
 * Drives the tyre-fitting machine through the shared PosteDEssai helpers. A machine is placed,
 * powered, filled through its west item handler and given a recipe through its menu button, then
 * ticked. Results are read back through its bottom handler, its blocage() reason and its energy
 * store. The first test checks one full cycle and its energy cost. The second walks the blocking
 * reasons in the order the machine reports them: no recipe chosen, wrong tyre, not enough power,
 * then an occupied output.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.MontePneuBlockEntity;
import com.pelvomex.menu.MontePneuMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class MontePneuTest {

    /** Jante et pneu posés par un tuyau de côté, chacun dans sa case. */
    private static void garnir(Exemple ex, BlockPos ou, ItemStack jante, ItemStack pneu) {
        // Both slots are reached through the west face, and each insertion must be accepted whole,
        // so a slot that refuses the item fails here rather than later in the test.
        IItemHandler cases = tuyau(ex, ou, Direction.WEST);
        assertTrue(cases.insertItem(MontePneuBlockEntity.CASE_JANTE, jante, false).m_41619_());
        assertTrue(cases.insertItem(MontePneuBlockEntity.CASE_PNEU, pneu, false).m_41619_());
    }

    @Test
    @DisplayName("40 — le monte-pneu monte le pneu sur la jante ; la roue sort avec 2 ou 3 balourds")
    void montePneu() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.MONTE_PNEU_OBJET.get());
        // Placing the machine also sets a shell block two above the anchor; checking it catches a
        // failed multi-block placement before the menu is opened.
        assertTrue(ex.monde().m_8055_(ou.m_6630_(2)).m_60713_(Atelier.COQUILLE.get()));
        courant(ex, ou, MontePneuBlockEntity.CAPACITE);
        garnir(ex, ou, new ItemStack(Atelier.JANTE.get()), new ItemStack(Atelier.PNEU.get()));
        cliquerAvec(ex, ou.m_7494_(), ItemStack.f_41583_);
        assertInstanceOf(MontePneuMenu.class, menu(ex));
        bouton(ex, 0); // montage_pneu/jante_et_pneu

        // 200 ticks at 40 FE per tick is the cost asserted at the end, CAPACITE minus 8000.
        ex.tick(200);
        ItemStack roue = sortir(ex, ou);
        assertEquals(Atelier.JANTE.get(), roue.m_41720_());
        // The unbalance component is a bit mask whose set bits count the weights; for example
        // 0b101 gives 2.
        int balourds = Integer.bitCount(Composants.getOrDefault(roue, Atelier.DESEQUILIBRE.get(), 0));
        assertTrue(balourds == 2 || balourds == 3, "balourds : " + balourds);
        assertTrue(tuyau(ex, ou, Direction.WEST).getStackInSlot(MontePneuBlockEntity.CASE_PNEU).m_41619_());
        assertEquals(MontePneuBlockEntity.CAPACITE - 200 * 40, courantStocke(ex, ou));
    }

    @Test
    @DisplayName("40 — sans choix, mauvais pneu, courant coupé, sortie occupée même par une roue")
    void montePneuBloque() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.MONTE_PNEU_OBJET.get());
        MontePneuBlockEntity machine = machine(ex, ou);
        garnir(ex, ou, new ItemStack(Atelier.JANTE.get()), new ItemStack(Atelier.JANTE.get()));
        // Only 4000 FE is stored, 100 ticks' worth at 40 FE, so the later cycle runs out of power
        // part way.
        courant(ex, ou, 100 * 40);
        ex.tick(5);
        assertEquals("choix", machine.blocage());
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        bouton(ex, 0);
        ex.tick(5);
        // A second rim in the tyre slot is rejected as a tyre, and the stored 4000 FE is
        // untouched, so a blocked machine draws nothing.
        assertEquals("pneu", machine.blocage());
        assertEquals(100 * 40, courantStocke(ex, ou));

        tuyau(ex, ou, Direction.WEST).extractItem(MontePneuBlockEntity.CASE_PNEU, 1, false);
        tuyau(ex, ou, Direction.WEST).insertItem(MontePneuBlockEntity.CASE_PNEU, new ItemStack(Atelier.PNEU.get()), false);
        // 150 ticks exceed the 100 the stored energy pays for, so progress stops at 100 and the
        // reason becomes "courant".
        ex.tick(150);
        assertEquals("courant", machine.blocage());
        assertEquals(100, machine.jauges().m_6413_(0));
        // Refilling to capacity lets the cycle finish; the wheel is left in the bottom slot
        // instead of being pulled out.
        courant(ex, ou, MontePneuBlockEntity.CAPACITE);
        ex.tick(100);
        assertFalse(tuyau(ex, ou, Direction.DOWN).getStackInSlot(0).m_41619_());

        garnir(ex, ou, new ItemStack(Atelier.JANTE.get()), new ItemStack(Atelier.PNEU.get()));
        ex.tick(5);
        // With a wheel still waiting in the output, the new rim and tyre cannot start: the reason
        // is "sortie" and gauge 0 stays at zero.
        assertEquals("sortie", machine.blocage());
        assertEquals(0, machine.jauges().m_6413_(0));
    }
}
