/*
 * Tests the rolling mill. Rollers mounted by right-click choose the recipe, and input goes in
 * through the east face or the panel. Each 100-tick pass turns one input item into a product and
 * wears the rollers by one point. Work is paid either in energy per tick, with a restart reserve
 * after a cut, or by turns of a crank. The tests read progress from gauge 0, the EN_MARCHE and
 * ROULEAUX properties, and the stored energy.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.LaminoirBlockEntity;
import com.pelvomex.block.entity.MachineEnergy;
import com.pelvomex.menu.LaminoirMenu;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class LaminoirTest {

    /** Un laminoir posé, ses rouleaux montés et un lingot versé par le côté. */
    private static BlockPos monter(Exemple ex, ItemStack rouleaux, ItemStack matiere) {
        // The rollers are mounted before the material is poured; tests that need power add it
        // afterwards with courant.
        BlockPos ou = poser(ex, Atelier.LAMINOIR_OBJET.get());
        cliquerAvec(ex, ou, rouleaux);
        verser(ex, ou, Direction.EAST, matiere);
        return ou;
    }

    private static int avancement(LaminoirBlockEntity laminoir) {
        // Gauge 0 is the pass progress in ticks, out of 100 for a full pass.
        return laminoir.jauges().m_6413_(0);
    }

    @Test
    @DisplayName("24 — le laminoir lamine en 100 ticks au courant le lingot mis dans son écran ; l'écran montre l'avancement et l'usure")
    void laminoir() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.LAMINOIR_OBJET.get());
        LaminoirBlockEntity laminoir = machine(ex, ou);
        cliquerAvec(ex, ou, new ItemStack(Atelier.ROULEAUX_A_PLAQUES.get()));
        courant(ex, ou, LaminoirBlockEntity.CAPACITE);
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        LaminoirMenu panneau = (LaminoirMenu) menu(ex);
        // glisser puts the two ingots into the open panel's input, the same slot that entree()
        // reads.
        glisser(ex, new ItemStack(Items.f_42416_, 2));
        assertEquals(2, laminoir.entree().getStackInSlot(0).m_41613_());

        ex.tick(50);
        // Half of the 100-tick pass gives 0.5.
        assertEquals(0.5f, panneau.avancement());
        assertTrue(ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.EN_MARCHE));
        ex.tick(50);
        // One pass wears the mounted rollers by one point, uses one ingot and costs 100 ×
        // FE_PAR_TICK.
        assertEquals(1, panneau.rouleauxMontes().m_41773_());
        assertEquals(1, laminoir.entree().getStackInSlot(0).m_41613_());
        assertEquals(LaminoirBlockEntity.CAPACITE - 100 * LaminoirBlockEntity.FE_PAR_TICK, panneau.courantStocke());
        // A quick move on menu slot 1 sends the plate into the player's inventory.
        panneau.m_150399_(1, 0, ClickType.QUICK_MOVE, ex.joueur());
        assertEquals(1, Poches.compter(ex, Atelier.PLAQUE_DE_FER.get()));
    }

    @Test
    @DisplayName("25 — les rouleaux s'échangent avec leur usure, la manivelle se monte ; accroupi, on ôte la manivelle puis les rouleaux")
    void rouleauxEtManivelle() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.LAMINOIR_OBJET.get());
        LaminoirBlockEntity laminoir = machine(ex, ou);
        ItemStack plaques = new ItemStack(Atelier.ROULEAUX_A_PLAQUES.get());
        // Rollers worn by 5 keep that wear once mounted, and keep it again when swapped out.
        plaques.m_41721_(5);
        cliquerAvec(ex, ou, plaques);
        assertEquals(Rouleaux.PLAQUES, ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.ROULEAUX));
        assertEquals(5, laminoir.usure());
        assertTrue(ex.joueur().m_21205_().m_41619_());

        // Mounting other rollers on top swaps them: the old pair goes back to the player with its
        // wear, and the new pair starts at 0.
        cliquerAvec(ex, ou, new ItemStack(Atelier.ROULEAUX_A_FIL.get()));
        assertEquals(Rouleaux.GORGES, ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.ROULEAUX));
        assertEquals(0, laminoir.usure());
        assertEquals(5, Poches.premier(ex, Atelier.ROULEAUX_A_PLAQUES.get()).m_41773_());

        // Only one crank from the stack of two is used.
        cliquerAvec(ex, ou, new ItemStack(Atelier.MANIVELLE.get(), 2));
        assertTrue(ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.MANIVELLE));
        assertEquals(1, ex.joueur().m_21205_().m_41613_());

        // After m_20260_(true), which the display name calls crouching, empty-hand clicks take off
        // the crank first and then the rollers. Only once both are gone does the click open the
        // panel.
        ex.joueur().m_20260_(true);
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertFalse(ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.MANIVELLE));
        assertEquals(Rouleaux.GORGES, ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.ROULEAUX));
        assertEquals(1, Poches.compter(ex, Atelier.MANIVELLE.get()));
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertEquals(Rouleaux.AUCUN, ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.ROULEAUX));
        assertEquals(1, Poches.compter(ex, Atelier.ROULEAUX_A_FIL.get()));
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertInstanceOf(LaminoirMenu.class, menu(ex));
    }

    @Test
    @DisplayName("26 — la manivelle donne 10 ticks de travail par tour, 20 au plus, sans courant")
    void manivelle() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = monter(ex, new ItemStack(Atelier.ROULEAUX_A_PLAQUES.get()), new ItemStack(Items.f_42416_));
        LaminoirBlockEntity laminoir = machine(ex, ou);
        cliquerAvec(ex, ou, new ItemStack(Atelier.MANIVELLE.get()));
        BlockPos manivelle = LaminoirBlock.caseDeLaManivelle(ou, ex.monde().m_8055_(ou));

        // Three turns at 10 each would make 30, but the stored turns are capped at MANUEL_MAXIMUM.
        for (int tour = 0; tour < 3; tour++) cliquerAvec(ex, manivelle, ItemStack.f_41583_);
        assertEquals(LaminoirBlockEntity.MANUEL_MAXIMUM, laminoir.manuel());
        ex.tick(30);
        // The 20 manual ticks become 20 of progress and are used up, and EN_MARCHE stays off
        // during crank work.
        assertEquals(20, avancement(laminoir));
        assertEquals(0, laminoir.manuel());
        assertFalse(ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.EN_MARCHE));
    }

    @Test
    @DisplayName("24 — courant coupé en pleine passe : l'avancement attend, et ne repart qu'avec 40 ticks de réserve")
    void courantCoupe() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = monter(ex, new ItemStack(Atelier.ROULEAUX_A_PLAQUES.get()), new ItemStack(Items.f_42416_));
        LaminoirBlockEntity laminoir = machine(ex, ou);
        int parTick = LaminoirBlockEntity.FE_PAR_TICK;
        // Energy for 50 ticks stops the pass at 50 of 100.
        courant(ex, ou, 50 * parTick);
        ex.tick(60);
        assertEquals(50, avancement(laminoir));
        assertFalse(ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.EN_MARCHE));

        // A reserve of 39 ticks is below the 40 needed, so nothing moves and nothing is drawn.
        // Adding 11 brings it to 50, and the remaining 50 ticks finish the plate.
        courant(ex, ou, 39 * parTick);
        ex.tick(5);
        assertEquals(50, avancement(laminoir));
        assertEquals(39 * parTick, courantStocke(ex, ou));
        courant(ex, ou, 11 * parTick);
        ex.tick(50);
        assertEquals(Atelier.PLAQUE_DE_FER.get(), sortir(ex, ou).m_41720_());
    }

    @Test
    @DisplayName("24 — sortie pleine ou tenue par un autre objet : la machine s'arrête sans rien consommer")
    void sortiePleine() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = monter(ex, new ItemStack(Atelier.ROULEAUX_A_PLAQUES.get()), new ItemStack(Items.f_42416_));
        LaminoirBlockEntity laminoir = machine(ex, ou);
        courant(ex, ou, LaminoirBlockEntity.CAPACITE);
        // A full output stack of plates stops the mill before any energy is drawn.
        laminoir.sortie().setStackInSlot(0, new ItemStack(Atelier.PLAQUE_DE_FER.get(), 64));
        ex.tick(120);
        assertEquals(0, avancement(laminoir));
        assertEquals(LaminoirBlockEntity.CAPACITE, courantStocke(ex, ou));

        // A different item in the output also blocks it, so the ingot stays in the input.
        laminoir.sortie().setStackInSlot(0, new ItemStack(Atelier.OBJETS_TIGES.get(2).get()));
        ex.tick(120);
        assertEquals(1, laminoir.entree().getStackInSlot(0).m_41613_());

        sortir(ex, ou);
        // 63 plates leave room for exactly one more, so the pass runs and the stack reaches 64.
        laminoir.sortie().setStackInSlot(0, new ItemStack(Atelier.PLAQUE_DE_FER.get(), 63));
        ex.tick(100);
        assertEquals(64, tuyau(ex, ou, Direction.DOWN).getStackInSlot(0).m_41613_());
    }

    @Test
    @DisplayName("24 — la recette suit les rouleaux montés ; des rouleaux usés au bout cassent à la passe")
    void rouleaux() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = monter(ex, new ItemStack(Atelier.ROULEAUX_A_FIL.get()), new ItemStack(Items.f_42416_));
        LaminoirBlockEntity laminoir = machine(ex, ou);
        courant(ex, ou, LaminoirBlockEntity.CAPACITE);
        // Wire rollers have no recipe for this ingot, so progress stays at 0.
        ex.tick(10);
        assertEquals(0, avancement(laminoir));

        tuyau(ex, ou, Direction.EAST).extractItem(0, 64, false);
        // The pipe extract clears the ingot so that f_151052_ can go in instead.
        verser(ex, ou, Direction.EAST, new ItemStack(Items.f_151052_, 2));
        ItemStack uses = new ItemStack(Atelier.ROULEAUX_A_FIL.get());
        // Wear is set one below m_41776_, so this pass is the last the rollers can take.
        uses.m_41721_(uses.m_41776_() - 1);
        cliquerAvec(ex, ou, uses);
        ex.tick(100);
        assertEquals(Atelier.OBJETS_TIGES.get(2).get(), sortir(ex, ou).m_41720_());
        assertEquals(Rouleaux.AUCUN, ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.ROULEAUX));
        // The rollers break after the pass, leaving ROULEAUX at AUCUN. The single pair in the
        // inventory is the unworn one that was swapped out at mounting.
        assertEquals(1, Poches.compter(ex, Atelier.ROULEAUX_A_FIL.get()));
        // With no rollers mounted, the second item stays in the input.
        ex.tick(100);
        assertEquals(1, laminoir.entree().getStackInSlot(0).m_41613_());
    }

    @Test
    @DisplayName("24 — des rouleaux usés au bout cassent aussi sur la passe qui reprend après une panne de courant")
    void rouleauxCassesALaReprise() {
        Exemple ex = Exemple.demarrer(false);
        ItemStack uses = new ItemStack(Atelier.ROULEAUX_A_PLAQUES.get());
        uses.m_41721_(uses.m_41776_() - 1);
        BlockPos ou = monter(ex, uses, new ItemStack(Items.f_42416_));
        // Energy for 99 ticks stops the pass one tick short of the end.
        courant(ex, ou, 99 * LaminoirBlockEntity.FE_PAR_TICK);
        ex.tick(100);
        assertFalse(ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.EN_MARCHE));
        // Exactly TICKS_DE_RESERVE ticks of energy lets the pass restart. The one tick left
        // finishes the plate and breaks the worn rollers.
        courant(ex, ou, MachineEnergy.TICKS_DE_RESERVE * LaminoirBlockEntity.FE_PAR_TICK);
        ex.tick(1);
        assertEquals(Atelier.PLAQUE_DE_FER.get(), sortir(ex, ou).m_41720_());
        assertEquals(Rouleaux.AUCUN, ex.monde().m_8055_(ou).m_61143_(LaminoirBlock.ROULEAUX));
    }
}
