// Stand-in for Minecraft 1.20.1: a breedable animal; feeding its food puts an adult in love or ages a baby up.
package net.minecraft.world.entity.animal;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
	private int inLove;

	protected Animal(EntityType<? extends Animal> type, Level level) {
		super(type, level);
	}

	@Override
	protected void m_8024_() {
		if (m_146764_() != 0) {
			inLove = 0;
		}
		super.m_8024_();
	}

	@Override
	public void m_8107_() {
		super.m_8107_();
		if (m_146764_() != 0) {
			inLove = 0;
		}
		// No heart particles here; Minecraft spawns them on the client every tenth tick while in
		// love.
		if (inLove > 0) {
			inLove--;
		}
	}

	public boolean m_6898_(ItemStack stack) {
		return stack.m_150930_(Items.f_42405_);
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (m_6898_(stack)) {
			int age = m_146764_();
			if (!m_9236_().m_5776_() && age == 0 && inLove <= 0) {
				m_142075_(player, hand, stack);
				m_27595_(player);
				return InteractionResult.SUCCESS;
			}
			if (m_6162_()) {
				m_142075_(player, hand, stack);
				m_146762_(Math.min(0, age + (-age / 20) * 2));
				return InteractionResult.m_19078_(m_9236_().m_5776_());
			}
			if (m_9236_().m_5776_()) {
				return InteractionResult.CONSUME;
			}
		}
		return super.m_6071_(player, hand);
	}

	protected void m_142075_(Player player, InteractionHand hand, ItemStack stack) {
		if (!player.m_150110_().f_35937_) {
			stack.m_41774_(1);
		}
	}

	/**
	 * Ignores the player, unlike Minecraft, which records them as the love cause and broadcasts an
	 * entity event.
	 */
	public void m_27595_(@Nullable Player player) {
		inLove = 600;
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128405_("InLove", inLove);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		inLove = tag.m_128451_("InLove");
	}
}
