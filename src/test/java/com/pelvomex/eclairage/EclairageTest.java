/*
 * Exercises the street lighting blocks in a test world: the street lamp and oak lamppost in their
 * day, night, storm and low-energy behaviour, the four-storey traffic light with its timed cycle,
 * click modes and collapse, and the lamps command that builds a streetlight on an existing post.
 * Each test opens a fresh example through the static helpers, places blocks, feeds energy through
 * the block's energy storage, then advances ticks and reads block-state properties. World time and
 * weather are set before ticking, so each assertion depends on the order of time changes, energy
 * feeds and tick counts above it.
 */
package com.pelvomex.eclairage;

import static com.pelvomex.barrage.Chantier.*;
import static org.junit.jupiter.api.Assertions.*;

import exemple.Exemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightningRodBlock;

import org.junit.jupiter.api.Test;

/** L'éclairage de rue : lampes, lampadaires, feu tricolore et réverbères (§E). */
class EclairageTest {

    /**
     * Moves the example to the absolute tick temps by ticking the gap between temps and the
     * world's m_46467_ value, so the cycle checks below can use fixed times such as 100, 420 and
     * 600.
     */
    private static void jusqua(Exemple ex, long temps) {
        ex.tick((int) (temps - ex.monde().m_46467_()));
    }

    /**
     * Key of the latest message the player received, used to tell which mode a click selected.
     */
    private static String cle(Exemple ex) {
        return message(ex).key();
    }

    @Test // 49
    void lampeDeRue() {
        Exemple ex = ouvrir();
        BlockPos lampe = new BlockPos(2, 1, 2);
        poser(ex, Eclairage.LAMPE.get(), lampe, Direction.EAST);
        assertEquals(Direction.EAST, valeur(ex, lampe, LampeDeRueBlock.FACING));
        // The lamp takes only 2400 of the 5000 FE offered.
        assertEquals(2400, courant(ex, lampe).receiveEnergy(5000, false));
        // En AUTO : allumée la nuit, éteinte le jour, 2 FE par tick allumée.
        ex.monde().m_8615_(13_000);
        // One tick after switching to 13000, the AUTO lamp is lit and emits light level 15.
        ex.tick(1);
        assertTrue(valeur(ex, lampe, LampeDeRueBlock.ALLUMEE));
        assertEquals(15, etat(ex, lampe).m_60791_());
        ex.monde().m_8615_(1_000);
        ex.tick(12);
        assertFalse(valeur(ex, lampe, LampeDeRueBlock.ALLUMEE));
        // Only 2 FE, one lit tick's worth, is expected to be spent across these 13 ticks: 2400 - 2
        // = 2398.
        assertEquals(2400 - 2, courant(ex, lampe).getEnergyStored());
        // Le clic passe à ALLUMEE (allumée de jour), à ETEINTE (éteinte de nuit), puis revient à AUTO.
        assertEquals(InteractionResult.CONSUME, cliquer(ex, lampe));
        assertEquals("message.moreindustry_workshop.lampe.allumee", cle(ex));
        assertEquals(2400, message(ex).args()[1]);
        ex.tick(1);
        assertTrue(valeur(ex, lampe, LampeDeRueBlock.ALLUMEE));
        cliquer(ex, lampe);
        assertEquals("message.moreindustry_workshop.lampe.eteinte", cle(ex));
        // Switching to night shows that ETEINTE keeps the lamp dark even when AUTO would light it.
        ex.monde().m_8615_(13_000);
        ex.tick(12);
        assertFalse(valeur(ex, lampe, LampeDeRueBlock.ALLUMEE));
        cliquer(ex, lampe);
        assertEquals("message.moreindustry_workshop.lampe.auto", cle(ex));
        // Back in AUTO at night, the lamp relights within 12 ticks.
        ex.tick(12);
        assertTrue(valeur(ex, lampe, LampeDeRueBlock.ALLUMEE));
    }

    @Test // 49 : un lampadaire à court de courant s'éteint et n'attend pas une goutte pour se rallumer ; l'orage l'allume de jour
    void lampadaireACourtDeCourant() {
        Exemple ex = ouvrir();
        BlockPos ou = new BlockPos(2, 1, 2);
        poser(ex, Eclairage.LAMPADAIRES.get("oak").get(), ou, Direction.EAST);
        assertEquals(Direction.EAST, valeur(ex, ou, LampeDeRueBlock.FACING));
        ex.monde().m_8615_(13_000);
        // 10 FE lights it on the next tick and is used up within the following 15.
        courant(ex, ou).receiveEnergy(10, false);
        ex.tick(1);
        assertTrue(valeur(ex, ou, LampeDeRueBlock.ALLUMEE));
        ex.tick(15);
        assertFalse(valeur(ex, ou, LampeDeRueBlock.ALLUMEE));
        // Energy fed while dark stays stored: 50 FE is not enough, and the 40 FE added on top is
        // what crosses the restart reserve, so the post relights within one tick.
        courant(ex, ou).receiveEnergy(50, false);
        ex.tick(15);
        assertFalse(valeur(ex, ou, LampeDeRueBlock.ALLUMEE), "50 FE sont sous la réserve de reprise");
        courant(ex, ou).receiveEnergy(40, false);
        ex.tick(1);
        assertTrue(valeur(ex, ou, LampeDeRueBlock.ALLUMEE));

        ex.monde().m_8615_(2_000);
        // At 2000 it is day, so only the storm set by this weather call can light the post;
        // clearing the weather below puts it out again.
        ex.monde().m_8606_(0, 6_000, true, true);
        ex.tick(12);
        assertTrue(valeur(ex, ou, LampeDeRueBlock.ALLUMEE), "l'orage l'allume de jour");
        ex.monde().m_8606_(6_000, 0, false, false);
        ex.tick(12);
        assertFalse(valeur(ex, ou, LampeDeRueBlock.ALLUMEE));
    }

    @Test // 50
    void feuTricolore() {
        Exemple ex = ouvrir();
        // tete is the fourth storey, three blocks above the foot.
        BlockPos pied = new BlockPos(4, 1, 4), tete = pied.m_6630_(3);
        poser(ex, Eclairage.FEU.get(), pied, Direction.NORTH);
        // Placing the foot builds four storeys whose ETAGE value is their height above the foot, 0
        // to 3.
        for (int i = 0; i < 4; i++) assertEquals(i, valeur(ex, pied.m_6630_(i), FeuTricoloreBlock.ETAGE));
        // Placed facing NORTH, the head is expected to face SOUTH, the opposite way.
        assertEquals(Direction.SOUTH, valeur(ex, tete, FeuTricoloreBlock.FACING));
        // Le courant se prend par n'importe quelle case et va au pied.
        assertEquals(12_000, courant(ex, tete).receiveEnergy(20_000, false));
        jusqua(ex, 100);
        assertEquals(Feu.VERT, valeur(ex, pied, FeuTricoloreBlock.FEU));
        // The lit head emits light level 4.
        assertEquals(4, ex.monde().m_8055_(tete).m_60791_());
        int avant = courant(ex, pied).getEnergyStored();
        jusqua(ex, 420);
        assertEquals(Feu.ORANGE, valeur(ex, pied, FeuTricoloreBlock.FEU));
        // Between tick 100 and tick 420 the light spends 320 FE, 1 FE per tick.
        assertEquals(avant - 320, courant(ex, pied).getEnergyStored());
        // The default cycle is green at 100, orange by 420 and red by 600.
        jusqua(ex, 600);
        assertEquals(Feu.ROUGE, valeur(ex, pied, FeuTricoloreBlock.FEU));

        // Clicking the head selects the offset mode (feu.decale), and the light is green again by
        // 700.
        cliquer(ex, tete);
        assertEquals("message.moreindustry_workshop.feu.decale", cle(ex));
        jusqua(ex, 700);
        assertEquals(Feu.VERT, valeur(ex, pied, FeuTricoloreBlock.FEU));
        // Clicking the second storey selects blinking: orange at 705, dark at 715.
        cliquer(ex, pied.m_7494_());
        assertEquals("message.moreindustry_workshop.feu.clignotant", cle(ex));
        jusqua(ex, 705);
        assertEquals(Feu.ORANGE, valeur(ex, pied, FeuTricoloreBlock.FEU));
        jusqua(ex, 715);
        assertEquals(Feu.ETEINT, valeur(ex, pied, FeuTricoloreBlock.FEU));
        // A further click turns it off; from 715 to 745 it stays dark and the stored energy does
        // not change.
        cliquer(ex, tete);
        assertEquals("message.moreindustry_workshop.feu.eteint", cle(ex));
        int eteint = courant(ex, pied).getEnergyStored();
        jusqua(ex, 745);
        assertEquals(Feu.ETEINT, valeur(ex, pied, FeuTricoloreBlock.FEU));
        assertEquals(eteint, courant(ex, pied).getEnergyStored());
    }

    @Test // 50 : sans courant il reste éteint jusqu'à la réserve de reprise ; sous un obstacle il ne se pose pas ; casser la tête abat le mât
    void feuSansCourantObstacleEtCasse() {
        Exemple ex = ouvrir();
        BlockPos pied = new BlockPos(4, 1, 4);
        poser(ex, Eclairage.FEU.get(), pied, Direction.NORTH);
        // With no energy it stays dark, and 30 FE still does not light it; adding 20 more, 50 in
        // all, turns it green within one tick.
        ex.tick(5);
        assertEquals(Feu.ETEINT, valeur(ex, pied, FeuTricoloreBlock.FEU));
        courant(ex, pied).receiveEnergy(30, false);
        ex.tick(5);
        assertEquals(Feu.ETEINT, valeur(ex, pied, FeuTricoloreBlock.FEU));
        courant(ex, pied).receiveEnergy(20, false);
        ex.tick(1);
        assertEquals(Feu.VERT, valeur(ex, pied, FeuTricoloreBlock.FEU));

        BlockPos ailleurs = new BlockPos(8, 1, 4);
        // A block two above the spot, where the third storey would go, makes placing return FAIL
        // and leaves the foot spot empty.
        bloc(ex, ailleurs.m_6630_(2), Blocks.f_50069_);
        assertEquals(InteractionResult.FAIL, poser(ex, Eclairage.FEU.get(), ailleurs, Direction.NORTH));
        assertTrue(etat(ex, ailleurs).m_60795_());

        // Destroying only the head removes all four storeys.
        ex.monde().m_7740_(pied.m_6630_(3), true, ex.joueur(), 512);
        for (int i = 0; i < 4; i++) assertTrue(etat(ex, pied.m_6630_(i)).m_60795_(), "étage " + i);
    }

    @Test // 51
    void lanterneEnReverbere() {
        Exemple ex = ouvrir();
        ex.joueur().m_6034_(0.5, 1, 0.5);
        BlockPos pied = new BlockPos(3, 1, 3);
        // The post is two post blocks with another block on top; after the command, the block at
        // pied+2 is expected to be a post block as well.
        bloc(ex, pied, Blocks.f_50479_);
        bloc(ex, pied.m_7494_(), Blocks.f_50479_);
        bloc(ex, pied.m_6630_(2), Blocks.f_50681_);
        // Deux chaussées : la plus proche, au sud, l'emporte.
        bloc(ex, new BlockPos(3, 0, 6), Blocks.f_50497_);
        bloc(ex, new BlockPos(8, 0, 3), Blocks.f_50497_);
        // La place du bras est est prise : seul le bras ouest se pose.
        bloc(ex, new BlockPos(4, 9, 3), Blocks.f_50069_);
        // With argument 8, the shaft is expected to run from pied to pied+8 (y 9), with the spruce
        // lamppost at pied+6 in place of a post block.
        ex.commande("atelier lampes 8");
        for (int y = 0; y <= 8; y++) {
            if (y == 6) continue;
            assertTrue(etat(ex, pied.m_6630_(y)).m_60713_(Blocks.f_50479_), "fût " + y);
        }
        BlockPos lampe = pied.m_6630_(6);
        assertTrue(etat(ex, lampe).m_60713_(Eclairage.LAMPADAIRES.get("spruce").get()));
        assertEquals(Direction.SOUTH, valeur(ex, lampe, LampeDeRueBlock.FACING));
        // The west arm is a post block at y 9 with a lightning rod above it; on the east side the
        // stone stays and nothing is placed above it.
        assertTrue(etat(ex, new BlockPos(2, 9, 3)).m_60713_(Blocks.f_50479_));
        assertTrue(etat(ex, new BlockPos(2, 10, 3)).m_60734_() instanceof LightningRodBlock);
        assertTrue(etat(ex, new BlockPos(4, 9, 3)).m_60713_(Blocks.f_50069_));
        assertTrue(etat(ex, new BlockPos(4, 10, 3)).m_60795_());
    }
}
