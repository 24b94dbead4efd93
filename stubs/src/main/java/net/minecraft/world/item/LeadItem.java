// Stand-in for Minecraft 1.20.1: the lead; ties the player's leashed mobs to a fence knot at a position.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.LeashFenceKnotEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LeadItem extends Item {
	public LeadItem(Item.Properties properties) {
		super(properties);
	}

	public static InteractionResult m_42829_(Player player, Level level, BlockPos pos) {
		LeashFenceKnotEntity knot = null;
		boolean tied = false;
		int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
		List<Mob> mobs = level.m_6443_(Mob.class, new AABB(x - 7.0, y - 7.0, z - 7.0, x + 7.0, y + 7.0, z + 7.0), mob -> true);
		for (Mob mob : mobs) {
			if (mob.m_21524_() == player) {
				// Unlike Minecraft, the new knot plays no placement sound, and no block-attach
				// game event follows a successful tie.
				if (knot == null) knot = LeashFenceKnotEntity.m_31844_(level, pos);
				mob.m_21463_(knot, true);
				tied = true;
			}
		}
		return tied ? InteractionResult.SUCCESS : InteractionResult.PASS;
	}
}
