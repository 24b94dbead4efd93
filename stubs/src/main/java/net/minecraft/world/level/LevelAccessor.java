// Stand-in for Minecraft 1.20.1: read/write access to a level (blocks, entities, sounds, particles, level and game events).
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

public interface LevelAccessor extends LevelReader, EntityGetter {
	DifficultyInstance m_6436_(BlockPos pos);

	RandomSource m_213780_();

	void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

	void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);

	void m_5898_(@Nullable Player player, int type, BlockPos pos, int data);

	default void m_46796_(int type, BlockPos pos, int data) {
		m_5898_(null, type, pos, data);
	}

	/**
	 * Does nothing in this stub, while in Minecraft this call passes the event on to the level's
	 * game-event dispatch, so listeners such as sculk sensors receive it.
	 */
	default void m_142346_(@Nullable Entity entity, GameEvent event, BlockPos pos) {
	}

	boolean m_7731_(BlockPos pos, BlockState state, int flags);

	boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft);

	default boolean m_46961_(BlockPos pos, boolean drop) {
		return m_7740_(pos, drop, null, 512);
	}

	boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity entity, int recursionLeft);

	boolean m_7967_(Entity entity);
}
