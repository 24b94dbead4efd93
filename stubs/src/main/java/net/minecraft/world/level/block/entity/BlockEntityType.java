// Stand-in for Minecraft 1.20.1: a block-entity factory bound to the blocks it is valid for.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {
	public static final BlockEntityType<ChestBlockEntity> f_58918_ = m_58956_("chest", Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_));
	/**
	 * Only one block is accepted here, whereas Minecraft's sign type accepts every standing and
	 * wall sign block.
	 */
	public static final BlockEntityType<SignBlockEntity> f_58924_ = m_58956_("sign", Builder.m_155273_(SignBlockEntity::new, Blocks.f_50159_));
	public static final BlockEntityType<BarrelBlockEntity> f_58942_ = m_58956_("barrel", Builder.m_155273_(BarrelBlockEntity::new, Blocks.f_50618_));
	private final BlockEntitySupplier<? extends T> factory;
	private final Set<Block> validBlocks;

	private static <T extends BlockEntity> BlockEntityType<T> m_58956_(String name, Builder<T> builder) {
		// Always passes a null data type, where Minecraft first looks one up from the data fixer
		// by this name.
		return Registry.m_122961_(BuiltInRegistries.f_257049_, name, builder.m_58966_(null));
	}

	public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
		this.factory = factory;
		this.validBlocks = validBlocks;
	}

	@Nullable
	public T m_155264_(BlockPos pos, BlockState state) {
		return factory.m_155267_(pos, state);
	}

	public boolean m_155262_(BlockState state) {
		return validBlocks.contains(state.m_60734_());
	}

	public static final class Builder<T extends BlockEntity> {
		private final BlockEntitySupplier<? extends T> factory;
		private final Set<Block> validBlocks;

		private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
			this.factory = factory;
			this.validBlocks = validBlocks;
		}

		public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
			return new Builder<>(factory, java.util.Collections.unmodifiableSet(new java.util.LinkedHashSet<>(java.util.Arrays.asList(blocks))));
		}

		public BlockEntityType<T> m_58966_(@Nullable Object dataType) {
			return new BlockEntityType<>(factory, validBlocks);
		}
	}

	@FunctionalInterface
	public interface BlockEntitySupplier<T extends BlockEntity> {
		T m_155267_(BlockPos pos, BlockState state);
	}
}
