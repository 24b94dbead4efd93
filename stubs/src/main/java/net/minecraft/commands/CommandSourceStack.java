// Stand-in for Minecraft 1.20.1: who runs a command, where (position, level), with which permission; success and failure feedback go to its source and are kept in order.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final CommandSource source;
	private final Vec3 worldPosition;
	private final ServerLevel level;
	private final int permissionLevel;
	private final List<Component> feedback = new ArrayList<>();

	public CommandSourceStack(CommandSource source, Vec3 worldPosition, ServerLevel level, int permissionLevel) {
		this.source = source;
		this.worldPosition = worldPosition;
		this.level = level;
		this.permissionLevel = permissionLevel;
	}

	public ServerLevel m_81372_() {
		return level;
	}

	public Vec3 m_81371_() {
		return worldPosition;
	}

	public boolean m_6761_(int level) {
		return permissionLevel >= level;
	}

	public void m_288197_(Supplier<Component> message, boolean informAdmins) {
		// Always built and kept, even when the source takes no success messages, and informAdmins
		// is ignored, unlike Minecraft.
		Component text = message.get();
		feedback.add(text);
		if (source.m_6999_()) {
			source.m_213846_(text);
		}
	}

	public void m_81352_(Component message) {
		feedback.add(message);
		if (source.m_7028_()) {
			source.m_213846_(message);
		}
	}

	/** Every success and failure message sent through this source stack, in order. */
	public List<Component> feedback() {
		return feedback;
	}
}
