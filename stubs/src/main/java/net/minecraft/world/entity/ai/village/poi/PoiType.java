// Stand-in for Minecraft 1.20.1: a point-of-interest type (the block states that make it).
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;
import net.minecraft.world.level.block.state.BlockState;

public record PoiType(Set<BlockState> f_27325_, int f_27326_, int f_27330_) {
}
