/*
 * Drives a test world through Gestes to place batteries, sanders and cables, advance ticks and
 * read stocks, checking how the electric network moves energy: a creative source filling machines,
 * fixed slices shared in turn, generators splitting by demand, a network cut by removing a link,
 * bare copper links stopped by rain, and the link list sent to clients and saved with the world.
 * Each test starts its own world with Exemple.demarrer(false), so nothing carries over from one
 * test to the next.
 */
package com.pelvomex.electricite;

import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.gaine.Gaines;

import exemple.Exemple;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class ReseauTest {

    @Test
    @DisplayName("12 : la source sert les machines et remplit la batterie")
    void energieVersLesMachines() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos source = new BlockPos(3, 1, 0), ponceuse = new BlockPos(7, 1, 0), batterie = new BlockPos(3, 1, 4);
        Gestes.poser(ex, Atelier.BATTERIE_CREATIVE_OBJET.get(), source);
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), ponceuse);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), batterie);
        Gestes.relier(ex, Atelier.CABLE.get(), source, ponceuse);
        Gestes.relier(ex, Atelier.CABLE.get(), source, batterie);
        // Reading 0 before any tick shows that laying cables moves no energy; transfer happens
        // only inside ex.tick.
        assertEquals(0, Gestes.stock(ex, ponceuse));
        ex.tick(1);
        // One tick is enough for the creative source to bring the sander to 12 000 and the battery
        // to 400 000, the full stocks the other tests rely on.
        assertEquals(12_000, Gestes.stock(ex, ponceuse));
        assertEquals(400_000, Gestes.stock(ex, batterie));
    }

    @Test
    @DisplayName("12 : partage par tranches entre plusieurs machines, tour de rôle")
    void partageEntreMachines() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos batterie = new BlockPos(3, 1, 0);
        BlockPos[] ponceuses = {new BlockPos(5, 1, 3), new BlockPos(7, 1, 3), new BlockPos(9, 1, 3)};
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), batterie);
        for (BlockPos p : ponceuses) {
            Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), p);
            Gestes.relier(ex, Atelier.CABLE.get(), batterie, p);
        }
        // 2 500 is more than two slices of 1 200 but less than three, so one round shows both the
        // slice rule and where the remainder goes.
        Gestes.courant(ex, batterie).receiveEnergy(2500, false);
        ex.tick(1);
        // une tranche (1/10 de 12 000) chacune tant qu'il en reste assez, le reste à la première servie
        assertEquals(1300, Gestes.stock(ex, ponceuses[0]));
        assertEquals(1200, Gestes.stock(ex, ponceuses[1]));
        assertEquals(0, Gestes.stock(ex, ponceuses[2]));
        assertEquals(0, Gestes.stock(ex, batterie));

        // au tick 200, la deuxième passe en tête
        ex.tick(198);
        Gestes.courant(ex, batterie).receiveEnergy(2500, false);
        ex.tick(1);
        assertEquals(1300, Gestes.stock(ex, ponceuses[0]));
        // Second round with the second sander first: 1 200 to it, 1 200 to the third, remainder
        // 100 back to the second, so 1 200 + 1 200 + 100 = 2 500 for it, 1 200 for the third and
        // the first untouched.
        assertEquals(2500, Gestes.stock(ex, ponceuses[1]));
        assertEquals(1200, Gestes.stock(ex, ponceuses[2]));
    }

    @Test
    @DisplayName("12 : les générateurs remplissent les batteries au prorata de leur demande")
    void batteriesAuProrata() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos pile = new BlockPos(3, 1, 0), vide = new BlockPos(6, 1, 0), pleine = new BlockPos(3, 1, 3);
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), pile);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), vide);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), pleine);
        Gestes.relier(ex, Atelier.CABLE.get(), pile, vide);
        Gestes.relier(ex, Atelier.CABLE.get(), pile, pleine);
        // 300 000 stored in a 400 000 battery leaves a demand of 100 000, against 400 000 for the
        // empty one.
        Gestes.courant(ex, pleine).receiveEnergy(300_000, false);
        ex.tick(1);
        // 25 000 pour une demande de 400 000 + 100 000
        assertEquals(20_000, Gestes.stock(ex, vide));
        assertEquals(305_000, Gestes.stock(ex, pleine));
        assertEquals(0, Gestes.stock(ex, pile));
    }

    @Test
    @DisplayName("12 : un réseau coupé en deux")
    void reseauCoupeEnDeux() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos pile = new BlockPos(3, 1, 0), milieu = new BlockPos(6, 1, 0), bout = new BlockPos(9, 1, 0), pile2 = new BlockPos(6, 1, 3);
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), pile);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), milieu);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), bout);
        Gestes.relier(ex, Atelier.CABLE.get(), pile, milieu);
        Gestes.relier(ex, Atelier.CABLE.get(), milieu, bout);
        ex.tick(1);
        // The generator's 25 000 is split evenly between the two equal, empty batteries on its
        // network.
        assertEquals(12_500, Gestes.stock(ex, milieu));
        assertEquals(12_500, Gestes.stock(ex, bout));

        // The player holds one cable and clicks bout with m_20260_ set to true only for that
        // click; it is set back to false so the gestures that follow are unaffected, and the
        // asserts below show the click detaches bout.
        Gestes.tenir(ex, Atelier.CABLE.get(), 1);
        ex.joueur().m_20260_(true);
        Gestes.clic(ex, bout);
        ex.joueur().m_20260_(false);
        // A second generator joined only to milieu brings fresh energy after the cut, so any rise
        // at bout would show it still on the network.
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), pile2);
        Gestes.relier(ex, Atelier.CABLE.get(), pile2, milieu);
        ex.tick(1);
        // The first generator spent its stock on the earlier tick, so milieu gets all 25 000 of
        // the new one: 12 500 + 25 000 = 37 500, while bout keeps 12 500.
        assertEquals(37_500, Gestes.stock(ex, milieu));
        assertEquals(12_500, Gestes.stock(ex, bout));
    }

    @Test
    @DisplayName("13 : le cuivre nu sous la pluie ne conduit plus ; gainé ou abrité, si")
    void cablesNusSousLaPluie() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos source = new BlockPos(3, 1, 0), nu = new BlockPos(7, 1, 0), gaine = new BlockPos(3, 1, 4), abrite = new BlockPos(3, 1, -4);
        Gestes.poser(ex, Atelier.BATTERIE_CREATIVE_OBJET.get(), source);
        for (BlockPos p : List.of(nu, gaine, abrite)) Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), p);
        // A layer of blocks at y 4 spanning x 2 to 4 and z -5 to 1 covers the source (z 0) and the
        // sheltered sander (z -4), but neither the bare one at x 7 nor the sheathed one at z 4.
        for (BlockPos toit : BlockPos.m_121976_(2, 4, -5, 4, 4, 1)) ex.monde().m_46597_(toit, Blocks.f_50069_.m_49966_());
        // The plain cable is laid before the weather changes, so the link list holds it at index 0
        // and the bare copper link next.
        Gestes.relier(ex, Atelier.CABLE.get(), source, gaine);
        ex.tick(19);
        ex.monde().m_8606_(0, 6000, true, false);
        Gestes.relier(ex, Atelier.CABLE_CUIVRE.get(), source, nu);
        Gestes.relier(ex, Atelier.CABLE_CUIVRE.get(), source, abrite);
        // Index 1 is the source-to-nu copper link, the second one created, which must be the only
        // one named wet.
        Lien mouille = Reseau.de(ex.monde()).liens().get(1);
        ex.tick(1);
        // The sheathed and sheltered links carry a full 12 000 while the bare copper one under
        // open sky carries none, and the latest packet lists exactly that link as wet.
        assertEquals(12_000, Gestes.stock(ex, gaine));
        assertEquals(12_000, Gestes.stock(ex, abrite));
        assertEquals(0, Gestes.stock(ex, nu));
        assertEquals(List.of(mouille), Gestes.dernierPaquet(ex).mouilles());

        // With the arguments swapped the wet state ends; twenty ticks later the bare link conducts
        // again and the packet's wet list is empty.
        ex.monde().m_8606_(6000, 0, false, false);
        ex.tick(20);
        assertEquals(12_000, Gestes.stock(ex, nu));
        assertTrue(Gestes.dernierPaquet(ex).mouilles().isEmpty());
    }

    @Test
    @DisplayName("15 : le paquet liens aux clients, et les câbles sauvés avec le monde")
    void liensEnvoyesEtSauves() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos source = new BlockPos(3, 1, 0), ponceuse = new BlockPos(5, 1, 0), herbe = new BlockPos(3, 0, 4);
        Gestes.poser(ex, Atelier.BATTERIE_CREATIVE_OBJET.get(), source);
        // The gaine at x 4 touches the source at x 3 and the sander at x 5; no cable reaches the
        // sander, so any energy it gets later must pass through the gaine.
        Gestes.poser(ex, Gaines.GAINE_ELECTRIQUE.get().m_5456_(), new BlockPos(4, 1, 0));
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), ponceuse);
        // Both links have one end on a plain block at y 0 rather than on a machine, and they still
        // count, as the size of 2 below shows.
        Gestes.relier(ex, Atelier.CABLE.get(), source, new BlockPos(3, 0, 3));
        Gestes.relier(ex, Atelier.CABLE_CUIVRE.get(), herbe, source);
        // List.copyOf fixes the links as they stand now, so the comparisons after respawn and
        // reload are against this moment.
        List<Lien> liens = List.copyOf(Reseau.de(ex.monde()).liens());
        assertEquals(2, liens.size());
        // à l'arrivée le client a reçu la liste vide, puis chaque changement
        List<LiensPayload> recus = Gestes.paquets(ex);
        // The first packet is the empty list sent on arrival, before any link existed; the last
        // one carries both links.
        assertEquals(List.of(), recus.get(0).liens());
        assertEquals(liens, recus.get(recus.size() - 1).liens());

        // renaissance : toute la liste à nouveau
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(ex.joueur(), false));
        assertEquals(recus.size() + 1, Gestes.paquets(ex).size());
        assertEquals(liens, Gestes.dernierPaquet(ex).liens());

        // sauvé puis relu : les mêmes câbles, et la gaine qui relie la source à la ponceuse
        ex.monde().m_8895_().m_78151_();
        ex.monde().m_8895_().dropLoaded();
        Reseau relu = Reseau.de(ex.monde());
        assertEquals(liens, relu.liens());
        ex.tick(1);
        // The sander fills on the next tick with no cable to it, so the reloaded network again
        // joins source and sander through the gaine.
        assertEquals(12_000, Gestes.stock(ex, ponceuse));
    }
}
