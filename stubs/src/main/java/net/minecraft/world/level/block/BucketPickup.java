// Stand-in for Minecraft 1.20.1: a block whose fluid a bucket can take (returns the filled bucket).
package net.minecraft.world.level.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public interface BucketPickup {
	ItemStack m_142598_(LevelAccessor level, BlockPos pos, BlockState state);

	Optional<SoundEvent> m_142298_();

	default Optional<SoundEvent> getPickupSound(BlockState state) {
		return m_142298_();
	}
}
