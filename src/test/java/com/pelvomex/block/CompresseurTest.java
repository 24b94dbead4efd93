/*
 * Exercises the compressor through JUnit. Each test starts a fresh Exemple server and places the
 * machine with PosteDEssai.poser, then reaches it at its anchor position or through a shell found
 * by coquille. It drives the machine by feeding energy, ticking the world and clicking with
 * stacks. Assertions read pressure, stored CO2, stored energy and the EN_MARCHE block property, so
 * each expected number is a rate from CompresseurBlockEntity multiplied by the ticks run. The
 * tests cover the pressure climb and its cut-off, the CO2 reserve and the screwed-on bottle, and
 * the drill item linking to the compressor and losing that link.
 */
package com.pelvomex.block;

import static com.pelvomex.block.PosteDEssai.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;
import com.pelvomex.block.entity.CompresseurBlockEntity;
import com.pelvomex.gaz.ModGases;
import com.pelvomex.gaz.bouteille.Bouteilles;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class CompresseurTest {

    /**
     * Energy pushed in by three of the tests. The expected remaining energy is written as this
     * value minus the ticks paid times FE_PAR_TICK.
     */
    private static final int CAPACITE_COURANT = 16_000;

    /**
     * Takes the first extra position that CompresseurBlock.autresCases derives from the anchor and
     * its current state, so the compressor must already stand at ou.
     */
    private static BlockPos coquille(Exemple ex, BlockPos ou) {
        return CompresseurBlock.autresCases(ou, ex.monde().m_8055_(ou))[0];
    }

    /**
     * Asks for the fluid capability on the north side of whichever position is passed, anchor or
     * shell.
     */
    private static IFluidHandler gaz(Exemple ex, BlockPos ou) {
        return Caps.get(ex.monde(), Capabilities.FluidHandler.BLOCK, ou, Direction.NORTH);
    }

    private static FluidStack co2(int combien) {
        return new FluidStack(ModGases.CO2.fluide().get(), combien);
    }

    /**
     * Fills the new bottle through Bouteilles.reservoir only for a non-empty stack, so
     * FluidStack.EMPTY gives an empty bottle.
     */
    private static ItemStack bouteille(FluidStack contenu) {
        ItemStack bouteille = new ItemStack(Bouteilles.BOUTEILLE_OBJET.get());
        if (!contenu.isEmpty()) Bouteilles.reservoir(bouteille).fill(contenu, FluidAction.EXECUTE);
        return bouteille;
    }

    /**
     * The cast assumes the last component is a MutableComponent. An empty message list makes
     * get(-1) throw.
     */
    private static String dernierMessage(Exemple ex) {
        var messages = ex.joueur().receivedMessages();
        Component dernier = messages.get(messages.size() - 1);
        return ((MutableComponent) dernier).key();
    }

    @Test
    @DisplayName("29 — le compresseur monte de 2 par tick pour 24 FE jusqu'à 800, puis s'arrête sans consommer")
    void pression() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.COMPRESSEUR_OBJET.get());
        CompresseurBlockEntity compresseur = machine(ex, ou);
        // Energy goes in through the shell but is read back at the anchor, so the shell must relay
        // it.
        courant(ex, coquille(ex, ou), CAPACITE_COURANT);
        // Ten ticks at 2 per tick give pressure 20, and each tick costs FE_PAR_TICK.
        ex.tick(10);
        assertEquals(20, compresseur.pression());
        assertTrue(ex.monde().m_8055_(ou).m_61143_(CompresseurBlock.EN_MARCHE));
        assertEquals(CAPACITE_COURANT - 10 * CompresseurBlockEntity.FE_PAR_TICK, courantStocke(ex, ou));

        // After 410 ticks in all, the pressure sits at CAPACITE (800 per the display name),
        // reached at tick 400. The energy check counts only 400 paid ticks, so consumption stops
        // at the cap and EN_MARCHE turns false.
        ex.tick(400);
        assertEquals(CompresseurBlockEntity.CAPACITE, compresseur.pression());
        assertEquals(CAPACITE_COURANT - 400 * CompresseurBlockEntity.FE_PAR_TICK, courantStocke(ex, ou));
        assertFalse(ex.monde().m_8055_(ou).m_61143_(CompresseurBlock.EN_MARCHE));
    }

    @Test
    @DisplayName("30 — la réserve ne prend que du CO₂ ; la bouteille vissée se remplit de 10 mB/t avant l'air ; main vide, on la dévisse")
    void bouteilleDeCo2() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.COMPRESSEUR_OBJET.get());
        CompresseurBlockEntity compresseur = machine(ex, ou);
        // Fluids.f_76193_ is refused entirely (0 filled). 5000 mB of CO2 is capped at CO2_MAX.
        // Draining the anchor's north side gives nothing back.
        assertEquals(0, gaz(ex, coquille(ex, ou)).fill(new FluidStack(Fluids.f_76193_, 1000), FluidAction.EXECUTE));
        assertEquals(CompresseurBlockEntity.CO2_MAX, gaz(ex, coquille(ex, ou)).fill(co2(5000), FluidAction.EXECUTE));
        assertTrue(gaz(ex, ou).drain(100, FluidAction.EXECUTE).isEmpty());

        // An empty bottle clicked on the anchor moves into the compressor and leaves the hand
        // empty.
        cliquerAvec(ex, ou, bouteille(FluidStack.EMPTY).m_41777_());
        assertFalse(compresseur.bouteille().m_41619_());
        assertTrue(ex.joueur().m_21205_().m_41619_());
        courant(ex, ou, CAPACITE_COURANT);
        // With a bottle screwed in, 100 ticks move 1000 mB of CO2 into it at 10 mB per tick. The
        // pressure stays 0, yet every tick is still charged.
        ex.tick(100);
        assertEquals(0, compresseur.pression());
        assertEquals(CompresseurBlockEntity.CO2_MAX - 1000, compresseur.co2());
        assertEquals(CAPACITE_COURANT - 100 * CompresseurBlockEntity.FE_PAR_TICK, courantStocke(ex, ou));

        // An empty-hand click on the shell unscrews the bottle into the hand with its 1000 mB.
        // Then 5 ticks of air compression at 2 per tick give 10.
        cliquerAvec(ex, coquille(ex, ou), ItemStack.f_41583_);
        assertTrue(compresseur.bouteille().m_41619_());
        assertEquals(1000, Bouteilles.contenu(ex.joueur().m_21205_()).getAmount());
        ex.tick(5);
        assertEquals(10, compresseur.pression());
    }

    @Test
    @DisplayName("30 — bouteille pleine ou d'un autre gaz refusée ; bouteille qui se remplit ou réserve vide : l'air se comprime")
    void bouteilleRefusee() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.COMPRESSEUR_OBJET.get());
        CompresseurBlockEntity compresseur = machine(ex, ou);
        courant(ex, ou, CAPACITE_COURANT);
        // Both a full CO2 bottle and a METHANE_PUR bottle are refused, so no bottle is held
        // afterwards.
        cliquerAvec(ex, ou, bouteille(co2(Bouteilles.CAPACITE)));
        cliquerAvec(ex, ou, bouteille(new FluidStack(ModGases.METHANE_PUR.fluide().get(), 1000)));
        assertTrue(compresseur.bouteille().m_41619_());

        // A bottle 15 mB short of Bouteilles.CAPACITE is accepted, but the reserve is empty, so
        // the first 3 ticks compress air: 3 × 2 = 6.
        cliquerAvec(ex, ou, bouteille(co2(Bouteilles.CAPACITE - 15)));
        ex.tick(3);
        assertEquals(6, compresseur.pression());
        // Of the next 3 ticks, the bottle takes the 15 mB it lacks and only one tick adds pressure
        // (6 + 2). All 6 ticks were paid.
        gaz(ex, ou).fill(co2(1000), FluidAction.EXECUTE);
        ex.tick(3);
        assertEquals(6 + 2, compresseur.pression());
        assertEquals(1000 - 15, compresseur.co2());
        assertEquals(CAPACITE_COURANT - 6 * CompresseurBlockEntity.FE_PAR_TICK, courantStocke(ex, ou));
    }

    @Test
    @DisplayName("31 — la perceuse se branche par la coquille (infobulle), souffle 25 par vissage, refuse à sec, se débranche au-delà de 10 blocs ou sans compresseur")
    void perceuse() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = poser(ex, Atelier.COMPRESSEUR_OBJET.get());
        CompresseurBlockEntity compresseur = machine(ex, ou);
        // Exactly enough energy for 30 ticks, so the pressure reaches 30 × 2 = 60 and then stops
        // rising.
        courant(ex, ou, 30 * CompresseurBlockEntity.FE_PAR_TICK);
        ex.tick(30);

        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Atelier.PERCEUSE.get()));
        ItemStack perceuse = ex.joueur().m_21205_();
        BlockPos coquille = coquille(ex, ou);
        // Using the drill on the shell stores the anchor ou in ATTACHE, not the shell's position.
        // It also sends the branche message and adds the branchee tooltip line.
        perceuse.m_41661_(new UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(coquille), Direction.UP, coquille, false)));
        assertEquals(ou, Composants.get(perceuse, Atelier.ATTACHE.get()));
        assertEquals("message.moreindustry_workshop.branche", dernierMessage(ex));
        assertTrue(perceuse.m_41651_(ex.joueur(), TooltipFlag.f_256752_).stream()
                .anyMatch(l -> l instanceof MutableComponent m && "tooltip.moreindustry_workshop.perceuse.branchee".equals(m.key())));

        // Each use blows 25, so two uses take 60 down to 10. A third use with 10 left is refused
        // with sans_air and leaves the pressure at 10.
        perceuse.m_41682_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND);
        perceuse.m_41682_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND);
        assertEquals(60 - 2 * 25, compresseur.pression());
        perceuse.m_41682_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND);
        assertEquals(10, compresseur.pression());
        assertEquals("message.moreindustry_workshop.sans_air", dernierMessage(ex));

        // At x = anchor + 10.5 the link survives a tick. At 11.5 ATTACHE is cleared, and the next
        // use reports debranche.
        ex.joueur().m_6034_(ou.m_123341_() + 10.5, 1, ou.m_123343_() + 0.5);
        ex.tick(1);
        assertEquals(ou, Composants.get(perceuse, Atelier.ATTACHE.get()));
        ex.joueur().m_6034_(ou.m_123341_() + 11.5, 1, ou.m_123343_() + 0.5);
        ex.tick(1);
        assertNull(Composants.get(perceuse, Atelier.ATTACHE.get()));
        perceuse.m_41682_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND);
        assertEquals("message.moreindustry_workshop.debranche", dernierMessage(ex));

        ex.joueur().m_6034_(0.5, 1, 0.5);
        // Relinks by using the drill on the anchor itself.
        perceuse.m_41661_(new UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(ou), Direction.UP, ou, false)));
        // Dans l'autre main, hors de la barre, le lien ne tombe pas en route, mais la perceuse trop loin ne souffle pas.
        ex.joueur().m_150109_().f_35977_ = 1;
        ex.joueur().m_21008_(InteractionHand.OFF_HAND, perceuse);
        ex.joueur().m_6034_(ou.m_123341_() + 11.5, 1, ou.m_123343_() + 0.5);
        ex.tick(1);
        perceuse.m_41682_(ex.monde(), ex.joueur(), InteractionHand.OFF_HAND);
        assertEquals("message.moreindustry_workshop.debranche", dernierMessage(ex));
        // f_35977_ and the position are reset before the shell is removed, so the final null link
        // comes from losing the compressor, not from distance.
        ex.joueur().m_150109_().f_35977_ = 0;
        ex.joueur().m_6034_(0.5, 1, 0.5);
        // The shell is removed through m_46961_ with true. One tick later the drill's ATTACHE is
        // null.
        ex.monde().m_46961_(coquille, true);
        ex.tick(1);
        assertNull(Composants.get(perceuse, Atelier.ATTACHE.get()));
    }
}
