/*
 * Tests the /atelier barrages and /atelier barrage commands through ex.commande, which returns the
 * output lines. Each test opens a fresh world with Chantier.ouvrir, puts the player at (0.5, 1,
 * 0.5), and reads blocks and properties with etat and valeur. The tests check the coordinates
 * reported for each dam, that the built pieces run after ticking, that the index has an upper
 * bound, and that a refused site leaves the world unchanged.
 */
package com.pelvomex.commande;

import static com.pelvomex.barrage.Chantier.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.barrage.Barrage;
import com.pelvomex.barrage.PieceDeBarrageBlock;

import exemple.Exemple;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** /atelier barrages et /atelier barrage (§R). */
class CommandesBarrageTest {

    @Test // 94
    void barrages() {
        Exemple ex = ouvrir();
        ex.joueur().m_6034_(0.5, 1, 0.5);
        List<String> lignes = ex.commande("atelier barrages");
        assertEquals(List.of("Chantier des barrages, quelques secondes...",
                "Banc d'essai : 0, 1, -10",
                "Petit barrage (14 de haut, 1 turbine(s)) : 47, 15, 0",
                "Barrage moyen (20 de haut, 2 turbine(s)) : 124, 21, 0",
                "Grand barrage (26 de haut, 3 turbine(s)) : 220, 27, 0"), lignes);
        // Le banc d'essai tourne : sa prise puise dans son bassin, sa turbine produit.
        ex.tick(100);
        assertTrue(valeur(ex, new BlockPos(0, 2, 0), PieceDeBarrageBlock.EN_MARCHE));
        assertTrue(valeur(ex, new BlockPos(-2, 1, -15), PieceDeBarrageBlock.EN_MARCHE));
        assertTrue(etat(ex, new BlockPos(44, 1, -9)).m_60713_(Barrage.TURBINE.get()));
    }

    @Test // 95
    void barrage() {
        Exemple ex = ouvrir();
        ex.joueur().m_6034_(0.5, 1, 0.5);
        // Index 0 builds at the player's block. Index 3 is rejected by the argument bound, so the
        // valid indices are 0 to 2.
        assertEquals(List.of("Barrage bati en 0, 1, 0"), ex.commande("atelier barrage 0"));
        assertTrue(etat(ex, new BlockPos(-3, 1, -9)).m_60713_(Barrage.TURBINE.get()));
        assertTrue(ex.commande("atelier barrage 3").get(0).contains("must not be more than 2"));
    }

    /**
     * Fills x and z from 0 to 29 with the given block, in layers from y = 1 up to hauteur
     * inclusive.
     */
    private static void couvrir(Exemple ex, int hauteur, Block bloc) {
        for (int x = 0; x < 30; x++) for (int z = 0; z < 30; z++) for (int y = 1; y <= hauteur; y++) bloc(ex, new BlockPos(x, y, z), bloc);
    }

    @Test // 95 : un lieu trop noyé ou trop accidenté est refusé, et rien n'est touché
    void barrageRefuse() {
        String refus = "Lieu refuse : trop d'eau, trop de relief, ou vallee pas chargee (voir le journal).";
        Exemple ex = ouvrir();
        ex.joueur().m_6034_(0.5, 1, 0.5);
        // A single layer over the 30×30 area is enough to refuse the site. The turbine spot stays
        // air, and the layer at (5, 1, 5) is left untouched.
        couvrir(ex, 1, Blocks.f_49990_);
        assertEquals(List.of(refus), ex.commande("atelier barrage 0"));
        assertTrue(etat(ex, new BlockPos(-3, 1, -9)).m_60795_());
        assertTrue(etat(ex, new BlockPos(5, 1, 5)).m_60713_(Blocks.f_49990_));

        // A second world is used so the first covering does not affect the relief case, which uses
        // 20 layers.
        Exemple relief = ouvrir();
        relief.joueur().m_6034_(0.5, 1, 0.5);
        couvrir(relief, 20, Blocks.f_50069_);
        assertEquals(List.of(refus), relief.commande("atelier barrage 0"));
        assertTrue(etat(relief, new BlockPos(-3, 1, -9)).m_60795_());
    }
}
