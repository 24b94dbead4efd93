// Stand-in for Minecraft 1.20.1: the state-level view of a block; every query delegates to the block or its kept Properties.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockStateBase extends StateHolder<Block, BlockState> {
	private static final Direction[] UPDATE_SHAPE_ORDER = { Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP };

	protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
		super(owner, values);
	}

	protected abstract BlockState m_7160_();

	private BlockBehaviour.Properties props() {
		return f_61112_.properties();
	}

	public Block m_60734_() {
		return f_61112_;
	}

	public boolean m_60713_(Block block) {
		return f_61112_ == block;
	}

	public boolean m_204336_(TagKey<Block> tag) {
		return BuiltInRegistries.f_256975_.isInTag(tag, f_61112_);
	}

	public boolean m_60795_() {
		return props().isAir;
	}

	public boolean m_60834_() {
		return props().requiresCorrectToolForDrops;
	}

	public boolean m_155947_() {
		return f_61112_ instanceof EntityBlock;
	}

	public FluidState m_60819_() {
		return f_61112_.m_5888_(m_7160_());
	}

	public boolean m_60815_() {
		return props().canOcclude;
	}

	public boolean m_280296_() {
		if (props().forceSolidOn) return true;
		if (props().forceSolidOff || props().isAir || !props().hasCollision) return false;
		VoxelShape shape = m_60812_(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.f_121853_);
		if (shape.m_83281_()) return false;
		double sx = shape.m_83297_(Direction.Axis.X) - shape.m_83288_(Direction.Axis.X);
		double sy = shape.m_83297_(Direction.Axis.Y) - shape.m_83288_(Direction.Axis.Y);
		double sz = shape.m_83297_(Direction.Axis.Z) - shape.m_83288_(Direction.Axis.Z);
		return (sx + sy + sz) / 3.0 >= 0.7291666666666666 || sy >= 1.0;
	}

	/**
	 * Recomputes the solidity test on every call, where Minecraft computes it once when the
	 * state's shape cache is built and returns that stored value.
	 */
	public boolean m_280555_() {
		return m_280296_();
	}

	public boolean m_247087_() {
		return props().replaceable;
	}

	public boolean m_60629_(BlockPlaceContext context) {
		return f_61112_.m_6864_(m_7160_(), context);
	}

	public int m_60791_() {
		return props().lightEmission.applyAsInt(m_7160_());
	}

	public float m_60800_(BlockGetter level, BlockPos pos) {
		return props().destroyTime;
	}

	public boolean m_60783_(BlockGetter level, BlockPos pos, Direction direction) {
		return m_60659_(level, pos, direction, SupportType.FULL);
	}

	public boolean m_60659_(BlockGetter level, BlockPos pos, Direction direction, SupportType type) {
		return type.m_5588_(m_7160_(), level, pos, direction);
	}

	public boolean m_60710_(LevelReader level, BlockPos pos) {
		return f_61112_.m_7898_(m_7160_(), level, pos);
	}

	public BlockState m_60728_(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		return f_61112_.m_7417_(m_7160_(), direction, neighborState, level, pos, neighborPos);
	}

	public final void m_60705_(LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
		for (Direction direction : UPDATE_SHAPE_ORDER) {
			BlockPos neighborPos = pos.m_121945_(direction);
			BlockState neighbor = level.m_8055_(neighborPos);
			BlockState updated = neighbor.m_60728_(direction.m_122424_(), m_7160_(), level, neighborPos, pos);
			Block.m_49908_(neighbor, updated, level, neighborPos, flags, recursionLeft);
		}
	}

	public BlockState m_60717_(Rotation rotation) {
		return f_61112_.m_6843_(m_7160_(), rotation);
	}

	public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
		return m_60651_(level, pos, CollisionContext.m_82749_());
	}

	public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) {
		return f_61112_.m_5940_(m_7160_(), level, pos, context);
	}

	public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
		return m_60742_(level, pos, CollisionContext.m_82749_());
	}

	public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) {
		return f_61112_.m_5939_(m_7160_(), level, pos, context);
	}

	public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
		return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit);
	}

	public void m_60690_(Level level, BlockPos pos, Block neighbor, BlockPos neighborPos, boolean moved) {
		f_61112_.m_6861_(m_7160_(), level, pos, neighbor, neighborPos, moved);
	}

	public void m_60696_(Level level, BlockPos pos, BlockState oldState, boolean moved) {
		f_61112_.m_6807_(m_7160_(), level, pos, oldState, moved);
	}

	public void m_60753_(Level level, BlockPos pos, BlockState newState, boolean moved) {
		f_61112_.m_6810_(m_7160_(), level, pos, newState, moved);
	}

	public void m_222963_(ServerLevel level, BlockPos pos, RandomSource random) {
		f_61112_.m_213897_(m_7160_(), level, pos, random);
	}

	public void m_60682_(Level level, BlockPos pos, Entity entity) {
		f_61112_.m_7892_(m_7160_(), level, pos, entity);
	}

	public List<ItemStack> m_287290_(LootParams.Builder params) {
		return f_61112_.m_49635_(m_7160_(), params);
	}
}
