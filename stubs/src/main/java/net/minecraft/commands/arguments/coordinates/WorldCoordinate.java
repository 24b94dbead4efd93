// Stand-in for Minecraft 1.20.1: one coordinate, absolute or relative (~) to the source's.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * A ~ with an optional offset is relative, so "~-2" at base 10 gives 8; a bare value must be an
 * int.
 */
public class WorldCoordinate {
	private final boolean relative;
	private final double value;

	public WorldCoordinate(boolean relative, double value) {
		this.relative = relative;
		this.value = value;
	}

	public double m_120867_(double base) {
		return relative ? value + base : value;
	}

	public static WorldCoordinate m_120872_(StringReader reader) throws CommandSyntaxException {
		if (reader.canRead() && reader.peek() == '^') {
			throw new CommandSyntaxException("Cannot mix world & local coordinates (everything must either use ^ or not)", reader.getString(), reader.getCursor());
		}
		if (!reader.canRead()) {
			throw new CommandSyntaxException("Expected integer", reader.getString(), reader.getCursor());
		}
		if (reader.peek() == '~') {
			reader.skip();
			double offset = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0D;
			return new WorldCoordinate(true, offset);
		}
		return new WorldCoordinate(false, reader.readInt());
	}
}
