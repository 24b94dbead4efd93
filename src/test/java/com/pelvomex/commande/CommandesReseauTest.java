/*
 * Tests /atelier reseau, which counts the cables in the dimension and lists those within 64 blocks
 * with the role and stored energy of each end. It also tests /atelier cable, which stretches a
 * sheathed cable between two blocks with no length limit and refuses a pair that is already
 * linked. Gestes places and links blocks, and Reseau.de returns the dimension's links in creation
 * order.
 */
package com.pelvomex.commande;

import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Caps;
import com.pelvomex.Atelier;
import com.pelvomex.electricite.Gestes;
import com.pelvomex.electricite.Lien;
import com.pelvomex.electricite.PointDeConnexion;
import com.pelvomex.electricite.Reseau;

import exemple.Exemple;

import java.util.List;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class CommandesReseauTest {

    @Test
    @DisplayName("91 : /atelier reseau liste les câbles proches et le rôle de chaque bout")
    void commandeReseau() {
        Exemple ex = Exemple.demarrer(false);
        // An empty world reports zero cables and no nearby cable.
        assertEquals(List.of("0 cable(s) dans cette dimension", "aucun cable a moins de 64 blocs d'ici"), ex.commande("atelier reseau"));

        BlockPos pile = new BlockPos(3, 1, 0), ponceuse = new BlockPos(7, 1, 0), batterie = new BlockPos(3, 1, 4);
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), pile);
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), ponceuse);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), batterie);
        Gestes.relier(ex, Atelier.CABLE.get(), pile, ponceuse);
        // The listing shows this end, given at (7, 0, 4), as a junction box at (7, 1, 4) with
        // nothing to supply.
        Gestes.relier(ex, Atelier.CABLE_CUIVRE.get(), new BlockPos(7, 0, 4), batterie);
        // un câble au loin compte, mais n'est pas listé ; pendant les ticks de la commande, la pile sert la ponceuse
        ex.commande("atelier cable 200 1 200 201 1 200");
        // During the command's ticks the source filled the sander's 12000, leaving 25000 - 12000 =
        // 13000.
        assertEquals(List.of("3 cable(s) dans cette dimension",
                "gaine  block.moreindustry_workshop.batterie_redstone 3, 1, 0 [source 13000/25000 FE]"
                        + "  <->  block.moreindustry_workshop.ponceuse 7, 1, 0 [machine 12000/12000 FE]",
                "nu     block.moreindustry_workshop.boite_derivation 7, 1, 4 [RIEN A BRANCHER]"
                        + "  <->  block.moreindustry_workshop.batterie 3, 1, 4 [batterie 0/400000 FE]"),
                ex.commande("atelier reseau"));
    }

    @Test
    @DisplayName("92 : /atelier cable tend un câble gainé entre deux bornes, sans limite de longueur")
    void commandeCable() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos pile = new BlockPos(3, 1, 0), ponceuse = new BlockPos(3, 1, 28);
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), pile);
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), ponceuse);
        // The ends are 28 blocks apart, so the length check against 16 shows that no length limit
        // applies. End a is the first position given, which is the sander.
        assertEquals(List.of("cable tendu"), ex.commande("atelier cable 3 1 28 3 1 0"));
        Lien lien = Reseau.de(ex.monde()).liens().get(0);
        assertTrue(lien.gaine());
        assertTrue(lien.longueur() > 16);
        assertTrue(lien.a().point().m_82554_(Caps.get(ex.monde(), PointDeConnexion.CAPACITE, ponceuse, null)) < 0.05);
        assertEquals(12_000, Gestes.stock(ex, ponceuse));
        // The same pair given in the other order is refused, and the list still holds one link.
        assertEquals(List.of("deja relies"), ex.commande("atelier cable 3 1 0 3 1 28"));
        assertEquals(1, Reseau.de(ex.monde()).liens().size());

        // sans borne, le câble part du centre du bloc
        ex.commande("atelier cable 0 0 5 3 1 0");
        // This is the second link, at index 1. Its a end is the centre of the block, (0.5, 0.5,
        // 5.5).
        assertEquals(new BlockPos(0, 0, 5).m_252807_(), Reseau.de(ex.monde()).liens().get(1).a().point());
    }
}
