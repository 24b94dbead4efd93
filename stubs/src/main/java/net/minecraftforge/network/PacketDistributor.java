// Stand-in for Forge 1.20.1: who receives a packet; with(...) gives a PacketTarget listing the receiving players of the current server.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, List::of);
	public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT,
			dim -> players(p -> p.m_9236_().m_46472_() == dim));

	private final NetworkDirection direction;
	private final Function<T, List<ServerPlayer>> recipients;

	private PacketDistributor(NetworkDirection direction, Function<T, List<ServerPlayer>> recipients) {
		this.direction = direction;
		this.recipients = recipients;
	}

	public PacketTarget with(Supplier<T> input) {
		return new PacketTarget(direction, () -> recipients.apply(input.get()));
	}

	private static List<ServerPlayer> players(java.util.function.Predicate<ServerPlayer> filter) {
		List<ServerPlayer> out = new ArrayList<>();
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		// No running server gives an empty list, where Forge's dimension target fails on the null
		// server.
		if (server == null) return out;
		for (ServerPlayer p : server.m_6846_().m_11314_()) {
			if (filter.test(p)) out.add(p);
		}
		return out;
	}

	/**
	 * Forge's PacketTarget sends packets itself; this one only lists recipients for SimpleChannel
	 * to deliver to.
	 */
	public static class PacketTarget {
		private final NetworkDirection direction;
		private final Supplier<List<ServerPlayer>> players;

		PacketTarget(NetworkDirection direction, Supplier<List<ServerPlayer>> players) {
			this.direction = direction;
			this.players = players;
		}

		public NetworkDirection getDirection() {
			return direction;
		}

		// The players a clientbound packet goes to (one delivery each).
		public List<ServerPlayer> players() {
			return players.get();
		}
	}
}
