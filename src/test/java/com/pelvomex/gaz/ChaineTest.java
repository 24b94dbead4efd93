/*
 * Drives each machine of the biogas chain in a fresh test world from Exemple.demarrer. Blocks are
 * placed and fed energy, items and gas through the static Banc helpers, then ticks are advanced
 * and stored amounts, slot counts and progress are checked. Each test builds its own world, so no
 * state crosses tests, but within a test the order matters: ticks only produce once input and
 * power are in place. The expected numbers follow per-batch rates. The shredder makes 4 pulp from
 * 8 inputs in 160 ticks at 40 energy a tick, the digester makes one digestate and 2000 mB from 4
 * pulp in 200 ticks, the scrubber splits 2000 mB into 1000 CO2 and 1000 methane in 160 ticks, the
 * unit turns 4000 mB methane into 1000 mB hydrocarbons in 240 ticks, and the column makes one
 * canister from 4000 mB in 200 ticks.
 */
package com.pelvomex.gaz;

import static com.pelvomex.gaz.Banc.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.pelvomex.plomberie.Plomberie;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

/** La chaîne du biogaz : broyeur, digesteur, épurateur, unité d'oligomérisation, colonne de distillation. */
class ChaineTest {

    /**
     * Clicks the block at ou with the ItemStack.f_41583_ stack and returns the player's container
     * menu afterwards; callers check its type to know the click opened the machine's screen, and
     * the digester test relies on this click to open its door.
     */
    private static AbstractContainerMenu ouvrir(Exemple ex, BlockPos ou) {
        cliquerAvec(ex, ou, ItemStack.f_41583_);
        return ex.joueur().f_36096_;
    }

    @Test
    @DisplayName("55 — le broyeur fait 4 pulpes de 8 matières organiques en 160 ticks")
    void broyeur() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Gaz.BIOMASS_SHREDDER_ITEM.get());
        assertInstanceOf(BiomassShredderMenu.class, ouvrir(ex, ou));
        BiomassShredderBlockEntity broyeur = machine(ex, ou);
        // Offering 40 000 must make alimenter return CAPACITY, the level the final energy check
        // counts down from.
        assertEquals(BiomassShredderBlockEntity.CAPACITY, alimenter(ex, ou, 40_000));
        // All sixteen items go in (nothing comes back), enough for two batches of 8; an item of
        // another type is refused and its single item is returned.
        assertTrue(inserer(ex, ou, new ItemStack(Items.f_42405_, 16)).m_41619_());
        assertEquals(1, inserer(ex, ou, new ItemStack(Items.f_42416_)).m_41613_());

        // 160 ticks are exactly one batch: 8 of the 16 inputs become 4 pulp, and 40 energy per
        // tick leaves CAPACITY − 6 400.
        ex.tick(160);
        ItemStack pulpe = broyeur.getItemHandler().getStackInSlot(BiomassShredderBlockEntity.SLOT_OUTPUT);
        assertEquals(Gaz.BIOMASS_PULP.get(), pulpe.m_41720_());
        assertEquals(4, pulpe.m_41613_());
        assertEquals(8, broyeur.getItemHandler().getStackInSlot(0).m_41613_());
        assertEquals(BiomassShredderBlockEntity.CAPACITY - 160 * 40, broyeur.getEnergyStored());
    }

    @Test
    @DisplayName("55 — courant court : le lot repart de zéro ; sortie pleine : rien ne tourne ; la biomasse du tag passe")
    void broyeurBloque() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Gaz.BIOMASS_SHREDDER_ITEM.get());
        BiomassShredderBlockEntity broyeur = machine(ex, ou);
        assertTrue(inserer(ex, ou, new ItemStack(Items.f_42583_, 8)).m_41619_());
        // 150 × 40 = 6 000 energy covers 150 ticks, ten short of a batch; after 155 ticks progress
        // is back to 0 and all 8 inputs remain, so a batch that runs out of power starts over.
        alimenter(ex, ou, 150 * 40);
        ex.tick(155);
        assertEquals(0, broyeur.getProgress());
        assertEquals(8, broyeur.getItemHandler().getStackInSlot(0).m_41613_());
        // With fresh power the batch restarts from zero: still nothing out after 159 ticks, then 4
        // pulp on the 160th.
        alimenter(ex, ou, 20_000);
        ex.tick(159);
        assertTrue(broyeur.getItemHandler().getStackInSlot(1).m_41619_());
        ex.tick(1);
        assertEquals(4, broyeur.getItemHandler().getStackInSlot(1).m_41613_());
        // With 61 pulp already in slot 1, a batch's 4 would not fit; a third input type is
        // accepted, yet over 200 powered ticks neither the 61 nor its 8 inputs change, so a full
        // output keeps the shredder idle.
        broyeur.getItemHandler().setStackInSlot(1, new ItemStack(Gaz.BIOMASS_PULP.get(), 61));
        assertTrue(inserer(ex, ou, new ItemStack(Items.f_42591_, 8)).m_41619_());
        alimenter(ex, ou, 40_000);
        ex.tick(200);
        assertEquals(61, broyeur.getItemHandler().getStackInSlot(1).m_41613_());
        assertEquals(8, broyeur.getItemHandler().getStackInSlot(0).m_41613_());
    }

    @Test
    @DisplayName("56 — le digesteur, porte ouverte tant que l'écran l'est, fait digestat et 2000 mB de biogaz")
    void digesteur() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Gaz.ANAEROBIC_DIGESTER_ITEM.get());
        AnaerobicDigesterBlockEntity digesteur = machine(ex, ou);
        assertInstanceOf(AnaerobicDigesterMenu.class, ouvrir(ex, ou));
        // After the player's m_6915_ call the door reads closed again, so the door state follows
        // the open menu.
        assertTrue(digesteur.isDoorOpen());
        ex.joueur().m_6915_();
        assertFalse(digesteur.isDoorOpen());

        alimenter(ex, ou, 40_000);
        assertTrue(inserer(ex, ou, new ItemStack(Gaz.BIOMASS_PULP.get(), 8)).m_41619_());
        // The second item is the starter that later tests find in SLOT_LEVURE; without it no batch
        // would start.
        assertTrue(inserer(ex, ou, new ItemStack(Items.f_42592_)).m_41619_());
        // 200 ticks make one batch: 4 of the 8 pulp become one digestate and 2000 mB of raw
        // biogas.
        ex.tick(200);
        assertEquals(1, digesteur.getItemHandler().getStackInSlot(AnaerobicDigesterBlockEntity.SLOT_FERTILIZER).m_41613_());
        assertEquals(4, digesteur.getItemHandler().getStackInSlot(AnaerobicDigesterBlockEntity.SLOT_PULP).m_41613_());
        // The top side takes no incoming biogas (0 accepted) yet drains the stored gas; asking
        // 5000 returns only the 2000 held.
        assertEquals(0, verser(ex, ou, Direction.UP, gaz(ModGases.BIOGAZ_BRUT, 500)));
        FluidStack sorti = tuyau(ex, ou, Direction.UP).drain(5000, FluidAction.EXECUTE);
        assertEquals(ModGases.BIOGAZ_BRUT.fluide().get(), sorti.getFluid());
        assertEquals(2000, sorti.getAmount());
    }

    @Test
    @DisplayName("56 — cuve de biogaz pleine : le digesteur attend ; un levain s'use tous les dix lots, sans levain rien ne part")
    void digesteurLevainEtCuvePleine() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Gaz.ANAEROBIC_DIGESTER_ITEM.get());
        AnaerobicDigesterBlockEntity digesteur = machine(ex, ou);
        inserer(ex, ou, new ItemStack(Gaz.BIOMASS_PULP.get(), 44));
        inserer(ex, ou, new ItemStack(Items.f_42592_));
        // 900 ticks: four 200-tick batches bring the tank to 8000 mB (4 × 2000) and 4 digestate,
        // then the machine waits at progress 0 for the last 100 ticks.
        tickAlimente(ex, ou, 800 + 100);
        assertEquals(8000, digesteur.getBiogazStored());
        assertEquals(4, digesteur.getItemHandler().getStackInSlot(AnaerobicDigesterBlockEntity.SLOT_FERTILIZER).m_41613_());
        assertEquals(0, digesteur.getProgress());

        // Each drain empties the tank so batches resume: 800 ticks add four more, 400 ticks two
        // more, 10 batches in all using 40 of the 44 pulp.
        tuyau(ex, ou, Direction.UP).drain(8000, FluidAction.EXECUTE);
        tickAlimente(ex, ou, 800);
        tuyau(ex, ou, Direction.UP).drain(8000, FluidAction.EXECUTE);
        tickAlimente(ex, ou, 400);
        assertEquals(10, digesteur.getItemHandler().getStackInSlot(AnaerobicDigesterBlockEntity.SLOT_FERTILIZER).m_41613_());
        // After ten batches the starter slot is empty: one starter lasts ten batches.
        assertTrue(digesteur.getItemHandler().getStackInSlot(AnaerobicDigesterBlockEntity.SLOT_LEVURE).m_41619_());
        // 250 further ticks change nothing (10 digestate, 4 pulp), so without a starter no batch
        // begins despite pulp and power.
        tickAlimente(ex, ou, 250);
        assertEquals(10, digesteur.getItemHandler().getStackInSlot(AnaerobicDigesterBlockEntity.SLOT_FERTILIZER).m_41613_());
        assertEquals(4, digesteur.getItemHandler().getStackInSlot(AnaerobicDigesterBlockEntity.SLOT_PULP).m_41613_());
    }

    @Test
    @DisplayName("56-57 — un tuyau mène le biogaz du digesteur à l'épurateur")
    void digesteurVersEpurateur() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Gaz.ANAEROBIC_DIGESTER_ITEM.get());
        // The scrubber sits two blocks along x with a pipe in the cell between, so gas leaving the
        // digester reaches it only through that pipe.
        BlockPos ici = poserEn(ex, new ItemStack(Gaz.BIOGAS_SCRUBBER_ITEM.get()), ou.m_7918_(2, 0, 0));
        poserEn(ex, new ItemStack(Plomberie.TUYAU_OBJET.get()), ou.m_7918_(1, 0, 0));
        AnaerobicDigesterBlockEntity digesteur = machine(ex, ou);
        BiogasScrubberBlockEntity epurateur = machine(ex, ici);
        alimenter(ex, ou, 40_000);
        inserer(ex, ou, new ItemStack(Gaz.BIOMASS_PULP.get(), 4));
        inserer(ex, ou, new ItemStack(Items.f_42592_));
        // 200 ticks for the single 4-pulp batch plus 45 for the pipe to move all 2000 mB, leaving
        // the digester empty.
        ex.tick(200 + 45);
        assertEquals(0, digesteur.getBiogazStored());
        assertEquals(2000, epurateur.getBiogazStored());
    }

    @Test
    @DisplayName("57 — l'épurateur sépare 2000 mB de biogaz en CO₂ et méthane ; les boutons 0/1 changent les modes des cuves")
    void epurateur() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Gaz.BIOGAS_SCRUBBER_ITEM.get());
        BiogasScrubberBlockEntity epurateur = machine(ex, ou);
        // The north side takes all 4000 mB of raw biogas but refuses pure methane.
        assertEquals(4000, verser(ex, ou, Direction.NORTH, gaz(ModGases.BIOGAZ_BRUT, 4000)));
        assertEquals(0, verser(ex, ou, Direction.NORTH, gaz(ModGases.METHANE_PUR, 100)));
        alimenter(ex, ou, 40_000);
        // 160 ticks make one batch: 2000 of the 4000 mB split into 1000 CO2 and 1000 methane.
        ex.tick(160);
        assertEquals(2000, epurateur.getBiogazStored());
        assertEquals(1000, epurateur.getCo2Stored());
        assertEquals(1000, epurateur.getMethaneStored());

        BiogasScrubberMenu menu = assertInstanceOf(BiogasScrubberMenu.class, ouvrir(ex, ou));
        // One CO2 press gives DUMPING_EXCESS; two methane presses give DUMPING.
        assertTrue(ex.joueur().f_36096_.m_6366_(ex.joueur(), BiogasScrubberMenu.BUTTON_CYCLE_CO2));
        assertTrue(ex.joueur().f_36096_.m_6366_(ex.joueur(), BiogasScrubberMenu.BUTTON_CYCLE_METHANE));
        assertTrue(ex.joueur().f_36096_.m_6366_(ex.joueur(), BiogasScrubberMenu.BUTTON_CYCLE_METHANE));
        assertEquals(BiogasScrubberBlockEntity.GasMode.DUMPING_EXCESS, menu.getCo2Mode());
        assertEquals(BiogasScrubberBlockEntity.GasMode.DUMPING, menu.getMethaneMode());
        // After 25 ticks the dumped methane is gone while CO2 stays at 1000, untouched by
        // DUMPING_EXCESS at this level; too few ticks for another batch.
        ex.tick(25);
        assertEquals(1000, epurateur.getCo2Stored());
        assertEquals(0, epurateur.getMethaneStored());
        // CO2 leaves through the bottom side; 600 of the 1000 mB can be drawn.
        FluidStack co2 = tuyau(ex, ou, Direction.DOWN).drain(gaz(ModGases.CO2, 600), FluidAction.EXECUTE);
        assertEquals(600, co2.getAmount());

        // Sans case de machine, le maj-clic fait passer une pile entamée de la barre aux poches, sans la doubler.
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42416_, 10));
        menu.m_7648_(ex.joueur(), 27);
        assertEquals(10, ex.joueur().m_150109_().f_35974_.stream().filter(p -> p.m_150930_(Items.f_42416_)).mapToInt(ItemStack::m_41613_).sum());
        assertTrue(ex.joueur().m_21205_().m_41619_());
    }

    @Test
    @DisplayName("57 — cuves de sortie pleines : l'épurateur attend jusqu'à ce que la purge au-delà de 50 % les libère")
    void epurateurCuvesPleines() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Gaz.BIOGAS_SCRUBBER_ITEM.get());
        BiogasScrubberBlockEntity epurateur = machine(ex, ou);
        verser(ex, ou, Direction.NORTH, gaz(ModGases.BIOGAZ_BRUT, 8000));
        // Four 160-tick batches use all 8000 mB and leave 4000 mB in each output tank.
        tickAlimente(ex, ou, 640);
        assertEquals(4000, epurateur.getCo2Stored());
        assertEquals(4000, epurateur.getMethaneStored());
        // With 2000 mB more input waiting, one press puts CO2 in DUMPING_EXCESS.
        verser(ex, ou, Direction.NORTH, gaz(ModGases.BIOGAZ_BRUT, 2000));
        ouvrir(ex, ou);
        ex.joueur().f_36096_.m_6366_(ex.joueur(), BiogasScrubberMenu.BUTTON_CYCLE_CO2);
        // In 100 ticks CO2 is purged from 4000 to 2000, but methane still holds 4000, so no batch
        // runs: biogas stays 2000 and progress 0.
        tickAlimente(ex, ou, 100);
        assertEquals(2000, epurateur.getCo2Stored());
        assertEquals(4000, epurateur.getMethaneStored());
        assertEquals(2000, epurateur.getBiogazStored());
        assertEquals(0, epurateur.getProgress());

        // The same single press for methane frees its tank, and within 200 ticks the waiting batch
        // consumes the 2000 mB.
        ex.joueur().f_36096_.m_6366_(ex.joueur(), BiogasScrubberMenu.BUTTON_CYCLE_METHANE);
        tickAlimente(ex, ou, 200);
        assertEquals(0, epurateur.getBiogazStored());
    }

    /** L'unité posée, son catalyseur glissé par une case, 8000 mB de méthane et le plein de courant. */
    private static BlockPos unite(Exemple ex, ItemStack catalyseur) {
        BlockPos ou = poser(ex, Gaz.OLIGOMERIZATION_UNIT_ITEM.get());
        // Catalyst, methane and power all go in through the cell one over and two up from ou, not
        // through ou itself.
        BlockPos haut = ou.m_7918_(1, 2, 0);
        assertTrue(inserer(ex, haut, catalyseur).m_41619_());
        assertEquals(8000, verser(ex, haut, Direction.NORTH, gaz(ModGases.METHANE_PUR, 8000)));
        assertEquals(OligomerizationUnitBlockEntity.CAPACITY, alimenter(ex, haut, 40_000));
        return ou;
    }

    @Test
    @DisplayName("58 — l'unité d'oligomérisation (2×3 cases) fait 1000 mB d'hydrocarbures de 4000 mB de méthane")
    void oligomerisation() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = unite(ex, OligomerizationCatalysts.makeCatalyst());
        // Each cell from autresCases for NORTH must hold the part block, so placing fills the
        // whole footprint.
        for (BlockPos autre : OligomerizationUnitBlock.autresCases(ou, Direction.NORTH)) {
            assertTrue(ex.monde().m_8055_(autre).m_60713_(Gaz.OLIGOMERIZATION_UNIT_PART.get()));
        }
        // The screen opens from a part cell as well.
        assertInstanceOf(OligomerizationUnitMenu.class, ouvrir(ex, ou.m_7918_(1, 1, 0)));
        OligomerizationUnitBlockEntity unite = machine(ex, ou);
        // 240 ticks: one batch turns 4000 of the 8000 mB methane into 1000 mB hydrocarbons.
        ex.tick(240);
        assertEquals(4000, unite.getMethaneStored());
        assertEquals(1000, unite.getHydrocarbonStored());
        // Output leaves from the east side of the cell one over from ou.
        FluidStack sorti = tuyau(ex, ou.m_7918_(1, 0, 0), Direction.EAST).drain(5000, FluidAction.EXECUTE);
        assertEquals(ModGases.HYDROCARBON_MIX.fluide().get(), sorti.getFluid());
        assertEquals(1000, sorti.getAmount());
    }

    @Test
    @DisplayName("58 — l'unité ne se pose pas sur une case prise ; une case cassée emporte l'unité et lâche le catalyseur")
    void oligomerisationCases() {
        Exemple ex = Exemple.demarrer(false);
        // A block set at player + (5, 2, 0) takes a cell the unit needs, so placing fails: nothing
        // at ou and the single item still in hand.
        BlockPos pris = ex.joueur().m_20183_().m_7918_(5, 2, 0);
        ex.monde().m_7731_(pris, Blocks.f_50069_.m_49966_(), 3);
        BlockPos ou = poser(ex, Gaz.OLIGOMERIZATION_UNIT_ITEM.get());
        assertTrue(ex.monde().m_8055_(ou).m_60795_());
        assertEquals(1, ex.joueur().m_21205_().m_41613_());
        // The cell is cleared before the unit is placed again.
        ex.monde().m_7731_(pris, Blocks.f_50016_.m_49966_(), 3);

        ou = unite(ex, OligomerizationCatalysts.makeCatalyst());
        // Destroying one upper cell with drops removes ou and every other cell, and a catalyst
        // item entity appears.
        ex.monde().m_46961_(ou.m_7918_(0, 2, 0), true);
        assertTrue(ex.monde().m_8055_(ou).m_60795_());
        for (BlockPos autre : OligomerizationUnitBlock.autresCases(ou, Direction.NORTH)) {
            assertTrue(ex.monde().m_8055_(autre).m_60795_());
        }
        assertTrue(ex.monde().entities().stream().anyMatch(e -> e instanceof ItemEntity objet
                && objet.m_32055_().m_150930_(Gaz.OLIGOMERIZATION_CATALYST.get())));
    }

    @Test
    @DisplayName("62 — le catalyseur montre ses 16 usages ; nu, il compte pour plein ; à son dernier usage il disparaît et l'unité s'arrête")
    void catalyseur() {
        Exemple ex = Exemple.demarrer(false);
        ItemStack neuf = OligomerizationCatalysts.makeCatalyst();
        assertTrue(neuf.m_41720_().m_7626_(neuf).getString().endsWith(" 16"));
        // A bare catalyst stack, no uses component set, goes in; after one batch the extracted
        // catalyst reads 15, so the missing value counted as 16.
        BlockPos ou = unite(ex, new ItemStack(Gaz.OLIGOMERIZATION_CATALYST.get()));
        OligomerizationUnitBlockEntity unite = machine(ex, ou);
        ex.tick(240);
        ItemStack sorti = unite.getItemHandler().extractItem(0, 1, false);
        assertEquals(15, Composants.get(sorti, Gaz.CATALYST_USES.get()));

        // With one use left, one more batch uses the catalyst up: its slot is empty and
        // hydrocarbons reach 2000 over the two batches.
        Composants.set(neuf, Gaz.CATALYST_USES.get(), 1);
        assertTrue(inserer(ex, ou, neuf).m_41619_());
        ex.tick(240);
        assertTrue(unite.getItemHandler().getStackInSlot(0).m_41619_());
        assertEquals(2000, unite.getHydrocarbonStored());
        // That batch took the last 4000 mB of methane; refilled with 4000, the unit stays at
        // progress 0 with methane untouched, having no catalyst.
        verser(ex, ou, Direction.NORTH, gaz(ModGases.METHANE_PUR, 4000));
        ex.tick(10);
        assertEquals(0, unite.getProgress());
        assertEquals(4000, unite.getMethaneStored());
    }

    @Test
    @DisplayName("59 — la colonne fait une cartouche de butane de 4000 mB d'hydrocarbures, et attend que sa sortie se vide")
    void distillation() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Gaz.DISTILLATION_COLUMN_ITEM.get());
        DistillationColumnBlockEntity colonne = machine(ex, ou);
        // Of 9000 mB offered, the tank takes 8000.
        assertEquals(8000, verser(ex, ou, Direction.NORTH, gaz(ModGases.HYDROCARBON_MIX, 9000)));
        alimenter(ex, ou, 40_000);
        // 200 ticks turn 4000 mB into one canister.
        ex.tick(200);
        assertTrue(colonne.hasCanister());
        assertEquals(4000, colonne.getHydrocarbonStored());
        // Another 200 ticks change nothing while that canister sits in the output.
        ex.tick(200);
        assertEquals(4000, colonne.getHydrocarbonStored());

        DistillationColumnMenu menu = assertInstanceOf(DistillationColumnMenu.class, ouvrir(ex, ou));
        assertEquals(4000, menu.getHydrocarbonStored());
        // Shift-clicking menu slot 0 returns the canister and empties the output; the next 200
        // ticks then make a second one from the remaining 4000 mB.
        assertEquals(Gaz.BUTANE_CANISTER.get(), menu.m_7648_(ex.joueur(), 0).m_41720_());
        assertFalse(colonne.hasCanister());
        ex.tick(200);
        assertTrue(colonne.hasCanister());
        assertEquals(0, colonne.getHydrocarbonStored());
    }
}
