package com.pelvomex.foudre;

import static com.pelvomex.barrage.Chantier.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.block.BlocMulticase;

import exemple.Exemple;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** La foudre : le condensateur et la fusée d'orage (§F). */
class FoudreTest {

    /** Le condensateur posé face au nord, son paratonnerre deux cases au-dessus de l'ancre. */
    private static BlockPos condensateur(Exemple ex, BlockPos ancre) {
        poser(ex, Foudre.CONDENSATEUR.get(), ancre, Direction.SOUTH);
        bloc(ex, ancre.m_6630_(2), Blocks.f_152587_);
        return ancre;
    }

    private static void frapper(Exemple ex, BlockPos ou) {
        LightningBolt eclair = EntityType.f_20465_.m_20615_(ex.monde());
        eclair.m_20219_(Vec3.m_82539_(ou.m_7494_()));
        ex.monde().m_7967_(eclair);
        // Each strike ends 12 ticks later, so strikes called in a loop are 12 ticks apart.
        ex.tick(12);
    }

    /** Les paquets « orage » reçus par le joueur, lus jusqu'après leur type. */
    private static List<FriendlyByteBuf> orages(ServerPlayer joueur) {
        List<FriendlyByteBuf> liste = new ArrayList<>();
        for (Object paquet : joueur.f_8906_.sentPackets()) {
            if (!(paquet instanceof ClientboundCustomPayloadPacket perso)) continue;
            FriendlyByteBuf contenu = perso.m_132045_();
            // The leading value is read and dropped so the next read is the channel id. Buffers
            // that are kept are left just past that id, ready for the payload reads.
            contenu.m_130242_();
            // Every custom payload packet is read here; only those on the orage channel are
            // returned.
            if (contenu.m_130281_().equals(new ResourceLocation("moreindustry_workshop", "orage"))) liste.add(contenu);
        }
        return liste;
    }

    @Test // 52
    void condensateurDeFoudre() {
        Exemple ex = ouvrir();
        BlockPos ancre = new BlockPos(3, 1, 3);
        poser(ex, Foudre.CONDENSATEUR.get(), ancre, Direction.SOUTH);
        cliquer(ex, ancre);
        assertEquals("message.moreindustry_workshop.condensateur.sans_paratonnerre", message(ex).key());
        bloc(ex, ancre.m_6630_(2), Blocks.f_152587_);
        frapper(ex, ancre.m_6630_(2));
        assertEquals(120_000, courant(ex, ancre).getEnergyStored());
        assertTrue(valeur(ex, ancre, BlocMulticase.EN_MARCHE));
        assertEquals(6, etat(ex, ancre).m_60791_());
        frapper(ex, ancre.m_6630_(2));
        // Un clic sur une coquille montre la charge et le compte des éclairs.
        cliquer(ex, ancre.m_7918_(1, 1, 0));
        assertEquals("message.moreindustry_workshop.condensateur.etat", message(ex).key());
        // 2 × 120 000 = 240 000 of 1 200 000, so ten strikes fill the reserve.
        assertArrayEquals(new Object[] { 240_000, 1_200_000, 2 }, message(ex).args());
    }

    @Test // 52 : un paratonnerre qui reste sous tension ne compte qu'un éclair ; la réserve ne se charge pas par câble et plafonne
    void reserveDuCondensateur() {
        Exemple ex = ouvrir();
        BlockPos ancre = condensateur(ex, new BlockPos(3, 1, 3)), tige = ancre.m_6630_(2);
        // The rod is held under tension for 30 ticks; the whole span counts as one strike.
        ex.monde().m_7731_(tige, etat(ex, tige).m_61124_(net.minecraft.world.level.block.LightningRodBlock.f_153703_, true), 3);
        ex.tick(30);
        assertEquals(120_000, courant(ex, ancre).getEnergyStored());
        // Cable input is refused outright: nothing is taken.
        assertEquals(0, courant(ex, ancre).receiveEnergy(1_000, false));
        assertEquals(20_000, courant(ex, ancre).extractEnergy(20_000, false));
        // The rod is placed again so the strikes that follow are counted.
        bloc(ex, tige, Blocks.f_152587_);
        for (int i = 0; i < 11; i++) frapper(ex, tige);
        cliquer(ex, ancre);
        // 100 000 left after the extraction plus 11 × 120 000 would be 1 420 000. The charge stops
        // at 1 200 000, while the count still reaches 1 + 11 = 12.
        assertArrayEquals(new Object[] { 1_200_000, 1_200_000, 12 }, message(ex).args());
        courant(ex, ancre).extractEnergy(1_200_000, false);
        ex.tick(1);
        // Once the reserve is emptied, a single tick clears EN_MARCHE.
        assertFalse(valeur(ex, ancre, BlocMulticase.EN_MARCHE));
    }

    @Test // 53
    void fuseeDOrage() {
        Exemple ex = ouvrir();
        ex.joueur().m_6034_(0.5, 1, 0.5);
        ServerPlayer loin = new ServerPlayer(ex.serveur(), ex.monde(), "Loin");
        // The second player is placed far beyond the 24-block radius, so it must get no orage
        // packet.
        loin.m_6034_(300, 1, 300);
        ex.monde().m_7967_(loin);
        BlockPos ancre = condensateur(ex, new BlockPos(8, 1, 3));

        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Foudre.FUSEE.get(), 2));
        BlockHitResult vise = new BlockHitResult(new Vec3(2.5, 1, 2.5), Direction.UP, new BlockPos(2, 0, 2), false);
        assertEquals(InteractionResult.CONSUME, ex.joueur().m_21205_().m_41661_(new UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND, vise)));
        // Using the rocket takes one from the stack of 2.
        assertEquals(1, ex.joueur().m_21205_().m_41613_());
        assertEquals(1, ex.monde().m_45976_(FuseeDOrage.class, new net.minecraft.world.phys.AABB(new BlockPos(2, 1, 2)).m_82400_(1)).size());

        ex.tick(45);
        // Within 45 ticks the rocket entity must be gone and the orage packet already sent.
        assertTrue(ex.monde().entities().stream().noneMatch(e -> e instanceof FuseeDOrage));
        // Le joueur proche reçoit le paquet « orage » : centre, rayon 24, durée 600 ; le joueur lointain rien.
        List<FriendlyByteBuf> paquets = orages(ex.joueur());
        assertEquals(1, paquets.size());
        FriendlyByteBuf contenu = paquets.get(0);
        // La poussée de côté de la fusée, au plus 0,0023 par tick et ×1,15 à chaque tick, l'écarte de moins de 6 blocs.
        assertEquals(2.5, contenu.readDouble(), 6);
        // The storm centre is more than 10 blocks up.
        assertTrue(contenu.readDouble() > 10);
        assertEquals(2.5, contenu.readDouble(), 6);
        assertEquals(24, contenu.m_130242_());
        assertEquals(600, contenu.m_130242_());
        assertTrue(orages(loin).isEmpty());

        // L'orage foudroie la zone, surtout le paratonnerre : le condensateur se charge.
        ex.tick(600);
        assertTrue(courant(ex, ancre).getEnergyStored() >= 120_000);
    }
}
