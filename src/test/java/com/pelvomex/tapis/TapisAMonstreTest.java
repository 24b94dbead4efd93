/*
 * Tests the monster treadmill placed at TAPIS. It is baited by clicking it with items and then
 * left to run: zombies are drawn in, flesh drives it at 72 FE per tick, and a crouched
 * empty-handed click gives back what is inside. Cages supplies the placing, clicking, spawning,
 * counting and message helpers.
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
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.IEnergyStorage;

class TapisAMonstreTest {

    @Test
    @DisplayName("80 : la carotte attire un zombie dans la cage ; une chair pendue le fait courir 2400 ticks à 72 FE/t")
    void tapisAMonstre() {
        Exemple ex = Exemple.demarrer(false);
        poser(ex, Tapis.MONSTRE_OBJET.get());
        ItemStack carotte = new ItemStack(Items.f_42677_);
        // The carrot is taken whole as bait. A zombie spawned about ten blocks north must walk in
        // and be removed within 150 ticks, leaving aUnMonstre true.
        clicAvec(ex, carotte);
        assertTrue(carotte.m_41619_());
        Zombie zombie = bete(ex, EntityType.f_20501_, 3.5, -6.5, false);

        ex.tick(150);
        assertTrue(zombie.m_213877_());
        TapisAMonstreBlockEntity tapis = (TapisAMonstreBlockEntity) ex.monde().m_7702_(TAPIS);
        assertTrue(tapis.aUnMonstre());

        // One flesh runs it for 100 ticks at 72 FE, giving 7200 FE with EN_MARCHE set. The court
        // message lists 72 FE/t, one flesh and 7200 stored.
        clicAvec(ex, new ItemStack(Items.f_42583_));
        IEnergyStorage courant = courant(ex);
        ex.tick(100);
        assertEquals(7200, courant.getEnergyStored());
        assertTrue(ex.monde().m_8055_(TAPIS).m_61143_(BlocMulticase.EN_MARCHE));
        clicAvec(ex, ItemStack.f_41583_);
        assertEquals("message.moreindustry_workshop.tapis_a_monstre.court 72 1 7200", message(ex));
        // Six rounds of draining and 400 ticks add 2400 ticks. The flesh lasts 2400 ticks from
        // when it went in, so it runs out 300 ticks after the last drain, leaving 300 × 72 = 21600
        // FE and the bait back to RIEN.
        for (int i = 0; i < 6; i++) {
            courant.extractEnergy(TapisAMonstreBlockEntity.CAPACITE, false);
            ex.tick(400);
        }
        assertEquals(TapisAMonstreBlockEntity.Appat.RIEN, tapis.appat());
        assertFalse(ex.monde().m_8055_(TAPIS).m_61143_(BlocMulticase.EN_MARCHE));
        assertEquals(300 * 72, courant.getEnergyStored());

        // Crouched, the click lets the zombie out, so exactly one zombie is found within six
        // blocks.
        ex.joueur().m_20260_(true);
        clic(ex, TAPIS);
        assertFalse(tapis.aUnMonstre());
        assertEquals(1, autour(ex, Zombie.class).size());
    }

    @Test
    @DisplayName("80 : un seul appât, la chair rend la carotte, seize chairs au plus ; l'œuf d'une vache est refusé, celui d'un zombie l'enferme")
    void appatsEtOeufs() {
        Exemple ex = Exemple.demarrer(false);
        poser(ex, Tapis.MONSTRE_OBJET.get());
        clicAvec(ex, new ItemStack(Items.f_42677_));
        ItemStack seconde = new ItemStack(Items.f_42677_);
        // A second carrot while one is already set is refused with the tendu message and keeps its
        // count.
        clicAvec(ex, seconde);
        assertEquals(1, seconde.m_41613_());
        assertEquals("message.moreindustry_workshop.tapis_a_monstre.tendu", message(ex));

        ItemStack chairs = new ItemStack(Items.f_42583_, 17);
        // Seventeen clicks with 17 flesh: 16 go in and one stays in hand. The first flesh also
        // pushes the carrot back into the inventory.
        for (int i = 0; i < 17; i++) clicAvec(ex, chairs);
        assertEquals(1, chairs.m_41613_());
        assertEquals(1, compter(ex, Items.f_42677_));

        // The cow egg is refused and spawns nothing. The zombie egg is used up and puts a zombie
        // inside, so with flesh already set one tick yields 72 FE.
        ItemStack vache = oeuf(EntityType.f_20557_);
        clicAvec(ex, vache);
        assertEquals(1, vache.m_41613_());
        assertTrue(autour(ex, Cow.class).isEmpty());
        ItemStack zombie = oeuf(EntityType.f_20501_);
        clicAvec(ex, zombie);
        assertTrue(zombie.m_41619_());
        ex.tick(1);
        assertEquals(72, courant(ex).getEnergyStored());

        tenir(ex, ItemStack.f_41583_);
        ex.joueur().m_20260_(true);
        // Two crouched clicks together give all 16 flesh back to the inventory.
        clic(ex, TAPIS);
        clic(ex, TAPIS);
        assertEquals(16, compter(ex, Items.f_42583_));
    }

    @Test
    @DisplayName("81 : un zombie arrivé avant l'appât y marche ensuite, pas au-delà de 16 blocs ; l'appât repris, il s'arrête ; une vache n'est pas prise")
    void appatAttire() {
        Exemple ex = Exemple.demarrer(false);
        poser(ex, Tapis.MONSTRE_OBJET.get());
        // On the z axis the near zombie is 13 blocks from the treadmill's centre and the far one
        // 18, beyond the 16-block pull; with no bait yet, the near one does not move.
        Zombie proche = bete(ex, EntityType.f_20501_, 3.5, -9.5, false);
        Zombie loin = bete(ex, EntityType.f_20501_, 3.5, -14.5, false);
        Cow vache = bete(ex, EntityType.f_20557_, 3.5, 2.5, false);
        ex.tick(20);
        assertEquals(-9.5, proche.m_20189_(), 1e-6);

        // Within 20 ticks of the carrot, the near zombie gains more than two blocks, the far one
        // stays put, and the cow is not taken.
        clicAvec(ex, new ItemStack(Items.f_42677_));
        ex.tick(20);
        assertTrue(proche.m_20189_() > -7.5);
        assertEquals(-14.5, loin.m_20189_(), 1e-6);
        assertFalse(vache.m_213877_());

        // A crouched click takes the carrot back into the inventory. After 10 ticks to halt, the
        // zombie must move less than 0.01 over 20 more ticks and still be in the world.
        tenir(ex, ItemStack.f_41583_);
        ex.joueur().m_20260_(true);
        clic(ex, TAPIS);
        assertEquals(1, compter(ex, Items.f_42677_));
        ex.tick(10);
        Vec3 arret = proche.m_20182_();
        ex.tick(20);
        assertTrue(proche.m_20182_().m_82554_(arret) < 0.01);
        assertFalse(proche.m_213877_());
    }
}
