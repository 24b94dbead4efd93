// Stand-in for Forge 1.20.1: tick events (START/END phase) for levels, client and server.
package net.minecraftforge.event;

import net.minecraft.world.level.Level;

/**
 * Only the phase is kept; Forge's also carries the tick type and logical side.
 */
public class TickEvent extends net.minecraftforge.eventbus.api.Event {
	public enum Phase { START, END }

	public final Phase phase;

	public TickEvent(Phase phase) {
		this.phase = phase;
	}

	public static class ServerTickEvent extends TickEvent {
		public ServerTickEvent(Phase phase) {
			super(phase);
		}
	}

	public static class ClientTickEvent extends TickEvent {
		public ClientTickEvent(Phase phase) {
			super(phase);
		}
	}

	public static class LevelTickEvent extends TickEvent {
		public final Level level;

		public LevelTickEvent(Phase phase, Level level) {
			super(phase);
			this.level = level;
		}
	}
}
