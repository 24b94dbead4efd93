// Stand-in for Minecraft 1.20.1: a chicken, with the wing-flap state its model reads.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * The flap fields are never updated here, unlike Minecraft's chicken, which moves them each tick.
 */
public class Chicken extends Animal {
	public float f_28226_;
	public float f_28227_;
	public float f_28228_;
	public float f_28229_;
	public float f_28230_ = 1.0F;

	public Chicken(EntityType<? extends Chicken> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_28263_() {
		return Mob.m_21552_().m_22268_(Attributes.f_22276_, 4.0D).m_22268_(Attributes.f_22279_, 0.25D);
	}
}
