/*
 * Exercises the manège through a simulated server world. Each test starts a fresh Exemple, drives
 * the player with Attelage's helpers (holding items, right-clicking blocks and animals, walking an
 * animal round a circle), then checks entities, block states, messages and the energy capability.
 * The manège sits at MANEGE with its centre at (0.5, 4.5), so an animal spawned at (3.5, 4.5)
 * starts three blocks out, the radius the turning tests expect. Messages are compared as
 * translation keys followed by their arguments, read from the player's last message. Time moves
 * only through ex.tick, so every check after a tick depends on how many ticks were run.
 */
package com.pelvomex.manege;

import static com.pelvomex.manege.Attelage.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import exemple.Exemple;

import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.energy.IEnergyStorage;

class ManegeTest {

    @Test
    @DisplayName("73 : la selle fait d'une vache une vache sellée, santé et longe au manège gardées")
    void sellerUneVache() {
        Exemple ex = Exemple.demarrer(false);
        poserLeManege(ex);
        Cow vache = bete(ex, EntityType.f_20557_, 3.5, 4.5);
        // This 6 is read back from the new VacheSellee, showing that the conversion carries the
        // value over instead of starting fresh.
        vache.m_21153_(6);
        // Leashed to the player, the cow is then tied to MANEGE by the empty-handed clic on the
        // manège block, so the saddled cow can be checked for keeping that link.
        vache.m_21463_(ex.joueur(), true);
        tenir(ex, ItemStack.f_41583_);
        clic(ex, MANEGE);

        assertTrue(surLaBete(ex, vache, new ItemStack(Manege.SELLE_DE_VACHE.get())).m_19077_());

        // The original cow must be removed, and exactly one VacheSellee must stand within one
        // block of its spot, with the value 6, the manège position and the leash, while the saddle
        // stack in hand is used up.
        assertTrue(vache.m_213877_());
        List<VacheSellee> sellees = ex.monde().m_6443_(VacheSellee.class, new AABB(vache.m_20183_()).m_82400_(1), v -> true);
        assertEquals(1, sellees.size());
        assertEquals(6, sellees.get(0).m_21223_());
        assertEquals(MANEGE, sellees.get(0).manege());
        assertTrue(sellees.get(0).m_6254_());
        assertTrue(ex.joueur().m_21205_().m_41619_());
    }

    @Test
    @DisplayName("73 : ni veau, ni cheval, ni vache déjà sellée ne prennent la selle")
    void selleRefusee() {
        Exemple ex = Exemple.demarrer(false);
        Cow veau = bete(ex, EntityType.f_20557_, 2.5, 0.5);
        // An age of -24000 makes the cow a calf, so the saddle is refused with the veau message
        // and the calf stays in the world.
        veau.m_146762_(-24000);
        ItemStack selle = new ItemStack(Manege.SELLE_DE_VACHE.get());
        surLaBete(ex, veau, selle);
        assertEquals("message.moreindustry_workshop.manege.veau", message(ex));
        assertFalse(veau.m_213877_());

        // A horse and an already saddled cow refuse the same stack, which keeps its count of 1
        // across all three clicks; the only VacheSellee within eight blocks is the one vacheSellee
        // made with its own saddle.
        surLaBete(ex, bete(ex, EntityType.f_20457_, -2.5, 0.5), selle);
        surLaBete(ex, vacheSellee(ex, 0.5, -2.5), selle);
        assertEquals(1, selle.m_41613_());
        assertEquals(1, ex.monde().m_6443_(VacheSellee.class, new AABB(ex.joueur().m_20183_()).m_82400_(8), v -> true).size());
    }

    @Test
    @DisplayName("74 : monté, le foin sur canne la guide et l'élan use la canne jusqu'à la canne à pêche")
    void monterEtGuider() {
        Exemple ex = Exemple.demarrer(false);
        ServerPlayer joueur = ex.joueur();
        VacheSellee vache = vacheSellee(ex, 2.5, 0.5);
        // An empty-handed click on the saddled cow mounts it, making the cow the player's vehicle.
        surLaBete(ex, vache, ItemStack.f_41583_);
        assertSame(vache, joueur.m_20202_());

        // The player turns to yaw 90, but with nothing to guide it the cow stays at yaw 0 after a
        // tick.
        joueur.m_146922_(90);
        ex.tick(1);
        assertEquals(0, vache.m_146908_(), 1e-3, "sans foin, le cavalier ne la guide pas");

        // Holding the foin sur canne, one tick is enough for the cow to take the rider's yaw of
        // 90, and m_275832_ must then return the cow.
        ItemStack canne = tenir(ex, new ItemStack(Manege.FOIN_SUR_CANNE.get()));
        ex.tick(1);
        assertEquals(90, vache.m_146908_(), 1e-3);
        assertSame(vache, joueur.m_275832_());

        // Each use starts an élan costing USURE_PAR_ELAN damage; a second use while the first
        // still runs costs nothing, so the damage stays at a single cost.
        canne.m_41682_(ex.monde(), joueur, InteractionHand.MAIN_HAND);
        assertEquals(FoinSurCanneItem.USURE_PAR_ELAN, canne.m_41773_());
        canne.m_41682_(ex.monde(), joueur, InteractionHand.MAIN_HAND);
        assertEquals(FoinSurCanneItem.USURE_PAR_ELAN, canne.m_41773_(), "pas de second élan pendant le premier");

        ItemStack reste = canne;
        // Each round of 1000 ticks lets the previous élan end before the next use. The stack that
        // use returns goes back into the hand, and after three rounds it must be Items.f_42523_.
        for (int i = 0; i < 3; i++) {
            ex.tick(1000);
            reste = reste.m_41682_(ex.monde(), joueur, InteractionHand.MAIN_HAND).m_19095_();
            tenir(ex, reste);
        }
        assertTrue(reste.m_150930_(Items.f_42523_));
    }

    @Test
    @DisplayName("74 : morte, elle rend sa selle et son foin")
    void mortRendSelleEtFoin() {
        Exemple ex = Exemple.demarrer(false);
        VacheSellee vache = vacheSellee(ex, 2.5, 0.5);
        // While crouching, the canne clicked on the cow is given to it as hay, so the cow's death
        // must drop both the saddle and the canne within two blocks.
        ex.joueur().m_20260_(true);
        surLaBete(ex, vache, new ItemStack(Manege.FOIN_SUR_CANNE.get()));

        vache.m_6074_();

        List<ItemEntity> butin = ex.monde().m_6443_(ItemEntity.class, new AABB(vache.m_20183_()).m_82400_(2), i -> true);
        assertTrue(butin.stream().anyMatch(i -> i.m_32055_().m_150930_(Manege.SELLE_DE_VACHE.get())));
        assertTrue(butin.stream().anyMatch(i -> i.m_32055_().m_150930_(Manege.FOIN_SUR_CANNE.get())));
    }

    @Test
    @DisplayName("75 : avec du foin, attachée au manège, elle en fait le tour ; main vide, le foin revient")
    void foinEtTourDuManege() {
        Exemple ex = Exemple.demarrer(false);
        poserLeManege(ex);
        VacheSellee vache = vacheSellee(ex, 3.5, 4.5);
        ex.joueur().m_20260_(true);
        // Giving hay works even when the cow is not tied to the manège, but then the pas_attelee
        // message is sent.
        surLaBete(ex, vache, new ItemStack(Manege.FOIN_SUR_CANNE.get()));
        assertTrue(vache.aDuFoin());
        assertEquals("message.moreindustry_workshop.manege.pas_attelee", message(ex));
        ex.joueur().m_20260_(false);

        // Clicking with Items.f_42655_ must leave the cow held by the player, because the
        // empty-handed clic on MANEGE that follows is what ties it there, as manege() then shows.
        surLaBete(ex, vache, new ItemStack(Items.f_42655_));
        tenir(ex, ItemStack.f_41583_);
        clic(ex, MANEGE);
        assertEquals(MANEGE, vache.manege());

        // Over 80 ticks the cow must sweep more than 1.5 radians around the centre and stay within
        // 0.6 of radius 3, the distance it started at.
        assertTrue(Math.abs(tourner(ex, vache, 80)) > 1.5);
        assertEquals(3, rayon(vache), 0.6);

        // A crouched empty-handed click takes the hay back: aDuFoin turns false and the canne ends
        // up in the main hand.
        ex.joueur().m_20260_(true);
        surLaBete(ex, vache, ItemStack.f_41583_);
        assertFalse(vache.aDuFoin());
        assertTrue(ex.joueur().m_21205_().m_150930_(Manege.FOIN_SUR_CANNE.get()));
    }

    @Test
    @DisplayName("76 : un cheval apprivoisé attaché au manège en fait le tour")
    void chevalAuManege() {
        Exemple ex = Exemple.demarrer(false);
        poserLeManege(ex);
        Horse cheval = bete(ex, EntityType.f_20457_, 3.5, 4.5);
        // Tamed and tied to MANEGE the same way as the cow, the horse must pass the same angle and
        // radius checks.
        cheval.m_30651_(true);
        cheval.m_21463_(ex.joueur(), true);
        tenir(ex, ItemStack.f_41583_);
        clic(ex, MANEGE);

        assertTrue(Math.abs(tourner(ex, cheval, 80)) > 1.5);
        assertEquals(3, rayon(cheval), 0.6);
    }

    @Test
    @DisplayName("76 : ni lama, ni cheval sauvage, ni poulain, ni cheval sans manège ne tournent")
    void chevauxQuiNeTournentPas() {
        Exemple ex = Exemple.demarrer(false);
        poserLeManege(ex);
        // The llama, the untamed horse and the tamed foal (age -24000) are all tied to MANEGE, as
        // manegeDe confirms, yet none may turn; libre is tamed but never tied. Each must move less
        // than 0.1 radian in 40 ticks, with the entity's text as the failure message.
        Llama lama = bete(ex, EntityType.f_20466_, 3.5, 4.5);
        lama.m_30651_(true);
        Horse sauvage = bete(ex, EntityType.f_20457_, -2.5, 4.5);
        Horse poulain = bete(ex, EntityType.f_20457_, 0.5, 7.5);
        poulain.m_30651_(true);
        poulain.m_146762_(-24000);
        for (Mob bete : List.of(lama, sauvage, poulain)) bete.m_21463_(ex.joueur(), true);
        tenir(ex, ItemStack.f_41583_);
        clic(ex, MANEGE);
        Horse libre = bete(ex, EntityType.f_20457_, 0.5, 1.5);
        libre.m_30651_(true);

        for (Mob bete : List.of(lama, sauvage, poulain)) {
            assertEquals(MANEGE, VacheSellee.manegeDe(bete));
        }
        for (Entity bete : List.of(lama, sauvage, poulain, libre)) {
            assertEquals(0, tourner(ex, bete, 40), 0.1, bete.toString());
        }
    }

    @Test
    @DisplayName("77 : le manège paie 360 FE par bloc d'arc, s'allume et dit sa production")
    void manegeProduit() {
        Exemple ex = Exemple.demarrer(false);
        poserLeManege(ex);
        tenir(ex, ItemStack.f_41583_);
        clic(ex, MANEGE);
        // Before any animal is tied, an empty-handed click gives the aucune message.
        assertEquals("message.moreindustry_workshop.manege.aucune", message(ex));
        Cow vache = attachee(ex);

        // 21 ticks at radius 3 and 0.1 rad per tick make 20 moves of 0.3 blocks of arc. At 360 FE
        // per block that is 108 FE per move, so 20 × 108 = 2160 FE, with 2 FE of slack for
        // rounding.
        promener(ex, vache, 3, 0, 0.1, 21);

        IEnergyStorage courant = courant(ex);
        assertEquals(20 * 108, courant.getEnergyStored(), 2);
        assertTrue(ex.monde().m_8055_(MANEGE).m_61143_(ManegeBlock.LIT));
        // The produit message must have 1 as its first argument, followed by the rest.
        clic(ex, MANEGE);
        assertTrue(message(ex).startsWith("message.moreindustry_workshop.manege.produit 1 "), message(ex));
        // The store accepts no incoming energy. The capability read at MANEGE.m_7494_() drains the
        // same store, so taking 1000 FE there leaves 2160 − 1000 in the one read at MANEGE.
        assertEquals(0, courant.receiveEnergy(100, false));
        IEnergyStorage parLaCoquille = Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, MANEGE.m_7494_(), Direction.UP);
        assertEquals(1000, parLaCoquille.extractEnergy(1000, false));
        assertEquals(20 * 108 - 1000, courant.getEnergyStored(), 2);

        // After 21 ticks with no paying arc, the LIT state must be off again.
        ex.tick(21);
        assertFalse(ex.monde().m_8055_(MANEGE).m_61143_(ManegeBlock.LIT));
    }

    @Test
    @DisplayName("77 : un saut, un pas trop près ou trop loin, une bête non attachée ne paient rien ; la réserve plafonne")
    void arcsQuiNePaientPas() {
        Exemple ex = Exemple.demarrer(false);
        poserLeManege(ex);
        Cow vache = attachee(ex);
        Cow tenue = bete(ex, EntityType.f_20557_, 3.5, 4.5);
        tenue.m_21463_(ex.joueur(), true);
        IEnergyStorage courant = courant(ex);

        // None of these walks pays anything. 0.5 rad at radius 3 is a 1.5-block jump per tick,
        // radius 1 is too close, radius 7.5 is too far, and tenue is only leashed to the player,
        // not tied.
        promener(ex, vache, 3, 0, 0.5, 10);
        promener(ex, vache, 1, 0, 0.3, 10);
        // au-delà de six blocs, la longe la tire : le pas finit sur l'axe, où elle revient tout droit
        promener(ex, vache, 7.5, -0.36, 0.04, 10);
        promener(ex, tenue, 3, 0, 0.1, 10);
        assertEquals(0, courant.getEnergyStored());

        // 200 ticks of 108 FE moves would give 199 × 108 = 21492 FE, and the store must end at
        // exactly CAPACITE.
        promener(ex, vache, 3, 0, 0.1, 200);
        assertEquals(ManegeBlockEntity.CAPACITE, courant.getEnergyStored());
    }

    // --- outils ---

    /** L'angle parcouru autour du manège en n ticks. */
    private static double tourner(Exemple ex, Entity bete, int ticks) {
        // Adds up the angle change of each tick rather than subtracting the first angle from the
        // last, so several laps add together.
        double total = 0;
        double avant = angle(bete);
        for (int i = 0; i < ticks; i++) {
            ex.tick(1);
            double d = angle(bete) - avant;
            // atan2(sin d, cos d) wraps each change into (−π, π]. Going from 3.1 to −3.1 rad gives
            // d = −6.2, which counts as about +0.08, a small step forward and not almost a full
            // turn back.
            total += Math.atan2(Math.sin(d), Math.cos(d));
            avant = angle(bete);
        }
        return total;
    }

    /**
     * The manège's energy capability, asked at MANEGE from the UP side; every energy check in
     * these tests reads this one store.
     */
    private static IEnergyStorage courant(Exemple ex) {
        ServerLevel monde = ex.monde();
        return Caps.get(monde, Capabilities.EnergyStorage.BLOCK, MANEGE, Direction.UP);
    }
}
