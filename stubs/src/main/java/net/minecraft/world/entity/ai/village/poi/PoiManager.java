// Stand-in for Minecraft 1.20.1: the points of interest of a level (position -> type), added and removed as their blocks change, and searched around a position.
package net.minecraft.world.entity.ai.village.poi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

public class PoiManager {
	private final Map<BlockPos, Holder<PoiType>> records = new LinkedHashMap<>();

	public void m_217919_(BlockPos pos, Holder<PoiType> type) {
		records.put(pos.m_7949_(), type);
	}

	public void m_27079_(BlockPos pos) {
		records.remove(pos);
	}

	/** What the level does when a block changes: the position stops or starts being a point of interest. */
	public void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
		Optional<Holder<PoiType>> oldType = PoiTypes.m_218075_(oldState);
		Optional<Holder<PoiType>> newType = PoiTypes.m_218075_(newState);
		// Applied at once; Minecraft's server level queues these updates as server tasks.
		if (!oldType.equals(newType)) {
			oldType.ifPresent(type -> m_27079_(pos));
			newType.ifPresent(type -> m_217919_(pos, type));
		}
	}

	public Stream<BlockPos> m_27138_(Predicate<Holder<PoiType>> typePredicate, Predicate<BlockPos> posPredicate, BlockPos pos, int distance, Occupancy occupancy) {
		long range = (long) distance * distance;
		return records.entrySet().stream()
				.filter(e -> typePredicate.test(e.getValue()))
				.map(Map.Entry::getKey)
				.filter(p -> p.m_123331_(pos) <= range)
				.filter(posPredicate);
	}

	public enum Occupancy { ANY }
}
