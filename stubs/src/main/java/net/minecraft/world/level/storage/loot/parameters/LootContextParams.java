// Stand-in for Minecraft 1.20.1: the vanilla loot-context parameters the mod and the stand-in use.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
	public static final LootContextParam<Entity> f_81455_ = m_81466_("this_entity");
	public static final LootContextParam<Vec3> f_81460_ = m_81466_("origin");
	public static final LootContextParam<BlockState> f_81461_ = m_81466_("block_state");
	public static final LootContextParam<BlockEntity> f_81462_ = m_81466_("block_entity");
	public static final LootContextParam<ItemStack> f_81463_ = m_81466_("tool");
	public static final LootContextParam<Float> f_81464_ = m_81466_("explosion_radius");

	private static <T> LootContextParam<T> m_81466_(String name) {
		return new LootContextParam<>(new ResourceLocation(name));
	}
}
