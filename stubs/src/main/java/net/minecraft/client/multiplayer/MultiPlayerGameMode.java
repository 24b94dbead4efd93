// Stand-in for Minecraft 1.20.1: the client's game mode; a menu button click is handled in-process on the linked server player, as the server would.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class MultiPlayerGameMode {
	private Player serverPlayer;

	public void setServerPlayer(Player serverPlayer) {
		this.serverPlayer = serverPlayer;
	}

	public void m_105208_(int containerId, int buttonId) {
		// Without a linked player the click is dropped; Minecraft always sends a packet.
		if (serverPlayer == null) return;
		AbstractContainerMenu menu = serverPlayer.f_36096_;
		if (menu != null && menu.f_38840_ == containerId && menu.m_6366_(serverPlayer, buttonId)) {
			menu.m_38946_();
		}
	}
}
