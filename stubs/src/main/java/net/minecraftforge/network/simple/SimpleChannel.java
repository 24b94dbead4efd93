// Stand-in for Forge 1.20.1: in-process channel; send() puts the encoded packet on each recipient's connection, and a client in this process decodes it and runs the handler.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
	private record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
			BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
	}

	private final ResourceLocation name;
	private final Map<Class<?>, Message<?>> byType = new HashMap<>();
	private final Map<Integer, Message<?>> byIndex = new HashMap<>();

	public SimpleChannel(ResourceLocation name) {
		this.name = name;
	}

	public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
			BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
		Message<MSG> m = new Message<>(index, messageType, encoder, decoder, messageConsumer);
		if (byIndex.putIfAbsent(index, m) != null) throw new IllegalArgumentException("Duplicate message index " + index + " on channel " + name);
		byType.put(messageType, m);
	}

	public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
		if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
			// Serverbound messages go straight to this process's handler with no connection and no
			// sender, unlike Forge, which sends them over the client's connection to the server.
			deliver(message, NetworkDirection.PLAY_TO_SERVER, null);
			return;
		}
		// Each receiving player's connection carries the packet; only a client running in this process handles it.
		for (ServerPlayer player : target.players()) {
			player.f_8906_.m_9829_(new ClientboundCustomPayloadPacket(encode(message)));
			if (FMLEnvironment.dist.isClient()) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
		}
	}

	@SuppressWarnings("unchecked")
	private <MSG> FriendlyByteBuf encode(MSG message) {
		Message<MSG> m = (Message<MSG>) byType.get(message.getClass());
		if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		buf.m_130130_(m.index());
		m.encoder().accept(message, buf);
		return buf;
	}

	@SuppressWarnings("unchecked")
	private <MSG> void deliver(MSG message, NetworkDirection direction, ServerPlayer sender) {
		Message<MSG> m = (Message<MSG>) byType.get(message.getClass());
		if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		buf.m_130130_(m.index());
		m.encoder().accept(message, buf);
		Message<MSG> received = (Message<MSG>) byIndex.get(buf.m_130242_());
		MSG decoded = received.decoder().apply(buf);
		// This context is bare: unlike Forge's, it carries no sender or direction, and
		// setPacketHandled does nothing.
		NetworkEvent.Context context = new NetworkEvent.Context();
		received.handler().accept(decoded, () -> context);
	}
}
