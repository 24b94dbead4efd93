// Stand-in for Minecraft 1.20.1: a cow; an adult milked with a bucket gives a milk bucket.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
	public Cow(EntityType<? extends Cow> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_28307_() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0D).m_22268_(Attributes.f_22279_, 0.2D);
	}

	/**
	 * No milking sound is played here, unlike Minecraft.
	 */
	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		ItemStack held = player.m_21120_(hand);
		if (held.m_150930_(Items.f_42446_) && !m_6162_()) {
			ItemStack milk = new ItemStack(Items.f_42455_);
			if (player.m_150110_().f_35937_) {
				if (!player.m_150109_().m_36063_(milk)) {
					player.m_150109_().m_36054_(milk);
				}
			} else {
				held.m_41774_(1);
				if (held.m_41619_()) {
					player.m_21008_(hand, milk);
				} else if (!player.m_150109_().m_36054_(milk)) {
					player.m_36176_(milk, false);
				}
			}
			return InteractionResult.m_19078_(m_9236_().m_5776_());
		}
		return super.m_6071_(player, hand);
	}
}
