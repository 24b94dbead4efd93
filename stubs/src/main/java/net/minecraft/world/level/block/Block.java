// Stand-in for Minecraft 1.20.1: a block with its state definition and default state, registry id, drops and neighbour-shape helpers.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements net.minecraft.world.level.ItemLike {
	public static final int f_152402_ = 3;
	private static final List<BlockState> BLOCK_STATE_REGISTRY = new ArrayList<>();
	private static final Map<BlockState, Integer> BLOCK_STATE_IDS = new IdentityHashMap<>();
	protected final StateDefinition<Block, BlockState> f_49792_;
	private BlockState defaultBlockState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		m_7926_(builder);
		this.f_49792_ = builder.m_61101_(Block::m_49966_, BlockState::new);
		synchronized (BLOCK_STATE_REGISTRY) {
			for (BlockState state : f_49792_.m_61056_()) {
				BLOCK_STATE_IDS.put(state, BLOCK_STATE_REGISTRY.size());
				BLOCK_STATE_REGISTRY.add(state);
			}
		}
		m_49959_(f_49792_.m_61090_());
	}

	public static int m_49956_(@Nullable BlockState state) {
		if (state == null) return 0;
		synchronized (BLOCK_STATE_REGISTRY) {
			return BLOCK_STATE_IDS.getOrDefault(state, 0);
		}
	}

	public static VoxelShape m_49796_(double x0, double y0, double z0, double x1, double y1, double z1) {
		return Shapes.m_83048_(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
	}

	public static BlockState m_49931_(BlockState state, LevelAccessor level, BlockPos pos) {
		BlockState updated = state;
		// Directions are visited in Direction.values() order, while Minecraft walks a fixed
		// shape-update order of west, east, north, south, down, up.
		for (Direction direction : Direction.values()) {
			BlockPos neighbor = pos.m_121945_(direction);
			updated = updated.m_60728_(direction, level.m_8055_(neighbor), level, pos, neighbor);
		}
		return updated;
	}

	public static void m_49908_(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
		if (newState == oldState) return;
		if (newState.m_60795_()) {
			if (!level.m_5776_()) level.m_7740_(pos, (flags & 32) == 0, null, recursionLeft);
		} else {
			level.m_6933_(pos, newState, flags & -33, recursionLeft);
		}
	}

	public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
		LootParams.Builder params = new LootParams.Builder(level)
			.m_287286_(LootContextParams.f_81460_, Vec3.m_82512_(pos))
			.m_287286_(LootContextParams.f_81463_, tool)
			.m_287289_(LootContextParams.f_81455_, entity)
			.m_287289_(LootContextParams.f_81462_, blockEntity)
			.m_287286_(LootContextParams.f_81461_, state);
		return state.m_287290_(params);
	}

	public static void m_49881_(BlockState state, Level level, BlockPos pos, @Nullable BlockEntity blockEntity, @Nullable Entity entity, ItemStack tool) {
		if (level instanceof ServerLevel server) {
			// Unlike Minecraft, no after-break step (such as dropping experience) follows the loot
			// drops.
			m_49869_(state, server, pos, blockEntity, entity, tool).forEach(stack -> m_49840_(level, pos, stack));
		}
	}

	public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
		// The doTileDrops game rule is ignored here, while Minecraft checks it before spawning the
		// item entity.
		if (level.m_5776_() || stack.m_41619_()) return;
		RandomSource random = level.m_213780_();
		double x = pos.m_123341_() + 0.5 + (random.m_188500_() - 0.5) * 0.5;
		double y = pos.m_123342_() + 0.5 + (random.m_188500_() - 0.5) * 0.5 - 0.125;
		double z = pos.m_123343_() + 0.5 + (random.m_188500_() - 0.5) * 0.5;
		ItemEntity item = new ItemEntity(level, x, y, z, stack);
		item.m_32060_();
		level.m_7967_(item);
	}

	public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
	}

	/**
	 * Empty in this stub, while Minecraft's version spawns the break particles and posts a
	 * block-destroy game event.
	 */
	public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
	}

	public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
	}

	public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
	}

	@Nullable
	public BlockState m_5573_(BlockPlaceContext context) {
		return m_49966_();
	}

	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
	}

	public StateDefinition<Block, BlockState> m_49965_() {
		return f_49792_;
	}

	protected final void m_49959_(BlockState state) {
		this.defaultBlockState = state;
	}

	public final BlockState m_49966_() {
		return defaultBlockState;
	}

	public String m_7705_() {
		ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
		return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
	}

	public MutableComponent m_49954_() {
		return Component.m_237115_(m_7705_());
	}

	@Override
	public Item m_5456_() {
		return Item.m_41439_(this);
	}

	@Override
	public String toString() {
		ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
		return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
	}
}
