// Stand-in for Minecraft 1.20.1: item-crack particle options.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
	private final ParticleType<ItemParticleOption> type;

	/**
	 * The stack is dropped here, while vanilla's option keeps it.
	 */
	public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack itemStack) {
		this.type = type;
	}

	public ParticleType<ItemParticleOption> m_6012_() {
		return type;
	}
}
