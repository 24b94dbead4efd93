// Stand-in for Minecraft 1.20.1: a llama.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Llama extends AbstractChestedHorse {
	public Llama(EntityType<? extends Llama> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder m_30824_() {
		return m_30501_().m_22268_(Attributes.f_22277_, 40.0D);
	}
}
