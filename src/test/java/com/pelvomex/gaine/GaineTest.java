/*
 * Checks electrical gaines in a test world built with Exemple and Gestes: gaines in a row set the
 * PipeBlock side properties toward their neighbours and carry energy between blocks; breaking one
 * splits the network; a transformer plugs in only by its back and reports the average flow through
 * it; and pierced concrete takes the gaine's shape without conducting. Joints are read straight
 * from block state, energy through Gestes.stock after ticks.
 */
package com.pelvomex.gaine;

import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.electricite.Gestes;

import exemple.Exemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class GaineTest {

    /**
     * Places a gaine at y 1, z 0 for every x from x0 to x1 inclusive, so gaines(ex, 4, 4) lays a
     * single one.
     */
    private static void gaines(Exemple ex, int x0, int x1) {
        for (int x = x0; x <= x1; x++) Gestes.poser(ex, Gaines.GAINE_ELECTRIQUE.get(), new BlockPos(x, 1, 0));
    }

    /**
     * Reads the PipeBlock boolean for that side from the block's current state; true means the
     * block at ou shows a joint on that face.
     */
    private static boolean raccord(Exemple ex, BlockPos ou, Direction cote) {
        return ex.monde().m_8055_(ou).m_61143_(PipeBlock.f_55154_.get(cote));
    }

    @Test
    @DisplayName("21 : les gaines joignent les blocs en un seul réseau")
    void gainesJoignentLesBlocs() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos source = new BlockPos(3, 1, 0), ponceuse = new BlockPos(7, 1, 0);
        Gestes.poser(ex, Atelier.BATTERIE_CREATIVE_OBJET.get(), source);
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), ponceuse);
        gaines(ex, 4, 6);
        BlockPos premiere = new BlockPos(4, 1, 0);
        // The first gaine joins the source on its west and the next gaine on its east, and shows
        // no joint north where there is nothing to join.
        assertTrue(raccord(ex, premiere, Direction.WEST));
        assertTrue(raccord(ex, premiere, Direction.EAST));
        assertFalse(raccord(ex, premiere, Direction.NORTH));
        assertTrue(raccord(ex, new BlockPos(6, 1, 0), Direction.EAST));
        ex.tick(1);
        // Three gaines bridge x 3 to x 7, so one tick fills the sander just as a cable does.
        assertEquals(12_000, Gestes.stock(ex, ponceuse));
    }

    @Test
    @DisplayName("21 : une gaine cassée coupe le réseau en deux")
    void gaineCasseeCoupeLeReseau() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos pile = new BlockPos(3, 1, 0), loin = new BlockPos(7, 1, 0), cote = new BlockPos(5, 1, 1);
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), pile);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), loin);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), cote);
        gaines(ex, 4, 6);
        ex.tick(1);
        assertEquals(12_500, Gestes.stock(ex, loin));
        assertEquals(12_500, Gestes.stock(ex, cote));

        // Breaking the middle gaine leaves pile with no path to loin or cote; the new generator at
        // (6, 1, 1) sits next to both the gaine at (6, 1, 0) and cote at (5, 1, 1).
        Gestes.casser(ex, new BlockPos(5, 1, 0));
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), new BlockPos(6, 1, 1));
        ex.tick(1);
        // loin gets the new generator's full 25 000 through the gaine at x 6: 12 500 + 25 000 = 37
        // 500. cote stays at 12 500 though it touches the new generator, so blocks side by side do
        // not share energy without a gaine.
        assertEquals(37_500, Gestes.stock(ex, loin));
        assertEquals(12_500, Gestes.stock(ex, cote));
    }

    @Test
    @DisplayName("22 : le transformateur de gaine et la moyenne de ce qui le traverse")
    void transformateurMoyenne() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos source = new BlockPos(3, 1, 0), gaine = new BlockPos(4, 1, 0), ponceuse = new BlockPos(4, 1, -5);
        Gestes.poser(ex, Atelier.BATTERIE_CREATIVE_OBJET.get(), source);
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), ponceuse);
        Gestes.poser(ex, Gaines.GAINE_ELECTRIQUE.get(), gaine);
        // posé contre le flanc nord de la gaine : son dos s'y branche
        Gestes.tenir(ex, Gaines.TRANSFORMATEUR.get(), 1);
        // Clicking the gaine's north face puts the transformer one block north, at (4, 1, -1),
        // with its back toward the gaine.
        Gestes.clic(ex, gaine, Direction.NORTH, new Vec3(4.5, 1.5, 0));
        BlockPos transfo = gaine.m_7918_(0, 0, -1);
        assertEquals(Direction.SOUTH, TransformateurDeGaineBlock.dos(ex.monde().m_8055_(transfo)));
        // Placing the transformer changes the gaine's own state: it now shows a joint on its north
        // side.
        assertTrue(raccord(ex, gaine, Direction.NORTH));
        Gestes.relier(ex, Atelier.CABLE.get(), transfo, ponceuse);

        ex.tick(20);
        assertEquals(12_000, Gestes.stock(ex, ponceuse));
        TransformateurDeGaineBlockEntity t = (TransformateurDeGaineBlockEntity) ex.monde().m_7702_(transfo);
        // 600 is 12 000 ÷ 20: the one fill of the sander spread over the twenty-tick window.
        assertEquals(600, t.debit());
        ex.tick(20);
        // With the sander already holding 12 000, nothing passes in the next twenty ticks and the
        // average falls to 0.
        assertEquals(0, t.debit());
    }

    @Test
    @DisplayName("22 : le transformateur ne se branche que par son dos, gaine ou bloc d'énergie")
    void transformateurParLeDos() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos source = new BlockPos(3, 1, 0), gaine = new BlockPos(4, 1, 0);
        BlockPos deTravers = new BlockPos(5, 1, 0), contreLaSource = new BlockPos(3, 1, -1);
        BlockPos p1 = new BlockPos(5, 1, 5), p2 = new BlockPos(3, 1, -6);
        Gestes.poser(ex, Atelier.BATTERIE_CREATIVE_OBJET.get(), source);
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), p1);
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), p2);
        Gestes.poser(ex, Gaines.GAINE_ELECTRIQUE.get(), gaine);
        // posé sur le sol à côté de la gaine : son dos regarde le sol
        Gestes.poser(ex, Gaines.TRANSFORMATEUR.get(), deTravers);
        // The gaine shows no joint toward this transformer at x 5, since only a back turned to it
        // counts.
        assertFalse(raccord(ex, gaine, Direction.EAST));
        // posé contre la source elle-même, sans gaine
        Gestes.tenir(ex, Gaines.TRANSFORMATEUR.get(), 1);
        // Clicking the source's north face sets this transformer at (3, 1, -1), the contreLaSource
        // position, with its back against the source.
        Gestes.clic(ex, source, Direction.NORTH, new Vec3(3.5, 1.5, 0));
        Gestes.relier(ex, Atelier.CABLE.get(), deTravers, p1);
        Gestes.relier(ex, Atelier.CABLE.get(), contreLaSource, p2);
        ex.tick(1);
        // p1 gets nothing through the side-on transformer, while p2, fed through the one backed
        // onto the source, fills to 12 000.
        assertEquals(0, Gestes.stock(ex, p1));
        assertEquals(12_000, Gestes.stock(ex, p2));
    }

    @Test
    @DisplayName("23 : le béton percé a la forme de la gaine, sans la conduire")
    void betonPerce() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos beton = new BlockPos(5, 1, 0);
        Gestes.poser(ex, Gaines.BETON_PERCE.get(), beton);
        gaines(ex, 4, 4);
        BlockState etat = ex.monde().m_8055_(beton);
        assertTrue(etat.m_60713_(Gaines.BETON_PERCE.get()));
        // Pierced concrete returns GaineBlock.FORME as its shape, yet the gaine beside it at x 4
        // shows no joint on that side.
        assertEquals(GaineBlock.FORME, etat.m_60808_(ex.monde(), beton));
        assertFalse(raccord(ex, new BlockPos(4, 1, 0), Direction.EAST));
    }
}
