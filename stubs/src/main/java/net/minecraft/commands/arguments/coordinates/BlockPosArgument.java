// Stand-in for Minecraft 1.20.1: a block position argument "x y z" (with ~ relative to the source), checked loaded and inside the world when read.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * parse never reads local ^ coordinates: WorldCoordinate rejects a leading ^, which vanilla parses
 * as local coordinates.
 */
public class BlockPosArgument implements com.mojang.brigadier.arguments.ArgumentType<Coordinates> {
	public static BlockPosArgument m_118239_() {
		return new BlockPosArgument();
	}

	public static BlockPos m_118242_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		ServerLevel level = context.getSource().m_81372_();
		BlockPos pos = context.getArgument(name, Coordinates.class).m_119568_(context.getSource());
		if (!level.m_46749_(pos)) {
			throw new CommandSyntaxException("That position is not loaded");
		}
		if (level.m_151570_(pos)) {
			throw new CommandSyntaxException("That position is out of this world!");
		}
		return pos;
	}

	@Override
	public Coordinates parse(StringReader reader) throws CommandSyntaxException {
		return WorldCoordinates.m_120887_(reader);
	}
}
