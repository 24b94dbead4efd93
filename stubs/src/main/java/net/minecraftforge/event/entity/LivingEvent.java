// Stand-in for Forge 1.20.1: an event about a living entity.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.LivingEntity;

public class LivingEvent extends EntityEvent {
	/**
	 * getEntity still returns Entity here; Forge narrows it to LivingEntity.
	 */
	public LivingEvent(LivingEntity entity) {
		super(entity);
	}
}
