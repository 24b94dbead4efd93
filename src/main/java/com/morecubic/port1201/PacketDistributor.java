package com.morecubic.port1201;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Envoie un message aux clients, par le canal Forge où son type est inscrit.
 */
public final class PacketDistributor {

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer joueur, CustomPacketPayload paquet) {
        // The target is this one player; Canaux chooses the channel for the payload.
        Canaux.envoyer(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> joueur), paquet);
    }

    public static void sendToPlayersInDimension(ServerLevel monde, CustomPacketPayload paquet) {
        // Targets every player in the dimension that m_46472_() names for monde at send time.
        Canaux.envoyer(net.minecraftforge.network.PacketDistributor.DIMENSION.with(() -> monde.m_46472_()), paquet);
    }
}
