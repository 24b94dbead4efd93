// Stand-in for Forge 1.20.1: openScreen opens the menu server-side through the player's openMenu and keeps the extra data, from which the client-side menu can be built.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
	// What Forge's OpenContainer packet carries to the client.
	public record OpenedScreen(int containerId, MenuType<?> type, Component title, byte[] extraData) {
		public FriendlyByteBuf extraDataBuffer() {
			return new FriendlyByteBuf(Unpooled.wrappedBuffer(extraData));
		}

		// The client-side menu, built by the type's IContainerFactory from the extra data.
		public AbstractContainerMenu createMenu(Inventory clientInventory) {
			return type.create(containerId, clientInventory, extraDataBuffer());
		}
	}

	private static OpenedScreen lastOpened;

	public static OpenedScreen lastOpened() {
		return lastOpened;
	}

	public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
		openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
	}

	public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
		if (player.m_9236_().m_5776_()) return;
		FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
		extraDataWriter.accept(extraData);
		// Forge throws when the extra data, with its length prefix, passes 32600 bytes; this stub
		// takes any size.
		byte[] data = new byte[extraData.readableBytes()];
		extraData.readBytes(data);
		if (player.m_5893_(containerSupplier).isPresent()) {
			AbstractContainerMenu menu = player.f_36096_;
			lastOpened = new OpenedScreen(menu.f_38840_, menu.m_6772_(), containerSupplier.m_5446_(), data);
		}
	}
}
