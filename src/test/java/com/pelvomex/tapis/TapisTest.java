/*
 * Tests the treadmill run by a fox and a hen. Leashed animals are brought in by clicking its
 * cells, after which it makes 36 FE per tick and lays eggs, and a crouched empty-handed click
 * frees them. The EN_MARCHE state and the court message show whether it runs and how much is
 * stored.
 */
package com.pelvomex.tapis;

import static com.pelvomex.manege.Attelage.clic;
import static com.pelvomex.manege.Attelage.tenir;
import static com.pelvomex.tapis.Cages.*;
import static org.junit.jupiter.api.Assertions.*;

import exemple.Exemple;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import com.pelvomex.block.BlocMulticase;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.energy.IEnergyStorage;

class TapisTest {

    @Test
    @DisplayName("79 : renard et poule menés en laisse font tourner le tapis : 36 FE/t et un œuf ; accroupi, on les libère")
    void tapisDeCourse() {
        Exemple ex = Exemple.demarrer(false);
        poser(ex, Tapis.TAPIS_OBJET.get());
        Fox renard = bete(ex, EntityType.f_20452_, 1.5, 2.5, true);
        Chicken poule = bete(ex, EntityType.f_20555_, 0.5, 2.5, true);
        // Clicking TAPIS and the cell one east and two south both take in the leashed animals:
        // both are removed and two Items.f_42655_ come back to the inventory.
        clic(ex, TAPIS);
        clic(ex, TAPIS.m_7918_(1, 0, 2));
        assertTrue(renard.m_213877_() && poule.m_213877_());
        assertEquals(2, compter(ex, Items.f_42655_));

        IEnergyStorage courant = courant(ex);
        // 100 ticks at 36 FE give 3600 FE.
        ex.tick(100);
        assertEquals(3600, courant.getEnergyStored());
        assertTrue(ex.monde().m_8055_(TAPIS).m_61143_(BlocMulticase.EN_MARCHE));
        // Ten rounds of draining and 400 ticks keep the store from filling for 4000 ticks, long
        // enough for one egg, which the next click hands to the player.
        for (int i = 0; i < 10; i++) {
            courant.extractEnergy(TapisBlockEntity.CAPACITE, false);
            ex.tick(400);
        }
        clic(ex, TAPIS);
        assertEquals(1, compter(ex, Items.f_42521_));
        assertEquals("message.moreindustry_workshop.tapis.court 36 " + courant.getEnergyStored(), message(ex));

        tenir(ex, ItemStack.f_41583_);
        // A crouched empty-handed click frees both animals near the treadmill and leaves it
        // unoccupied.
        ex.joueur().m_20260_(true);
        clic(ex, TAPIS);
        assertEquals(1, autour(ex, Fox.class).size());
        assertEquals(1, autour(ex, Chicken.class).size());
        assertFalse(((TapisBlockEntity) ex.monde().m_7702_(TAPIS)).occupe());
    }

    @Test
    @DisplayName("79 : ni poussin, ni second renard, ni bête trop loin ; un renard seul ne court pas")
    void betesRefusees() {
        Exemple ex = Exemple.demarrer(false);
        poser(ex, Tapis.TAPIS_OBJET.get());
        Chicken poussin = bete(ex, EntityType.f_20555_, 0.5, 2.5, true);
        // The chick (age -24000) and the fox ten blocks away are not taken, and with nothing taken
        // the message is vide.
        poussin.m_146762_(-24000);
        Fox loin = bete(ex, EntityType.f_20452_, 0.5, 12.5, true);
        clic(ex, TAPIS);
        assertEquals("message.moreindustry_workshop.tapis.vide", message(ex));
        assertFalse(poussin.m_213877_() || loin.m_213877_());

        bete(ex, EntityType.f_20452_, 1.5, 1.5, true);
        clic(ex, TAPIS);
        // Once one fox is inside, a second fox is refused and stays leashed to the player. Without
        // a hen the message is sans_poule and no energy is made.
        Fox second = bete(ex, EntityType.f_20452_, 2.5, 1.5, true);
        clic(ex, TAPIS);
        assertFalse(second.m_213877_());
        assertSame(ex.joueur(), second.m_21524_());
        assertEquals("message.moreindustry_workshop.tapis.sans_poule", message(ex));
        ex.tick(20);
        assertEquals(0, courant(ex).getEnergyStored());
        assertFalse(ex.monde().m_8055_(TAPIS).m_61143_(BlocMulticase.EN_MARCHE));
    }

    @Test
    @DisplayName("79 : l'œuf d'apparition fait entrer la poule ; réserve pleine, ni courant ni ponte")
    void oeufEtReservePleine() {
        Exemple ex = Exemple.demarrer(false);
        poser(ex, Tapis.TAPIS_OBJET.get());
        ItemStack oeuf = oeuf(EntityType.f_20555_);
        // The hen egg is used up and puts a hen inside, so only the fox needs leading in.
        clicAvec(ex, oeuf);
        assertTrue(oeuf.m_41619_());
        bete(ex, EntityType.f_20452_, 1.5, 2.5, true);
        tenir(ex, ItemStack.f_41583_);
        clic(ex, TAPIS);

        // CAPACITE / 36 + 1 ticks fill the store. With it full, a further 4000 ticks give neither
        // energy nor an egg, and the message shows CAPACITE.
        ex.tick(TapisBlockEntity.CAPACITE / 36 + 1);
        assertEquals(TapisBlockEntity.CAPACITE, courant(ex).getEnergyStored());
        ex.tick(4000);
        clic(ex, TAPIS);
        assertEquals(0, compter(ex, Items.f_42521_));
        assertEquals("message.moreindustry_workshop.tapis.court 36 " + TapisBlockEntity.CAPACITE, message(ex));
    }
}
