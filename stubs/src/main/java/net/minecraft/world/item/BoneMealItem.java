// Stand-in for Minecraft 1.20.1 (Forge): bone meal grows a bonemealable block and is used up on the server (water plants not kept).
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
	public BoneMealItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		if (applyBonemeal(context.m_43722_(), level, pos, context.m_43723_())) {
			if (!level.m_5776_()) level.m_46796_(1505, pos, 0);
			return InteractionResult.m_19078_(level.m_5776_());
		}
		return InteractionResult.PASS;
	}

	public static boolean applyBonemeal(ItemStack stack, Level level, BlockPos pos, @Nullable Player player) {
		// Forge's real applyBonemeal first posts a BonemealEvent that listeners may cancel or
		// handle, but this stub posts none.
		BlockState state = level.m_8055_(pos);
		if (state.m_60734_() instanceof BonemealableBlock block && block.m_7370_(level, pos, state, level.m_5776_())) {
			if (level instanceof ServerLevel server) {
				if (block.m_214167_(level, level.f_46441_, pos, state)) block.m_214148_(server, level.f_46441_, pos, state);
				stack.m_41774_(1);
			}
			return true;
		}
		return false;
	}
}
