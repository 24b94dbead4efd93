// Stand-in for Minecraft 1.20.1: a fox.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Inherits wheat as food; Minecraft's fox uses the fox food tag.
 */
public class Fox extends Animal {
	public Fox(EntityType<? extends Fox> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_28553_() {
		return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22276_, 10.0D)
				.m_22268_(Attributes.f_22277_, 32.0D).m_22268_(Attributes.f_22281_, 2.0D);
	}
}
