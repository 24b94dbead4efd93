// Stand-in for Minecraft 1.20.1: x y z world coordinates, each absolute or relative to the source position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

/**
 * Relative parts add the source position, so "~ 64 ~1" from (5, 70, 9) gives (5, 64, 10); short
 * input throws with the cursor reset to its start.
 */
public class WorldCoordinates implements Coordinates {
	private final WorldCoordinate x;
	private final WorldCoordinate y;
	private final WorldCoordinate z;

	public WorldCoordinates(WorldCoordinate x, WorldCoordinate y, WorldCoordinate z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public Vec3 m_6955_(CommandSourceStack source) {
		Vec3 base = source.m_81371_();
		return new Vec3(x.m_120867_(base.f_82479_), y.m_120867_(base.f_82480_), z.m_120867_(base.f_82481_));
	}

	public static WorldCoordinates m_120887_(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		WorldCoordinate x = WorldCoordinate.m_120872_(reader);
		if (!reader.canRead() || reader.peek() != ' ') {
			reader.setCursor(start);
			throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), start);
		}
		reader.skip();
		WorldCoordinate y = WorldCoordinate.m_120872_(reader);
		if (!reader.canRead() || reader.peek() != ' ') {
			reader.setCursor(start);
			throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), start);
		}
		reader.skip();
		WorldCoordinate z = WorldCoordinate.m_120872_(reader);
		return new WorldCoordinates(x, y, z);
	}
}
