// Stand-in for Minecraft 1.20.1: the place command, its feature form: place feature <configured feature> [pos] places the configured feature there, or fails as the feature refuses.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceKeyArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public class PlaceCommand {
	public static void m_214547_(CommandDispatcher<CommandSourceStack> dispatcher) {
		dispatcher.register(Commands.m_82127_("place").requires(source -> source.m_6761_(2))
				.then(Commands.m_82127_("feature").then(Commands.m_82129_("feature", ResourceKeyArgument.m_212386_(Registries.f_256911_))
						.executes(context -> m_214575_(context.getSource(), ResourceKeyArgument.m_212388_(context, "feature"), BlockPos.m_274446_(context.getSource().m_81371_())))
						.then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
								.executes(context -> m_214575_(context.getSource(), ResourceKeyArgument.m_212388_(context, "feature"), BlockPosArgument.m_118242_(context, "pos")))))));
	}

	public static int m_214575_(CommandSourceStack source, Holder.Reference<ConfiguredFeature<?, ?>> feature, BlockPos pos) throws CommandSyntaxException {
		ServerLevel level = source.m_81372_();
		// Vanilla first checks that the area is loaded and passes the chunk generator to place;
		// this stub does neither.
		if (!feature.m_203334_().m_224953_(level, level.m_213780_(), pos)) {
			throw new CommandSyntaxException("Failed to place feature");
		}
		String id = feature.m_205785_().m_135782_().toString();
		// Vanilla sends a translatable success message with the id and coordinates as arguments,
		// not literal English.
		source.m_288197_(() -> Component.m_237113_("Placed feature \"" + id + "\" at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()), true);
		return 1;
	}
}
