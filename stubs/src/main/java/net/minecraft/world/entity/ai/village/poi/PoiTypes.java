// Stand-in for Minecraft 1.20.1: the point-of-interest types the mod looks up, registered in a built-in registry, and the lookup from a block state.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PoiTypes {
	private static final ResourceKey<Registry<PoiType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("point_of_interest_type"));
	private static final Map<BlockState, Holder<PoiType>> TYPE_BY_STATE = new HashMap<>();
	/**
	 * Only the lightning rod type exists in this stub, out of Minecraft's many.
	 */
	public static final ResourceKey<PoiType> f_218066_ = register("lightning_rod", Blocks.f_152587_, 0, 1);

	private static ResourceKey<PoiType> register(String name, Block block, int maxTickets, int validRange) {
		ResourceKey<PoiType> key = ResourceKey.m_135785_(REGISTRY, new ResourceLocation(name));
		MappedRegistry<PoiType> registry = BuiltInRegistries.registryOf(REGISTRY);
		Set<BlockState> states = Set.copyOf(block.m_49965_().m_61056_());
		registry.register(key, new PoiType(states, maxTickets, validRange));
		Holder<PoiType> holder = registry.m_203636_(key).orElseThrow();
		// A state already mapped to another type is overwritten here; Minecraft throws an
		// IllegalStateException instead.
		for (BlockState state : states) {
			TYPE_BY_STATE.put(state, holder);
		}
		return key;
	}

	public static Optional<Holder<PoiType>> m_218075_(BlockState state) {
		return Optional.ofNullable(TYPE_BY_STATE.get(state));
	}
}
