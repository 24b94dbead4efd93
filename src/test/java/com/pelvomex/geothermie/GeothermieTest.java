package com.pelvomex.geothermie;

import static com.pelvomex.barrage.Chantier.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.pelvomex.block.BlocMulticase;

import exemple.Exemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

import org.junit.jupiter.api.Test;

/** La géothermie : l'eau chaude, les poches et geysers du monde, l'évent et le générateur (§I). */
class GeothermieTest {

    private static void remplir(Exemple ex, BlockPos de, BlockPos a, Block bloc) {
        for (BlockPos ou : BlockPos.m_121940_(de, a)) ex.monde().m_7731_(ou, bloc.m_49966_(), 2);
    }

    private static boolean chaude(Exemple ex, BlockPos ou) {
        FluidState fluide = ex.monde().m_6425_(ou);
        // Hot means the tagged fluid as a source; flowing cells don't count.
        return fluide.m_205070_(Geothermie.EAU_CHAUDE_TAG) && fluide.m_76170_();
    }

    @Test // 69
    void eauChaudeEtSonSeau() {
        Exemple ex = ouvrir();
        ex.joueur().m_6034_(10.5, 1, 10.5);
        ex.joueur().m_146926_(90);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Geothermie.SEAU_D_EAU_CHAUDE.get()));
        ItemStack rendu = ex.joueur().m_21205_().m_41682_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND).m_19095_();
        assertTrue(rendu.m_150930_(Items.f_42446_));
        BlockPos ou = new BlockPos(10, 1, 10);
        assertTrue(chaude(ex, ou));
        assertTrue(ex.monde().m_8055_(ou).m_60713_(Geothermie.EAU_CHAUDE_BLOC.get()));
        // Elle brûle qui s'y tient : un point tous les quarante ticks.
        ex.tick(45);
        // 45 ticks hold one 40-tick period: health 20 down to 19.
        assertEquals(19, ex.joueur().m_21223_(), 0.001);
    }

    @Test // 70
    void pochesEtGeysersDuMonde() {
        Exemple ex = ouvrir();
        String poche = "place feature moreindustry_workshop:poche_d_eau_chaude", geyser = "place feature moreindustry_workshop:geyser_d_eau_chaude";
        // Là où se tient le joueur, en l'air : la poche est refusée.
        assertEquals(List.of("Failed to place feature"), ex.commande(poche));
        assertEquals(List.of("Placed feature \"moreindustry_workshop:poche_d_eau_chaude\" at -16, -10, 16"), ex.commande(poche + " -16 -10 16"));
        assertTrue(chaude(ex, new BlockPos(-16, -10, 16)));
        // The pocket reaches at least 3 blocks east of its centre at the same height.
        assertTrue(chaude(ex, new BlockPos(-13, -10, 16)));
        assertFalse(chaude(ex, new BlockPos(-16, -14, 16)), "la coque reste de roche");
        // Une poche dont la coque donnerait sur le vide sous la pierre n'est pas posée.
        assertEquals(List.of("Failed to place feature"), ex.commande(poche + " 16 -14 -16"));
        assertTrue(ex.monde().m_8055_(new BlockPos(16, -14, -16)).m_60713_(Blocks.f_50069_));

        // Le geyser descend la colonne d'air jusqu'au sol, pose l'évent et creuse sa poche dessous.
        assertEquals(List.of("Placed feature \"moreindustry_workshop:geyser_d_eau_chaude\" at 0, 10, 0"), ex.commande(geyser + " 0 10 0"));
        assertTrue(ex.monde().m_8055_(new BlockPos(0, 1, 0)).m_60713_(Geothermie.EVENT.get()));
        int sources = 0;
        // At least 5 hot sources in the column under the vent, y −16 to −1.
        for (int y = -16; y < 0; y++) if (chaude(ex, new BlockPos(0, y, 0))) sources++;
        assertTrue(sources >= 5);
        // Trop haut dans le vide, ou au-dessus d'un sol noyé : rien.
        assertEquals(List.of("Failed to place feature"), ex.commande(geyser + " 16 30 16"));
        ex.monde().m_7731_(new BlockPos(16, 0, 16), Blocks.f_49990_.m_49966_(), 2);
        assertEquals(List.of("Failed to place feature"), ex.commande(geyser + " 16 5 16"));
        assertTrue(ex.monde().m_8055_(new BlockPos(16, 1, 16)).m_60795_());
    }

    @Test // 71
    void eventDeGeyser() {
        Exemple ex = ouvrir();
        BlockPos event = new BlockPos(4, 1, 4);
        poser(ex, Geothermie.EVENT.get(), event, Direction.SOUTH);
        ex.joueur().m_6034_(4.5, 1, 4.5);
        int repos = 0;
        // The 500-tick cap keeps the loop finite if the vent never erupts; the assertion then
        // fails on the count.
        while (!valeur(ex, event, EventBlock.ERUPTION) && repos < 500) {
            ex.tick(1);
            repos++;
        }
        assertTrue(repos >= 200 && repos < 400, "repos de " + repos);
        assertTrue(ex.joueur().m_20186_() > 2, "le joueur est projeté en l'air");
        // The eruption spans 50 ticks counting the one that set it: still on after 49 more, off
        // after 50.
        ex.tick(49);
        assertTrue(valeur(ex, event, EventBlock.ERUPTION));
        ex.tick(1);
        assertFalse(valeur(ex, event, EventBlock.ERUPTION));

        // Un évent relu en pleine éruption, son compte à rebours perdu, retombe lui aussi au bout de 50 ticks.
        BlockPos relu = new BlockPos(8, 1, 4);
        ex.monde().m_7731_(relu, Geothermie.EVENT.get().m_49966_().m_61124_(EventBlock.ERUPTION, true), 3);
        ex.tick(50);
        assertFalse(valeur(ex, relu, EventBlock.ERUPTION));
    }

    /** Le générateur face au nord en (8, 1, 8) ; de l'eau chaude source sous lui, de y à y - epaisseur + 1. */
    private static BlockPos generateur(Exemple ex, int cote, int y, int epaisseur) {
        BlockPos ou = new BlockPos(8, 1, 8);
        // The box spans x and z from 8 to 7 + cote, so cote × cote × epaisseur sources: 6 × 6 × 2
        // = 72.
        if (cote > 0) remplir(ex, new BlockPos(8, y - epaisseur + 1, 8), new BlockPos(7 + cote, y, 7 + cote), Geothermie.EAU_CHAUDE_BLOC.get());
        poser(ex, Geothermie.GENERATEUR.get(), ou, Direction.SOUTH);
        return ou;
    }

    @Test // 72
    void generateurGeothermique() {
        Exemple ex = ouvrir();
        BlockPos ou = generateur(ex, 6, -11, 2);
        ex.tick(1);
        assertEquals(56, courant(ex, ou).getEnergyStored());
        assertTrue(valeur(ex, ou, BlocMulticase.EN_MARCHE));
        cliquer(ex, ou.m_7918_(1, 1, 1));
        assertEquals("message.moreindustry_workshop.geothermique.marche", message(ex).key());
        // Message arguments: depth −11, 72 sources, then 56 twice.
        assertArrayEquals(new Object[] { -11, 72, 56, 56 }, message(ex).args());
        assertEquals(0, courant(ex, ou).receiveEnergy(100, false));
        // Everything stored comes out, 56 of the 1000 asked.
        assertEquals(56, courant(ex, ou).extractEnergy(1_000, false));
    }

    @Test // 72 : sans source (l'eau qui coule ne compte pas) rien ; une grande poche plafonne à 160 ; le tampon plein arrête
    void generateurSansSourceEtPlafonne() {
        Exemple ex = ouvrir();
        BlockPos ou = new BlockPos(8, 1, 8);
        // Only flowing hot water below: the generator must stay idle and say so.
        ex.monde().m_7731_(new BlockPos(8, -10, 8), Geothermie.EAU_CHAUDE_QUI_COULE.get().m_76145_().m_76188_(), 2);
        poser(ex, Geothermie.GENERATEUR.get(), ou, Direction.SOUTH);
        ex.tick(5);
        assertEquals(0, courant(ex, ou).getEnergyStored());
        assertFalse(valeur(ex, ou, BlocMulticase.EN_MARCHE));
        cliquer(ex, ou);
        assertEquals("message.moreindustry_workshop.geothermique.rien", message(ex).key());

        // A fresh world, so the first case's blocks don't count here.
        Exemple grand = ouvrir();
        ou = generateur(grand, 10, -11, 4);
        grand.tick(1);
        // 10 × 10 × 4 = 400 sources would give more, but output is capped at 160 per tick.
        assertEquals(160, courant(grand, ou).getEnergyStored());
        grand.tick(400);
        // 160 + 400 × 160 = 64,160 would overfill; the buffer stops at 64,000 and the generator
        // stops running.
        assertEquals(64_000, courant(grand, ou).getEnergyStored());
        assertFalse(valeur(grand, ou, BlocMulticase.EN_MARCHE));
    }
}
