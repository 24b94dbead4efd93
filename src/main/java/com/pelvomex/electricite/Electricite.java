package com.pelvomex.electricite;

import com.morecubic.port1201.IPayloadContext;
import com.morecubic.port1201.LevelTickEvent;
import com.morecubic.port1201.RegisterPayloadHandlersEvent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Les événements des câbles : le tour du réseau, et l'envoi des câbles aux joueurs.
 */
public final class Electricite {

    private Electricite() {}

    /** Le réseau tourne après chaque tick du monde serveur. */
    @SubscribeEvent
    static void apresLeTick(LevelTickEvent.Post evenement) {
        // Only the server level runs the network; client levels are skipped.
        if (evenement.getLevel() instanceof ServerLevel monde) {
            Reseau.de(monde).tourner(monde);
        }
    }

    /** Le joueur qui arrive reçoit les câbles du monde. */
    @SubscribeEvent
    static void connexion(PlayerEvent.PlayerLoggedInEvent evenement) {
        // A player who joins gets the full list at once, because only changes are broadcast after
        // that.
        envoyer(evenement.getEntity());
    }

    /** …et celui qui change de dimension doit le retrouver de l'autre côté. */
    @SubscribeEvent
    static void changementDeDimension(PlayerEvent.PlayerChangedDimensionEvent evenement) {
        // The list is per dimension, so the player is sent the cables of the level they arrive in.
        envoyer(evenement.getEntity());
    }

    /** Et celui qui renaît. */
    @SubscribeEvent
    static void renaissance(PlayerEvent.PlayerRespawnEvent evenement) {
        envoyer(evenement.getEntity());
    }

    private static void envoyer(Player joueur) {
        if (joueur instanceof ServerPlayer serveur) {
            // Looks up the network of the level the player is now in.
            Reseau.de(serveur.m_284548_()).envoyerA(serveur);
        }
    }

    public static final class Paquets {

        private Paquets() {}

        /** Déclare le paquet des câbles, reçu par le client. */
        @SubscribeEvent
        static void declarer(RegisterPayloadHandlersEvent evenement) {
            // Client-side, the update is queued onto the main thread so the rendered cable lists
            // are never swapped mid-frame.
            evenement.registrar("1")
                    .playToClient(LiensPayload.TYPE, LiensPayload.STREAM_CODEC,
                            (paquet, contexte) -> contexte.enqueueWork(() -> LiensClient.poser(paquet.liens(), paquet.mouilles())));
        }
    }
}
