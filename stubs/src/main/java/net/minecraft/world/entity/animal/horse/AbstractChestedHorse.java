// Stand-in for Minecraft 1.20.1: a horse-like animal that can carry a chest.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * No chest flag or chest saving here, unlike Minecraft's chested horse.
 */
public abstract class AbstractChestedHorse extends AbstractHorse {
	protected AbstractChestedHorse(EntityType<? extends AbstractChestedHorse> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_30501_() {
		return m_30627_().m_22268_(Attributes.f_22279_, 0.175D).m_22268_(Attributes.f_22288_, 0.5D);
	}
}
