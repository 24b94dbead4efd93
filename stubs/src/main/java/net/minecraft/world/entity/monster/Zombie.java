// Stand-in for Minecraft 1.20.1: a zombie (a plain monster, 0.6 × 1.95).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
	public Zombie(EntityType<? extends Zombie> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_34328_() {
		// Unlike the game's zombie, which also adds the spawn-reinforcements chance attribute,
		// this builder stops after these four.
		return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0D).m_22268_(Attributes.f_22279_, 0.23D).m_22268_(Attributes.f_22281_, 3.0D)
				.m_22268_(Attributes.f_22284_, 2.0D);
	}
}
