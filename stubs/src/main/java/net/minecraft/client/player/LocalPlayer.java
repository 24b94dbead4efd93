// Stand-in for Minecraft 1.20.1: the player controlled on this client.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
	public LocalPlayer(Minecraft minecraft, ClientLevel level, String name) {
		super(level, name);
	}
}
