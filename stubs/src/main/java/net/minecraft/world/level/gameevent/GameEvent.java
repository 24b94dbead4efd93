// Stand-in for Minecraft 1.20.1: a named game event with its notification radius (listeners are not simulated).
package net.minecraft.world.level.gameevent;

public class GameEvent {
	public static final GameEvent f_157816_ = new GameEvent("fluid_pickup", 16);
	private final String name;
	private final int notificationRadius;

	public GameEvent(String name, int notificationRadius) {
		this.name = name;
		this.notificationRadius = notificationRadius;
	}

	@Override
	public String toString() {
		return "Game Event{ " + name + " , " + notificationRadius + "}";
	}
}
