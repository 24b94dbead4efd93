/*
 * Checks the cable reel blocks: loading a big reel with a full stack of sheathed cable and
 * emptying it by hand, the small reel's 16-cable minimum with bare copper, placing a preloaded
 * reel from its tab stack, and breaking a loaded reel. After each gesture the reel's CONTENU state
 * is read through contenu, and cable counts come from the held stack or the player's inventory.
 */
package com.pelvomex.electricite;

import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;
import com.pelvomex.block.BobineBlock;
import com.pelvomex.block.Bois;
import com.pelvomex.item.BobineItem;

import exemple.Exemple;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class BobineTest {

    /**
     * Reads the CONTENU property of the block state at ou.
     */
    private static BobineBlock.Contenu contenu(Exemple ex, BlockPos ou) {
        return ex.monde().m_8055_(ou).m_61143_(BobineBlock.CONTENU);
    }

    @Test
    @DisplayName("17 : la bobine se charge de câbles et se décharge à main nue")
    void bobineChargeeEtDechargee() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = new BlockPos(3, 1, 0);
        Gestes.poser(ex, Atelier.BOBINE_GRANDE_OBJET.get(), ou);
        assertEquals(BobineBlock.Contenu.VIDE, contenu(ex, ou));

        ItemStack cables = Gestes.tenir(ex, Atelier.CABLE.get(), 64);
        Gestes.clic(ex, ou);
        assertEquals(BobineBlock.Contenu.GAINE, contenu(ex, ou));
        assertTrue(cables.m_41619_());
        // Loading a reel lays no cable, so the world's link list stays empty.
        assertTrue(Reseau.de(ex.monde()).liens().isEmpty());

        Gestes.tenir(ex, ItemStack.f_41583_);
        Gestes.clic(ex, ou);
        assertEquals(BobineBlock.Contenu.VIDE, contenu(ex, ou));
        // An empty-handed click returns all 64 cables to the inventory and empties the reel.
        assertEquals(64, ex.joueur().m_150109_().m_18947_(Atelier.CABLE.get()));
    }

    @Test
    @DisplayName("17 : trop peu de câbles, cuivre nu, bobine posée déjà chargée")
    void bobineRegles() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos petite = new BlockPos(3, 1, 0);
        Gestes.poser(ex, Atelier.BOBINE_PETITE_OBJET.get(), petite);
        ItemStack cuivre = Gestes.tenir(ex, Atelier.CABLE_CUIVRE.get(), 15);
        // 15 is one short of the small reel's 16, so nothing is taken and the message carries the
        // 16 needed.
        Gestes.clic(ex, petite);
        assertEquals(BobineBlock.Contenu.VIDE, contenu(ex, petite));
        assertEquals(15, cuivre.m_41613_());
        assertEquals("message.moreindustry_workshop.bobine.pas_assez 16", Gestes.message(ex));

        cuivre.m_41764_(20);
        Gestes.clic(ex, petite);
        assertEquals(BobineBlock.Contenu.CUIVRE, contenu(ex, petite));
        // With 20 held, 16 go onto the reel and 20 - 16 = 4 remain.
        assertEquals(4, cuivre.m_41613_());

        // la pile de l'onglet : une grande bobine de chêne chargée de câble gainé
        ItemStack chargee = BobineItem.pile(Atelier.BOBINE_GRANDE_OBJET.get(), Bois.OAK, BobineBlock.Contenu.GAINE);
        assertEquals("block.moreindustry_workshop.bobine_grande.gaine", chargee.m_41786_().getString());
        BlockPos grande = new BlockPos(6, 1, 0);
        Gestes.tenir(ex, chargee);
        // Clicking the block below grande places the held reel there, already loaded.
        Gestes.clic(ex, grande.m_7495_());
        assertEquals(BobineBlock.Contenu.GAINE, contenu(ex, grande));
        Gestes.tenir(ex, ItemStack.f_41583_);
        Gestes.clic(ex, grande);
        // Emptying it gives 64 cables, the same as a big reel loaded by hand.
        assertEquals(64, ex.joueur().m_150109_().m_18947_(Atelier.CABLE.get()));
    }

    @Test
    @DisplayName("17 : cassée par le joueur, la bobine revient avec son bois et ses câbles")
    void bobineCassee() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = new BlockPos(3, 1, 0);
        Gestes.tenir(ex, BobineItem.pile(Atelier.BOBINE_GRANDE_OBJET.get(), Bois.SPRUCE, BobineBlock.Contenu.GAINE));
        Gestes.clic(ex, ou.m_7495_());
        assertEquals(Bois.SPRUCE, ex.monde().m_8055_(ou).m_61143_(BobineBlock.BOIS));

        Gestes.casser(ex, ou);
        List<ItemStack> rendues = Gestes.ramasser(ex, ou, Atelier.BOBINE_GRANDE_OBJET.get());
        // Breaking it drops exactly one reel item, which keeps the spruce wood and the GAINE
        // content.
        assertEquals(1, Gestes.compter(rendues));
        assertEquals(Bois.SPRUCE, BobineItem.bois(rendues.get(0)));
        assertEquals(BobineBlock.Contenu.GAINE, BobineItem.contenu(rendues.get(0)));
    }
}
