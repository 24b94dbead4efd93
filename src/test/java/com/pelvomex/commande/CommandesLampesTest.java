/*
 * Tests /atelier lampes with a radius argument. It should change each lantern standing on a post
 * within the radius into a street-lamp pole, and the count changed is reported. A hanging lantern,
 * a lantern on the ground and a lantern beyond the radius are left as they are. Radii outside 1 to
 * 256 are rejected by the argument bounds, with nothing changed.
 */
package com.pelvomex.commande;

import static com.pelvomex.barrage.Chantier.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.eclairage.Eclairage;

import exemple.Exemple;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;

import org.junit.jupiter.api.Test;

/** /atelier lampes (§R). */
class CommandesLampesTest {

    /**
     * Puts the post at pied if one is given, and the lantern on top of it, or at pied itself when
     * there is no post. Flag 3 on setBlock notifies neighbours and sends the change to clients.
     */
    private static void lanterne(Exemple ex, BlockPos pied, Block poteau, boolean suspendue) {
        if (poteau != null) bloc(ex, pied, poteau);
        BlockPos haut = poteau != null ? pied.m_7494_() : pied;
        ex.monde().m_7731_(haut, Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, suspendue), 3);
    }

    @Test // 93
    void lampes() {
        Exemple ex = ouvrir();
        ex.joueur().m_6034_(0.5, 1, 0.5);
        // The two counted lanterns stand on posts of different blocks. Both are converted, as the
        // message reporting 2 shows.
        lanterne(ex, new BlockPos(3, 1, 3), Blocks.f_50479_, false);
        lanterne(ex, new BlockPos(-3, 1, 3), Blocks.f_50183_, false);
        // Ni la lanterne suspendue, ni celle posée au sol, ni celle hors du rayon.
        lanterne(ex, new BlockPos(5, 1, -3), Blocks.f_50479_, true);
        lanterne(ex, new BlockPos(-5, 1, -3), null, false);
        // (20, 20) is well beyond the radius of 8 around the player, so this lantern stays.
        lanterne(ex, new BlockPos(20, 1, 20), Blocks.f_50479_, false);

        assertEquals(List.of("2 reverbere(s) change(s) en poteau(x) a lampe de rue"), ex.commande("atelier lampes 8"));
        // Both converted poles are read at y = 7 and are the "spruce" pole, whichever post block
        // they stood on.
        assertTrue(etat(ex, new BlockPos(3, 7, 3)).m_60713_(Eclairage.LAMPADAIRES.get("spruce").get()));
        assertTrue(etat(ex, new BlockPos(-3, 7, 3)).m_60713_(Eclairage.LAMPADAIRES.get("spruce").get()));
        assertTrue(etat(ex, new BlockPos(5, 2, -3)).m_60713_(Blocks.f_50681_));
        assertTrue(etat(ex, new BlockPos(-5, 1, -3)).m_60713_(Blocks.f_50681_));
        assertTrue(etat(ex, new BlockPos(20, 2, 20)).m_60713_(Blocks.f_50681_));

        // Radius 1 around the player reaches no lantern, so a second run reports 0.
        assertEquals(List.of("0 reverbere(s) change(s) en poteau(x) a lampe de rue"), ex.commande("atelier lampes 1"));
    }

    @Test // 93 : le rayon hors de 1..256 est refusé, sans rien changer
    void lampesRayonRefuse() {
        Exemple ex = ouvrir();
        ex.joueur().m_6034_(0.5, 1, 0.5);
        lanterne(ex, new BlockPos(3, 1, 3), Blocks.f_50479_, false);
        // Both bounds come from the argument parser's messages. The lantern at (3, 2, 3) shows
        // that nothing was changed.
        assertTrue(ex.commande("atelier lampes 0").get(0).contains("must not be less than 1"));
        assertTrue(ex.commande("atelier lampes 257").get(0).contains("must not be more than 256"));
        assertTrue(etat(ex, new BlockPos(3, 2, 3)).m_60713_(Blocks.f_50681_));
    }
}
