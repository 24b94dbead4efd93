// Stand-in for Minecraft 1.20.1: the server's players (those present in its levels).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final MinecraftServer server;

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	/**
	 * Vanilla stores joined players; this stub scans every level.
	 */
	public List<ServerPlayer> m_11314_() {
		List<ServerPlayer> players = new ArrayList<>();
		for (ServerLevel level : server.m_129785_()) players.addAll(level.m_6907_());
		return players;
	}
}
