/*
 * Checks hanging cables drawn between connection points: the first click stores a held end on the
 * cable stack, and the second lays a link in the world's network and keeps a new end in hand.
 * Refusals for distance, duplicates and same-block clicks, junction boxes set on grass or fence
 * tops, crouching removal with refunds, dropping the held end, and links breaking when their
 * support goes are each driven through Gestes clicks. Assertions read the network's link list, the
 * held end through the BOUT_DE_CABLE component, and the stack count.
 */
package com.pelvomex.electricite;

import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;
import com.pelvomex.block.BoiteDerivationBlock;

import exemple.Exemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class CableTest {

    /**
     * The battery and the sander are four blocks apart on the same row, well inside the 16-block
     * limit.
     */
    private static final BlockPos PILE = new BlockPos(3, 1, 0), PONCEUSE = new BlockPos(7, 1, 0);

    private static Exemple deuxMachines() {
        Exemple ex = Exemple.demarrer(false);
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), PILE);
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), PONCEUSE);
        return ex;
    }

    private static Vec3 borne(Exemple ex, BlockPos ou) {
        // Terminal point of the block at ou, read from the connection-point capability with no
        // side.
        return Caps.get(ex.monde(), PointDeConnexion.CAPACITE, ou, null);
    }

    private static Bout tenu(ItemStack cable) {
        // The end held on the stack, or null when no end is held.
        return Composants.get(cable, Atelier.BOUT_DE_CABLE.get());
    }

    @Test
    @DisplayName("9 : un câble entre les bornes de deux machines")
    void cableEntreDeuxMachines() {
        Exemple ex = deuxMachines();
        ItemStack cable = Gestes.tenir(ex, Atelier.CABLE.get(), 4);
        Gestes.clic(ex, PILE);
        assertEquals(PILE, tenu(cable).ou());
        // One click only records the end; no link exists yet.
        assertTrue(Reseau.de(ex.monde()).liens().isEmpty());
        Gestes.clic(ex, PONCEUSE);

        Lien lien = Reseau.de(ex.monde()).liens().get(0);
        assertEquals(1, Reseau.de(ex.monde()).liens().size());
        assertTrue(lien.gaine());
        // Both link ends lie within 0.05 of each machine's terminal.
        assertTrue(lien.a().point().m_82554_(borne(ex, PILE)) < 0.05);
        assertTrue(lien.b().point().m_82554_(borne(ex, PONCEUSE)) < 0.05);
        // Each link uses one cable: 4 - 1 = 3.
        assertEquals(3, cable.m_41613_());
        // le nouveau bout reste en main pour enchaîner
        assertEquals(PONCEUSE, tenu(cable).ou());
    }

    @Test
    @DisplayName("9 : trop long, déjà relié, même bloc, clic à côté d'une machine")
    void cableRefuse() {
        Exemple ex = deuxMachines();
        BlockPos loin = new BlockPos(7, 1, 20);
        Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), loin);
        ItemStack cable = Gestes.tenir(ex, Atelier.CABLE.get(), 4);
        Gestes.clic(ex, PILE);
        Gestes.clic(ex, PONCEUSE);

        // plus de 16 blocs : refusé, rien n'est pris, le bout reste tenu
        Gestes.clic(ex, loin);
        // From PONCEUSE at z 0 to loin at z 20 is 20 blocks.
        assertTrue(Gestes.message(ex).startsWith("message.moreindustry_workshop.cable.trop_loin"));
        assertEquals(1, Reseau.de(ex.monde()).liens().size());
        assertEquals(3, cable.m_41613_());
        assertEquals(PONCEUSE, tenu(cable).ou());

        // les mêmes deux blocs, dans l'autre sens : refusé, le bout tenu est lâché
        Gestes.clic(ex, PILE);
        // PONCEUSE to PILE is already a link, so the reversed pair counts as a duplicate.
        assertEquals("message.moreindustry_workshop.cable.deja", Gestes.message(ex));
        assertNull(tenu(cable));
        assertEquals(3, cable.m_41613_());

        // deux clics sur le même bloc : le bout est repris, pas de câble de longueur nulle
        Gestes.clic(ex, PILE);
        // The first click on PILE takes an end there, and the second on the same block takes it
        // again instead of laying a link.
        Gestes.clic(ex, PILE);
        assertEquals(1, Reseau.de(ex.monde()).liens().size());
        assertEquals(PILE, tenu(cable).ou());

        // un clic sur l'herbe tout contre la ponceuse s'accroche à elle, sans boîte
        cable = Gestes.tenir(ex, Atelier.CABLE.get(), 1);
        // herbe is the grass block below and one north of the sander, at (7, 0, -1).
        BlockPos herbe = PONCEUSE.m_7918_(0, -1, -1);
        // The hit point at z -0.3 is 0.3 outside the sander's north edge, close enough to attach
        // to it, and no box appears above the grass.
        Gestes.clic(ex, herbe, Direction.UP, new Vec3(7.5, 1, -0.3));
        assertEquals(PONCEUSE, tenu(cable).ou());
        assertTrue(ex.monde().m_46859_(herbe.m_7494_()));
    }

    @Test
    @DisplayName("10 : la boîte de dérivation posée hors du réseau")
    void boiteDeDerivation() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos herbe = new BlockPos(0, 0, 3), cloture = new BlockPos(3, 1, 3);
        ex.monde().m_46597_(cloture, Blocks.f_50479_.m_49966_());
        ItemStack cable = Gestes.tenir(ex, Atelier.CABLE_CUIVRE.get(), 2);
        // A click on grass with copper cable places a junction box above it and holds the end
        // there.
        Gestes.clic(ex, herbe);
        BlockPos boite = herbe.m_7494_();
        assertTrue(ex.monde().m_8055_(boite).m_60713_(Atelier.BOITE_DERIVATION.get()));
        assertEquals(boite, tenu(cable).ou());

        // sur une clôture, la boîte se pose dessus même en cliquant son flanc
        Gestes.clic(ex, cloture, Direction.NORTH, new Vec3(3.5, 1.5, 3));
        // dessus is above the fence, where the box goes even though the north flank was clicked.
        BlockPos dessus = cloture.m_7494_();
        assertEquals(Direction.UP, ex.monde().m_8055_(dessus).m_61143_(BoiteDerivationBlock.FACING));
        Lien lien = Reseau.de(ex.monde()).liens().get(0);
        // Copper cable gives an unsheathed link.
        assertFalse(lien.gaine());
        assertEquals(boite, lien.a().ou());
        assertEquals(dessus, lien.b().ou());
        // The box's end point is centred on dessus in x and z and sits a quarter block above its
        // base: y 2 + 0.25.
        assertEquals(new Vec3(3.5, 2.25, 3.5), lien.b().point());
        // Boxes cost no cable; only the link took one, so 2 - 1 = 1.
        assertEquals(1, cable.m_41613_());
    }

    @Test
    @DisplayName("11 : retrait accroupi, remboursement, bout lâché")
    void retraitAccroupi() {
        Exemple ex = deuxMachines();
        Gestes.relier(ex, Atelier.CABLE.get(), PILE, PONCEUSE);
        BlockPos herbe = new BlockPos(7, 0, 4);
        // Clicking herbe with copper puts a box at herbe+1 and links it to the sander.
        Gestes.relier(ex, Atelier.CABLE_CUIVRE.get(), herbe, PONCEUSE);
        assertEquals(2, Reseau.de(ex.monde()).liens().size());

        ItemStack cable = Gestes.tenir(ex, Atelier.CABLE.get(), 5);
        Gestes.clic(ex, PILE);
        // Crouching while holding an end, the click on the sander removes every link on it, both
        // of them here.
        ex.joueur().m_20260_(true);
        Gestes.clic(ex, PONCEUSE);
        assertTrue(Reseau.de(ex.monde()).liens().isEmpty());
        assertNull(tenu(cable));
        // Refunds drop one item per link beside the sander rather than going into the held stack,
        // which keeps 5; the message reports 2.
        assertEquals(5, cable.m_41613_());
        assertEquals(1, Gestes.compter(Gestes.ramasser(ex, PONCEUSE, Atelier.CABLE.get())));
        assertEquals(1, Gestes.compter(Gestes.ramasser(ex, PONCEUSE, Atelier.CABLE_CUIVRE.get())));
        assertEquals("message.moreindustry_workshop.cable.retires 2", Gestes.message(ex));

        // accroupi sur une boîte : elle part aussi
        ex.joueur().m_20260_(false);
        // The box still at herbe+1 is linked again, this time with sheathed cable.
        Gestes.relier(ex, Atelier.CABLE.get(), herbe.m_7494_(), PONCEUSE);
        cable = Gestes.tenir(ex, Atelier.CABLE.get(), 5);
        ex.joueur().m_20260_(true);
        // A crouching click on the box removes it along with its link.
        Gestes.clic(ex, herbe.m_7494_());
        assertTrue(ex.monde().m_46859_(herbe.m_7494_()));
        assertTrue(Reseau.de(ex.monde()).liens().isEmpty());

        // accroupi dans le vide : le bout tenu est lâché
        ex.joueur().m_20260_(false);
        Gestes.clic(ex, PILE);
        ex.joueur().m_20260_(true);
        // Using the item while crouching, not on a block, drops the held end.
        cable.m_41682_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND);
        assertNull(tenu(cable));

        // à plus de 18 blocs du bout, il tombe de lui-même
        ex.joueur().m_20260_(false);
        Gestes.clic(ex, PILE);
        // With the end at PILE (3,1,0), the end is kept at 17 blocks away, and at 21 blocks the
        // next tick drops it.
        ex.joueur().m_6034_(3.5, 1, 17);
        ex.tick(1);
        assertNotNull(tenu(cable));
        ex.joueur().m_6034_(3.5, 1, 21);
        ex.tick(1);
        assertNull(tenu(cable));
    }

    @Test
    @DisplayName("14 : le câble orphelin se casse et rend son objet")
    void cableOrphelin() {
        Exemple ex = deuxMachines();
        BlockPos cloture = new BlockPos(3, 1, 3);
        ex.monde().m_46597_(cloture, Blocks.f_50479_.m_49966_());
        Gestes.relier(ex, Atelier.CABLE.get(), PILE, PONCEUSE);
        // The copper link ends on a box set on top of the fence.
        Gestes.relier(ex, Atelier.CABLE_CUIVRE.get(), cloture, PONCEUSE);
        ex.tick(20);
        assertEquals(2, Reseau.de(ex.monde()).liens().size());

        // la clôture partie, la boîte tombe ; la pile cassée, son câble n'a plus d'appui
        ex.monde().m_46961_(cloture, false);
        // With the fence gone, the box above it is already gone without a tick.
        assertTrue(ex.monde().m_46859_(cloture.m_7494_()));
        ex.monde().m_46961_(PILE, false);
        // After 20 ticks both unsupported links are gone, each dropping one cable item near the
        // end whose support it lost.
        ex.tick(20);
        assertTrue(Reseau.de(ex.monde()).liens().isEmpty());
        assertEquals(1, Gestes.compter(Gestes.ramasser(ex, PILE, Atelier.CABLE.get())));
        assertEquals(1, Gestes.compter(Gestes.ramasser(ex, cloture.m_7494_(), Atelier.CABLE_CUIVRE.get())));
    }
}
