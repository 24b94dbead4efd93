/*
 * Checks the three batteries through player gestures and the block's energy storage: the plain
 * battery's menu figures and how they reach a client copy, the redstone battery keeping its charge
 * when broken and placed again, and the creative battery as a bottomless, unbreakable source.
 * Energy is pushed or pulled through Gestes.courant, and a tick passes before the menu figures are
 * read, because the in and out figures are expected to cover the last tick.
 */
package com.pelvomex.electricite;

import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.pelvomex.Atelier;
import com.pelvomex.block.BatterieRedstoneBlock;
import com.pelvomex.block.entity.BatterieBlockEntity;
import com.pelvomex.menu.BatterieMenu;

import exemple.Exemple;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.energy.IEnergyStorage;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class BatterieTest {

    @Test
    @DisplayName("18 : la batterie, sa vue et ses chiffres")
    void batterieEtSaVue() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = new BlockPos(3, 1, 0);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), ou);
        Gestes.courant(ex, ou).receiveEnergy(50_000, false);
        ex.tick(1);
        // The main hand is emptied so the click reaches the block's use and opens its menu.
        Gestes.tenir(ex, ItemStack.f_41583_);
        Gestes.clic(ex, ou);
        BatterieMenu vue = assertInstanceOf(BatterieMenu.class, ex.joueur().f_36096_);
        assertEquals(50_000, vue.stocke());
        assertEquals(400_000, vue.capacite());
        // entre and sorti cover the last tick: 50000 in after the fill, then 0 in and 1000 out
        // after pulling 1000, which leaves 49000.
        assertEquals(50_000, vue.entre());
        assertEquals(0, vue.sorti());

        Gestes.courant(ex, ou).extractEnergy(1_000, false);
        ex.tick(1);
        assertEquals(49_000, vue.stocke());
        assertEquals(0, vue.entre());
        assertEquals(1_000, vue.sorti());
    }

    @Test
    @DisplayName("18 : les chiffres passent au client en moitiés de 15 bits ; la vue se ferme de loin")
    void batterieChiffresAuClient() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = new BlockPos(3, 1, 0);
        Gestes.poser(ex, Atelier.BATTERIE_OBJET.get(), ou);
        Gestes.courant(ex, ou).receiveEnergy(345_678, false);
        Gestes.tenir(ex, ItemStack.f_41583_);
        Gestes.clic(ex, ou);
        AbstractContainerMenu vue = ex.joueur().f_36096_;
        List<int[]> envoyes = new ArrayList<>();
        // Records each data-slot update the server menu sends as an index and value pair; item
        // slot changes are ignored.
        vue.m_38893_(new ContainerListener() {
            @Override
            public void m_7934_(AbstractContainerMenu menu, int place, ItemStack pile) {
            }

            @Override
            public void m_142153_(AbstractContainerMenu menu, int quelle, int valeur) {
                envoyes.add(new int[] {quelle, valeur});
            }
        });
        // la copie du client : une batterie neuve du même bloc, que les paquets de données remplissent
        BatterieBlockEntity copie = new BatterieBlockEntity(ou, ex.monde().m_8055_(ou));
        BatterieMenu client = new BatterieMenu(vue.f_38840_, ex.joueur().m_150109_(), copie);
        // Each value must fit in a short, as it would over the network; 345678 is above 32767, so
        // it travels as two 15-bit parts, 10 × 32768 + 17998, which the client menu puts back
        // together.
        for (int[] d : envoyes) {
            assertEquals(d[1], (short) d[1], "une donnée de menu tient sur un short");
            client.m_7511_(d[0], (short) d[1]);
        }
        assertEquals(345_678, client.stocke());
        // The rebuilt figure is also expected in the copy entity that the client menu wraps.
        assertEquals(345_678, copie.reste());
        assertEquals(400_000, client.capacite());

        // Ten blocks from the battery, one tick closes the view, and the player's current menu is
        // again the same object as its base menu.
        ex.joueur().m_6034_(3.5, 1, 10);
        ex.tick(1);
        assertSame(ex.joueur().f_36095_, ex.joueur().f_36096_);
    }

    @Test
    @DisplayName("19 : la batterie de redstone garde sa charge, cassée puis reposée")
    void batterieRedstoneGardeSaCharge() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos ou = new BlockPos(3, 1, 0), ailleurs = new BlockPos(3, 1, 3);
        // A yaw of -90 makes the placed battery face WEST.
        ex.joueur().m_146922_(-90);
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), ou);
        assertEquals(Direction.WEST, ex.monde().m_8055_(ou).m_61143_(BatterieRedstoneBlock.FACING));
        // A new redstone battery holds 25000 and accepts none of the 1000 more offered.
        assertEquals(25_000, Gestes.courant(ex, ou).getEnergyStored());
        assertEquals(0, Gestes.courant(ex, ou).receiveEnergy(1_000, false));

        // 25000 - 5000 = 20000 is written into the dropped item's CHARGE component and comes back
        // when the item is placed elsewhere.
        Gestes.courant(ex, ou).extractEnergy(5_000, false);
        Gestes.casser(ex, ou);
        List<ItemStack> rendues = Gestes.ramasser(ex, ou, Atelier.BATTERIE_REDSTONE_OBJET.get());
        assertEquals(1, rendues.size());
        assertEquals(20_000, Composants.get(rendues.get(0), Atelier.CHARGE.get()));
        Gestes.tenir(ex, rendues.get(0));
        // Clicking the block below ailleurs places the held battery at ailleurs.
        Gestes.clic(ex, ailleurs.m_7495_());
        assertEquals(20_000, Gestes.courant(ex, ailleurs).getEnergyStored());

        // pleine : un bloc neuf, sans charge écrite ; vide : rien
        Gestes.poser(ex, Atelier.BATTERIE_REDSTONE_OBJET.get(), ou);
        // A new, full battery drops with no CHARGE entry; one drained to 20000 - 20000 = 0 drops
        // nothing when broken.
        Gestes.casser(ex, ou);
        rendues = Gestes.ramasser(ex, ou, Atelier.BATTERIE_REDSTONE_OBJET.get());
        assertEquals(1, rendues.size());
        assertFalse(Composants.has(rendues.get(0), Atelier.CHARGE.get()));
        Gestes.courant(ex, ailleurs).extractEnergy(20_000, false);
        Gestes.casser(ex, ailleurs);
        assertTrue(Gestes.ramasser(ex, ailleurs, Atelier.BATTERIE_REDSTONE_OBJET.get()).isEmpty());
    }

    @Test
    @DisplayName("20 : la batterie créative, source sans fond et incassable")
    void batterieCreative() {
        Exemple ex = Exemple.demarrer(false);
        BlockPos source = new BlockPos(3, 1, 0);
        BlockPos[] ponceuses = {new BlockPos(6, 1, 0), new BlockPos(6, 1, 3), new BlockPos(3, 1, 3)};
        Gestes.poser(ex, Atelier.BATTERIE_CREATIVE_OBJET.get(), source);
        for (BlockPos p : ponceuses) {
            Gestes.poser(ex, Atelier.PONCEUSE_OBJET.get(), p);
            // Each sander is cabled directly to the source, and after one tick each holds 12000.
            Gestes.relier(ex, Atelier.CABLE.get(), source, p);
        }
        ex.tick(1);
        for (BlockPos p : ponceuses) assertEquals(12_000, Gestes.stock(ex, p));
        IEnergyStorage sansFond = Gestes.courant(ex, source);
        // Extracting Integer.MAX_VALUE takes all of it, yet the store stays at MAX_VALUE, and
        // input is refused.
        assertEquals(Integer.MAX_VALUE, sansFond.extractEnergy(Integer.MAX_VALUE, false));
        assertEquals(Integer.MAX_VALUE, sansFond.getEnergyStored());
        assertEquals(0, sansFond.receiveEnergy(1_000, false));
        // A destroy speed of -1 makes the block unbreakable.
        assertEquals(-1f, ex.monde().m_8055_(source).m_60800_(ex.monde(), source));

        List<Component> lignes = new ArrayList<>();
        // The first tooltip line is expected to read as its translation key.
        Atelier.BATTERIE_CREATIVE_OBJET.get().m_7373_(new ItemStack(Atelier.BATTERIE_CREATIVE_OBJET.get()), ex.monde(), lignes, TooltipFlag.f_256752_);
        assertEquals("tooltip.moreindustry_workshop.batterie_creative", lignes.get(0).getString());
    }
}
