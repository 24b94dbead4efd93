// Stand-in for Minecraft 1.20.1: a player as seen on the client.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
	public AbstractClientPlayer(ClientLevel level, String name) {
		super(level, BlockPos.f_121853_, 0.0F, name);
	}

	@Override
	public boolean m_7500_() {
		return m_150110_().f_35937_;
	}

	@Override
	public boolean m_5833_() {
		// Never spectator; Minecraft checks the game mode.
		return false;
	}
}
