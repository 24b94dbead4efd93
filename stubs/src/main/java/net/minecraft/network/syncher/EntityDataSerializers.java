// Stand-in for Minecraft 1.20.1: the synched-data value types the entities use.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
	public static final EntityDataSerializer<Byte> f_135027_ = v -> v;
	public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
	public static final EntityDataSerializer<Float> f_135029_ = v -> v;
	public static final EntityDataSerializer<ItemStack> f_135033_ = ItemStack::m_41777_;
	public static final EntityDataSerializer<Boolean> f_135035_ = v -> v;
}
