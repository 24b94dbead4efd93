// Stand-in for Forge 1.20.1: who receives a packet; with(...) gives a PacketTarget listing the receiving players of the current server.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class PacketDistributor<T> {
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, List::of);
	public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(NetworkDirection.PLAY_TO_SERVER, v -> List.of());
	public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT,
			dim -> players(p -> p.m_9236_().m_46472_() == dim));
	public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, PacketDistributor::near);
	public static final PacketDistributor<Void> ALL = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, v -> players(p -> true));
	public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT,
			e -> players(p -> p != e && p.m_9236_() == e.m_9236_()));
	public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT,
			e -> players(p -> p.m_9236_() == e.m_9236_()));

	private final NetworkDirection direction;
	private final Function<T, List<ServerPlayer>> recipients;

	private PacketDistributor(NetworkDirection direction, Function<T, List<ServerPlayer>> recipients) {
		this.direction = direction;
		this.recipients = recipients;
	}

	public PacketTarget with(Supplier<T> input) {
		return new PacketTarget(direction, () -> recipients.apply(input.get()));
	}

	public PacketTarget noArg() {
		return new PacketTarget(direction, () -> recipients.apply(null));
	}

	private static List<ServerPlayer> players(java.util.function.Predicate<ServerPlayer> filter) {
		List<ServerPlayer> out = new ArrayList<>();
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null) return out;
		for (ServerPlayer p : server.m_6846_().m_11314_()) {
			if (filter.test(p)) out.add(p);
		}
		return out;
	}

	private static List<ServerPlayer> near(TargetPoint tp) {
		return players(p -> p != tp.excluded && p.m_9236_().m_46472_() == tp.dim
				&& sq(p.m_20185_() - tp.x) + sq(p.m_20186_() - tp.y) + sq(p.m_20189_() - tp.z) < tp.r2);
	}

	private static double sq(double d) {
		return d * d;
	}

	public static final class TargetPoint {
		private final ServerPlayer excluded;
		private final double x;
		private final double y;
		private final double z;
		private final double r2;
		private final ResourceKey<Level> dim;

		public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
			this.excluded = excluded;
			this.x = x;
			this.y = y;
			this.z = z;
			this.r2 = r2;
			this.dim = dim;
		}

		public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
			this(null, x, y, z, r2, dim);
		}

		public static Supplier<TargetPoint> p(double x, double y, double z, double r2, ResourceKey<Level> dim) {
			TargetPoint tp = new TargetPoint(x, y, z, r2, dim);
			return () -> tp;
		}
	}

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
