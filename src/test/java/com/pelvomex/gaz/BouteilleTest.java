/*
 * Exercises gas bottles and the filling machine in a test world through Banc and Gestes helpers. A
 * bottle item carries its gas into the placed block and back; clicks move the whole content
 * between block and held bottle, refusing a liquid or a different gas; breaking returns the bottle
 * with its gas. The filler takes gas through its south flange into a tank, moves it into a mounted
 * bottle at 20 mB and 20 FE per tick, exposes its state as a string, and hands the bottle back on
 * an empty-hand click.
 */
package com.pelvomex.gaz;

import static com.pelvomex.gaz.Banc.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.block.BlocMulticase;
import com.pelvomex.electricite.Gestes;
import com.pelvomex.gaz.bouteille.BouteilleDeGazBlock;
import com.pelvomex.gaz.bouteille.BouteilleDeGazBlockEntity;
import com.pelvomex.gaz.bouteille.Bouteilles;
import com.pelvomex.gaz.bouteille.Contenu;
import com.pelvomex.gaz.bouteille.RemplisseuseBlockEntity;

import exemple.Exemple;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class BouteilleTest {

    /** Une bouteille-objet remplie de mb de ce gaz. */
    static ItemStack bouteille(ModGases.Sorte sorte, int mb) {
        // The fill runs only when mb is above zero, so bouteille(null, 0) makes an empty bottle
        // without ever using sorte.
        ItemStack pile = new ItemStack(Bouteilles.BOUTEILLE_OBJET.get());
        if (mb > 0) Bouteilles.reservoir(pile).fill(gaz(sorte, mb), FluidAction.EXECUTE);
        return pile;
    }

    @Test
    @DisplayName("65 — la bouteille pleine se pose avec son gaz ; un clic avec une bouteille vide la vide, un autre avec la pleine la remplit")
    void bouteilleDeGaz() {
        Exemple ex = Exemple.demarrer(false);
        ItemStack pleine = bouteille(ModGases.METHANE_PUR, Bouteilles.CAPACITE);
        assertTrue(pleine.m_41720_().m_142522_(pleine));
        assertEquals(13, pleine.m_41720_().m_142158_(pleine));
        // Banc.poser places it four blocks east of the player; the placed block keeps the item's
        // full CAPACITE and shows METHANE in its state.
        BlockPos ou = poser(ex, pleine);
        BouteilleDeGazBlockEntity posee = machine(ex, ou);
        assertEquals(Contenu.METHANE, ex.monde().m_8055_(ou).m_61143_(BouteilleDeGazBlock.CONTENU));
        assertEquals(Bouteilles.CAPACITE, posee.reservoir().getFluidAmount());

        // Clicking with an empty bottle moves the whole CAPACITE into the held bottle and turns
        // the block's state to VIDE.
        cliquerAvec(ex, ou, bouteille(null, 0));
        FluidStack tenu = Bouteilles.contenu(ex.joueur().m_21205_());
        assertEquals(ModGases.METHANE_PUR.fluide().get(), tenu.getFluid());
        assertEquals(Bouteilles.CAPACITE, tenu.getAmount());
        assertEquals(Contenu.VIDE, ex.monde().m_8055_(ou).m_61143_(BouteilleDeGazBlock.CONTENU));
        ItemStack remplie = ex.joueur().m_21205_();
        // With an empty hand the click only reports; the message starts with the bottle keys and a
        // stock of 0.
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        assertTrue(message(ex).startsWith("message.moreindustry_workshop.bouteille message.moreindustry_workshop.bouteille_vide 0"));

        // Clicking with the filled bottle pours it all back: the held bottle ends empty and the
        // same block entity posee is again at METHANE with CAPACITE.
        cliquerAvec(ex, ou, remplie);
        assertTrue(Bouteilles.contenu(ex.joueur().m_21205_()).isEmpty());
        assertFalse(ex.joueur().m_21205_().m_41720_().m_142522_(ex.joueur().m_21205_()));
        assertEquals(Contenu.METHANE, ex.monde().m_8055_(ou).m_61143_(BouteilleDeGazBlock.CONTENU));
        assertEquals(Bouteilles.CAPACITE, posee.reservoir().getFluidAmount());
    }

    @Test
    @DisplayName("65 — cassée par le joueur, la bouteille revient avec son gaz")
    void bouteilleCassee() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, bouteille(ModGases.METHANE_PUR, Bouteilles.CAPACITE));
        Gestes.casser(ex, ou);
        List<ItemStack> rendues = Gestes.ramasser(ex, ou, Bouteilles.BOUTEILLE_OBJET.get());
        assertEquals(1, Gestes.compter(rendues));
        FluidStack gaz = Bouteilles.contenu(rendues.get(0));
        assertEquals(ModGases.METHANE_PUR.fluide().get(), gaz.getFluid());
        assertEquals(Bouteilles.CAPACITE, gaz.getAmount());
    }

    @Test
    @DisplayName("65 — la bouteille refuse un liquide, et un gaz qui n'est pas le sien")
    void bouteilleRefuse() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, bouteille(ModGases.CO2, 1000));
        // The item held here stays in the hand unchanged, matching the refused liquid of the
        // display name.
        cliquerAvec(ex, ou, new ItemStack(Items.f_42448_));
        assertEquals(Items.f_42448_, ex.joueur().m_21205_().m_41720_());
        // A methane bottle against a CO2 block moves nothing either way: it keeps 500 and the
        // block keeps 1 000 of CO2.
        cliquerAvec(ex, ou, bouteille(ModGases.METHANE_PUR, 500));
        assertEquals(500, Bouteilles.contenu(ex.joueur().m_21205_()).getAmount());
        BouteilleDeGazBlockEntity posee = machine(ex, ou);
        assertEquals(1000, posee.reservoir().getFluidAmount());
        assertEquals(Contenu.CO2, ex.monde().m_8055_(ou).m_61143_(BouteilleDeGazBlock.CONTENU));
    }

    @Test
    @DisplayName("66 — la remplisseuse prend son gaz par la bride, remplit la bouteille montée de 20 mB/t pour 20 FE/t et la rend")
    void remplisseuse() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Bouteilles.REMPLISSEUSE_OBJET.get());
        RemplisseuseBlockEntity remplisseuse = machine(ex, ou);
        // No fluid handler on the north side, nor on the south of the block to the east, so gas
        // enters only by the south side at ou.
        assertNull(tuyau(ex, ou, Direction.NORTH));
        assertNull(tuyau(ex, ou.m_7918_(1, 0, 0), Direction.SOUTH));
        // Of 9 000 poured, only CUVE is taken; the drain of 0 shows the flange only lets gas in.
        assertEquals(RemplisseuseBlockEntity.CUVE, verser(ex, ou, Direction.SOUTH, gaz(ModGases.BIOGAZ_BRUT, 9000)));
        assertEquals(0, tuyau(ex, ou, Direction.SOUTH).drain(1000, FluidAction.EXECUTE).getAmount());

        // The click on the block one east and one up mounts one bottle from the held stack of two.
        cliquerAvec(ex, ou.m_7918_(1, 1, 0), new ItemStack(Bouteilles.BOUTEILLE_OBJET.get(), 2));
        assertEquals(1, ex.joueur().m_21205_().m_41613_());
        ex.tick(1);
        // With a bottle and gas but no energy, the first tick reports pas_de_courant.
        assertEquals("pas_de_courant", remplisseuse.etat());
        alimenter(ex, ou, 8000);
        ex.tick(100);
        assertEquals("remplit", remplisseuse.etat());
        assertTrue(ex.monde().m_8055_(ou).m_61143_(BlocMulticase.EN_MARCHE));
        // Trace: 100 ticks at 20 mB move 2 000 into the bottle and leave 6 000; as nothing else
        // drained the tank, CUVE = 6 000 + 2 000 = 8 000. Energy falls by 100 × 20 FE.
        assertEquals(6000, remplisseuse.cuveRemplie());
        assertEquals(8000 - 100 * 20, courant(ex, ou).getEnergyStored());

        cliquerAvec(ex, ou, ItemStack.f_41583_);
        // An empty-hand click gives the player the mounted bottle with its 2 000 mB of raw biogas
        // and leaves the machine without a bottle.
        assertTrue(remplisseuse.bouteille().m_41619_());
        FluidStack rendu = Bouteilles.contenu(ex.joueur().m_21205_());
        assertEquals(ModGases.BIOGAZ_BRUT.fluide().get(), rendu.getFluid());
        assertEquals(2000, rendu.getAmount());
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        // A second empty-hand click, with no bottle mounted, gives only the waiting message.
        assertEquals("message.moreindustry_workshop.remplisseuse.attente", message(ex));
    }

    @Test
    @DisplayName("66 — la remplisseuse ne mêle pas deux gaz, s'arrête bouteille pleine et attend son gaz")
    void remplisseuseBloquee() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Bouteilles.REMPLISSEUSE_OBJET.get());
        RemplisseuseBlockEntity remplisseuse = machine(ex, ou);
        alimenter(ex, ou, 8000);
        cliquerAvec(ex, ou, bouteille(null, 0));
        ex.tick(1);
        // Energy and a bottle but an empty tank give pas_de_gaz.
        assertEquals("pas_de_gaz", remplisseuse.etat());

        verser(ex, ou, Direction.SOUTH, gaz(ModGases.BIOGAZ_BRUT, 1000));
        // The empty-hand click takes the empty bottle out first, so the methane bottle can be
        // mounted in its place.
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        cliquerAvec(ex, ou, bouteille(ModGases.METHANE_PUR, 500));
        ex.tick(5);
        assertEquals("autre_gaz", remplisseuse.etat());
        assertEquals(1000, remplisseuse.cuveRemplie());
        // Methane in the bottle and biogas in the tank stop the machine: after 5 ticks the tank
        // still holds 1 000 and all 8 000 FE remain, so a blocked tick spends no energy.
        assertEquals(8000, courant(ex, ou).getEnergyStored());

        cliquerAvec(ex, ou, ItemStack.f_41583_);
        cliquerAvec(ex, ou, bouteille(ModGases.BIOGAZ_BRUT, Bouteilles.CAPACITE - 10));
        ex.tick(5);
        assertEquals("pleine", remplisseuse.etat());
        // A biogas bottle 10 short of CAPACITE takes just those 10 mB, less than one tick's 20,
        // leaving 990 in the tank; the bottle is then full and the state reads pleine.
        assertEquals(990, remplisseuse.cuveRemplie());
        assertEquals(Bouteilles.CAPACITE, Bouteilles.contenu(remplisseuse.bouteille()).getAmount());
    }
}
