package com.pelvomex.foudre;

import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.CustomPacketPayload;
import com.morecubic.port1201.IPayloadContext;
import com.morecubic.port1201.LevelTickEvent;
import com.morecubic.port1201.PacketDistributor;
import com.morecubic.port1201.RegisterPayloadHandlersEvent;
import com.morecubic.port1201.StreamCodec;
import com.pelvomex.foudre.client.Pluie;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Les orages déclenchés par les fusées : le serveur garde ceux en cours et y fait
 * tomber la foudre ; les joueurs proches reçoivent un paquet pour afficher la pluie.
 */
public final class Orages {

    /** Le rayon d'un orage, en blocs. */
    public static final int RAYON = 24;
    /** La durée d'un orage, en ticks (30 s). */
    public static final int DUREE = 600;

    private Orages() {
    }

    /**
     * The world is stored with each storm; tick serves only storms whose world matches the one
     * ticking.
     */
    private record Orage(ServerLevel monde, Vec3 centre, long fin) {
    }
    
    /**
     * A plain static list, not saved: storms in progress are lost on restart. It is only touched
     * on server ticks.
     */
    private static final List<Orage> EN_COURS = new ArrayList<>();

    /** Déclenche l'orage au point de la fusée : l'annonce aux joueurs à moins de 160 blocs, et le garde en cours. */
    public static void declencher(ServerLevel monde, Vec3 ou) {
        // End time is read against the world's game time, so storms stop when that world's clock
        // passes it.
        long fin = monde.m_46467_() + DUREE;
        EN_COURS.add(new Orage(monde, ou, fin));
        OragePayload paquet = new OragePayload(ou.f_82479_, ou.f_82480_, ou.f_82481_, RAYON, DUREE);
        for (ServerPlayer joueur : monde.m_6907_()) {
            // Squared distance: 25 600 = 160².
            if (joueur.m_20182_().m_82557_(ou) < 25600.0) {
                PacketDistributor.sendToPlayer(joueur, paquet);
            }
        }
    }

    /** À chaque pas d'un monde serveur : retire les orages finis, et fait tomber la foudre au hasard dans les autres. */
    public static final class Tick {

        private Tick() {
        }

        @SubscribeEvent
        static void tick(LevelTickEvent.Post evenement) {
            // Skips client worlds, and returns early when no storm is running.
            if (!(evenement.getLevel() instanceof ServerLevel monde) || EN_COURS.isEmpty()) {
                return;
            }
            var liste = EN_COURS.iterator();
            while (liste.hasNext()) {
                Orage orage = liste.next();
                // Storms left over from a server that has since stopped are dropped with it.
                if (orage.monde().m_7654_() != monde.m_7654_()) {
                    liste.remove();
                    continue;
                }
                if (orage.monde() != monde) {
                    continue;
                }
                // Removed through the iterator, so no exception is raised while walking the list.
                if (monde.m_46467_() > orage.fin()) {
                    liste.remove();
                } else if (monde.f_46441_.m_188503_(40) == 0) {
                    foudroyer(monde, orage.centre());
                }
            }
        }
    }

    /** Un éclair au hasard de la zone : au ras du sol, ou sur un paratonnerre s'il y en a un. */
    private static void foudroyer(ServerLevel monde, Vec3 centre) {
        BlockPos sol = monde.m_5452_(
                Heightmap.Types.MOTION_BLOCKING,
                BlockPos.m_274446_(centre));
        BlockPos cible = null;
        // Trois fois sur quatre, vise un paratonnerre dans le rayon s'il s'en trouve un.
        if (monde.f_46441_.m_188501_() < 0.75f) {
            // The point-of-interest search is square and three radii wide (72) around the ground
            // point; the filter then narrows it to a flat circle of radius 24 around the centre.
            var paratonnerres = monde.m_8904_().m_27138_(
                    t -> t.m_203565_(PoiTypes.f_218066_),
                    p -> {
                        double dx = p.m_123341_() + 0.5 - centre.f_82479_;
                        double dz = p.m_123343_() + 0.5 - centre.f_82481_;
                        return dx * dx + dz * dz <= RAYON * RAYON;
                    },
                    sol,
                    RAYON * 3,
                    PoiManager.Occupancy.ANY).toList();
            if (!paratonnerres.isEmpty()) {
                // The bolt is aimed one block above the chosen rod.
                cible = paratonnerres.get(monde.f_46441_.m_188503_(paratonnerres.size())).m_7494_();
            }
        }
        boolean surUnParatonnerre = cible != null;
        if (cible == null) {
            double angle = monde.f_46441_.m_188500_() * Math.PI * 2;
            // The square root spreads strikes evenly over the disc instead of bunching them at the
            // centre.
            double r = Math.sqrt(monde.f_46441_.m_188500_()) * RAYON;
            BlockPos colonne = BlockPos.m_274561_(
                    centre.f_82479_ + Math.cos(angle) * r,
                    0,
                    centre.f_82481_ + Math.sin(angle) * r);
            cible = monde.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING,
                    colonne);
        }
        LightningBolt eclair = EntityType.f_20465_.m_20615_(monde);
        if (eclair != null) {
            // Bolts aimed at a rod are flagged as visual only.
            eclair.m_20874_(surUnParatonnerre);
            eclair.m_20219_(Vec3.m_82539_(cible));
            monde.m_7967_(eclair);
        }
    }

    /** Le message de l'orage, du serveur à un client : où il éclate et combien de temps. */
    public record OragePayload(double x, double y, double z, int rayon, int duree)
            implements CustomPacketPayload {

        public static final Type<OragePayload> TYPE = new Type<>(
                new ResourceLocation("moreindustry_workshop", "orage"));

        /**
         * Field order here sets the wire format; the client must decode the same order.
         */
        public static final StreamCodec<ByteBuf, OragePayload> STREAM_CODEC =
                StreamCodec.composite(
                        ByteBufCodecs.DOUBLE,
                        OragePayload::x,
                        ByteBufCodecs.DOUBLE,
                        OragePayload::y,
                        ByteBufCodecs.DOUBLE,
                        OragePayload::z,
                        ByteBufCodecs.VAR_INT,
                        OragePayload::rayon,
                        ByteBufCodecs.VAR_INT,
                        OragePayload::duree,
                        OragePayload::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Déclare le paquet d'orage, traité côté client. */
    public static final class Paquets {

        private Paquets() {
        }

        @SubscribeEvent
        static void declarer(RegisterPayloadHandlersEvent evenement) {
            // Protocol version "1"; client and server with different values do not agree on this
            // channel.
            evenement.registrar("1").playToClient(
                    OragePayload.TYPE,
                    OragePayload.STREAM_CODEC,
                    (OragePayload paquet, IPayloadContext contexte) -> contexte.enqueueWork(() -> Pluie.commencer(paquet)));
        }
    }
}
