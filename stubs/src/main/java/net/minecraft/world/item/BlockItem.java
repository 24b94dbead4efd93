// Stand-in for Minecraft 1.20.1: an item that places its block (state from getStateForPlacement, BlockStateTag and BlockEntityTag applied, setPlacedBy called).
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockItem extends Item {
	public static final String f_150696_ = "BlockEntityTag";
	public static final String f_150697_ = "BlockStateTag";
	private final Block block;

	public BlockItem(Block block, Item.Properties properties) {
		super(properties);
		this.block = block;
		m_6192_(f_41373_, this);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		// Unlike vanilla, there is no fallback to eating when placing consumes nothing and the
		// item is edible.
		return m_40576_(new BlockPlaceContext(context));
	}

	public InteractionResult m_40576_(BlockPlaceContext context) {
		// Vanilla first fails if the block's feature flags are disabled; this stub does not check.
		if (!context.m_7059_()) return InteractionResult.FAIL;
		BlockPlaceContext placeContext = m_7732_(context);
		if (placeContext == null) return InteractionResult.FAIL;
		BlockState state = m_5965_(placeContext);
		if (state == null) return InteractionResult.FAIL;
		if (!m_7429_(placeContext, state)) return InteractionResult.FAIL;
		BlockPos pos = placeContext.m_8083_();
		Level level = placeContext.m_43725_();
		Player player = placeContext.m_43723_();
		ItemStack stack = placeContext.m_43722_();
		BlockState placed = level.m_8055_(pos);
		if (placed.m_60713_(state.m_60734_())) {
			placed = m_40602_(pos, level, stack, placed);
			m_7274_(pos, level, player, stack, placed);
			placed.m_60734_().m_6402_(level, pos, placed, player, stack);
		}
		// Vanilla also plays the place sound and emits a game event here; this stub does neither.
		if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
		return InteractionResult.m_19078_(level.m_5776_());
	}

	@Nullable
	public BlockPlaceContext m_7732_(BlockPlaceContext context) {
		return context;
	}

	protected boolean m_7274_(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
		return m_40582_(level, player, pos, stack);
	}

	@Nullable
	protected BlockState m_5965_(BlockPlaceContext context) {
		BlockState state = m_40614_().m_5573_(context);
		return state != null && m_40610_(context, state) ? state : null;
	}

	private BlockState m_40602_(BlockPos pos, Level level, ItemStack stack, BlockState state) {
		CompoundTag tag = stack.m_41783_();
		if (tag == null || !tag.m_128425_(f_150697_, 10)) return state;
		CompoundTag stateTag = tag.m_128469_(f_150697_);
		BlockState result = state;
		StateDefinition<Block, BlockState> definition = state.m_60734_().m_49965_();
		for (String key : stateTag.m_128431_()) {
			Property<?> property = definition.m_61081_(key);
			if (property != null) result = m_40593_(result, property, stateTag.m_128461_(key));
		}
		if (result != state) level.m_7731_(pos, result, 2);
		return result;
	}

	private static <T extends Comparable<T>> BlockState m_40593_(BlockState state, Property<T> property, String value) {
		return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state);
	}

	protected boolean m_40610_(BlockPlaceContext context, BlockState state) {
		// Vanilla also fails when entities obstruct the state; this stub skips that.
		return !m_6652_() || state.m_60710_(context.m_43725_(), context.m_8083_());
	}

	protected boolean m_6652_() {
		return true;
	}

	protected boolean m_7429_(BlockPlaceContext context, BlockState state) {
		return context.m_43725_().m_7731_(context.m_8083_(), state, 11);
	}

	public static boolean m_40582_(Level level, @Nullable Player player, BlockPos pos, ItemStack stack) {
		// Vanilla also refuses operator-only block entities for players without operator rights;
		// this stub has no such check.
		if (level.m_5776_()) return false;
		CompoundTag tag = m_186336_(stack);
		if (tag == null) return false;
		BlockEntity blockEntity = level.m_7702_(pos);
		if (blockEntity == null) return false;
		CompoundTag saved = blockEntity.m_187482_();
		CompoundTag before = saved.m_6426_();
		saved.m_128391_(tag);
		if (saved.equals(before)) return false;
		blockEntity.m_142466_(saved);
		blockEntity.m_6596_();
		return true;
	}

	@Override
	public String m_5524_() {
		return m_40614_().m_7705_();
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, level, tooltip, flag);
		m_40614_().m_5871_(stack, level, tooltip, flag);
	}

	public Block m_40614_() {
		return block;
	}

	public void m_6192_(Map<Block, Item> map, Item item) {
		map.put(m_40614_(), item);
	}

	@Nullable
	public static CompoundTag m_186336_(ItemStack stack) {
		return stack.m_41737_(f_150696_);
	}
}
