// Stand-in for Minecraft 1.20.1: a level that keeps block states (absent = air), block entities, entities, scheduled block ticks, time and weather.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
	private static final Direction[] NEIGHBOUR_ORDER = { Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH };
	public final boolean f_46443_;
	public final RandomSource f_46441_ = RandomSource.m_216327_();
	private final ResourceKey<Level> dimension;
	private final Map<Long, NavigableMap<Integer, BlockState>> columns = new HashMap<>();
	private final Map<BlockPos, Integer> lightSources = new HashMap<>();
	protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final DamageSources damageSources = new DamageSources();
	protected long gameTime;
	protected long dayTime;
	protected float rainLevel;
	protected float thunderLevel;
	public boolean captureBlockSnapshots = false;
	public java.util.ArrayList<net.minecraftforge.common.util.BlockSnapshot> capturedBlockSnapshots = new java.util.ArrayList<>();

	protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
		this.dimension = dimension;
		this.f_46443_ = isClientSide;
	}

	public ResourceKey<Level> m_46472_() {
		return dimension;
	}

	@Override
	public boolean m_5776_() {
		return f_46443_;
	}

	@Override
	public RandomSource m_213780_() {
		return f_46441_;
	}

	@Nullable
	public MinecraftServer m_7654_() {
		return null;
	}

	public abstract RecipeManager m_7465_();

	@Override
	public RegistryAccess m_9598_() {
		return RegistryAccess.BUILTIN;
	}

	@Override
	public FeatureFlagSet m_246046_() {
		return FeatureFlags.f_244332_;
	}

	public DamageSources m_269111_() {
		return damageSources;
	}

	// --- height ---

	@Override
	public int m_141928_() {
		// Fixed for every dimension here; Minecraft reads the height from the dimension type, so
		// the nether has 256 blocks from a floor of 0.
		return 384;
	}

	@Override
	public int m_141937_() {
		return -64;
	}

	@Override
	public boolean m_7232_(int chunkX, int chunkZ) {
		// Every chunk counts as loaded here; in Minecraft this depends on the chunk source.
		return true;
	}

	public boolean m_46805_(BlockPos pos) {
		return !m_151570_(pos) && m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
	}

	// --- blocks ---

	private static long column(int x, int z) {
		return ((long) x << 32) | (z & 0xFFFFFFFFL);
	}

	@Override
	public BlockState m_8055_(BlockPos pos) {
		NavigableMap<Integer, BlockState> col = columns.get(column(pos.m_123341_(), pos.m_123343_()));
		BlockState state = col == null ? null : col.get(pos.m_123342_());
		// Positions outside the build height give plain air here; Minecraft gives void air there.
		return state != null ? state : Blocks.f_50016_.m_49966_();
	}

	@Override
	public FluidState m_6425_(BlockPos pos) {
		return m_8055_(pos).m_60819_();
	}

	private void store(BlockPos pos, BlockState state) {
		long key = column(pos.m_123341_(), pos.m_123343_());
		if (state.m_60795_()) {
			NavigableMap<Integer, BlockState> col = columns.get(key);
			if (col != null) {
				col.remove(pos.m_123342_());
				if (col.isEmpty()) columns.remove(key);
			}
		} else {
			columns.computeIfAbsent(key, k -> new TreeMap<>()).put(pos.m_123342_(), state);
		}
		int light = state.m_60791_();
		if (light > 0) lightSources.put(pos, light);
		else lightSources.remove(pos);
	}

	public boolean m_46597_(BlockPos pos, BlockState state) {
		return m_7731_(pos, state, 3);
	}

	@Override
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
		return m_6933_(pos, state, flags, 512);
	}

	@Override
	public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (m_151570_(pos)) return false;
		BlockPos at = pos.m_7949_();
		BlockState old = m_8055_(at);
		if (old == state) return false;
		// Unlike Forge, capturing a snapshot here does not hold back the new state's placement
		// hook or the notifications below.
		if (captureBlockSnapshots && !f_46443_) capturedBlockSnapshots.add(new net.minecraftforge.common.util.BlockSnapshot(this, at, old));
		Block block = state.m_60734_();
		boolean moved = (flags & 64) != 0;
		store(at, state);
		if (!f_46443_) old.m_60753_(this, at, state, moved);
		else if ((!old.m_60713_(block) || !state.m_155947_()) && old.m_155947_()) m_46747_(at);
		if (!m_8055_(at).m_60713_(block)) return false;
		if (!f_46443_) state.m_60696_(this, at, old, moved);
		if (state.m_155947_()) {
			BlockEntity blockEntity = blockEntities.get(at);
			if (blockEntity == null || blockEntity.m_58901_()) {
				blockEntity = ((EntityBlock) block).m_142194_(at, state);
				if (blockEntity != null) m_151523_(blockEntity);
			} else {
				blockEntity.m_155250_(state);
			}
		}
		BlockState now = m_8055_(at);
		if (now == state) {
			if ((flags & 2) != 0) m_7260_(at, old, state, flags);
			if ((flags & 1) != 0) m_6289_(at, old.m_60734_());
			if ((flags & 16) == 0 && recursionLeft > 0) state.m_60705_(this, at, flags & -34, recursionLeft - 1);
			m_6559_(at, old, now);
		}
		return true;
	}

	public void m_6559_(BlockPos pos, BlockState oldState, BlockState newState) {
	}

	public void m_6289_(BlockPos pos, Block block) {
		m_46672_(pos, block);
	}

	public boolean m_7471_(BlockPos pos, boolean moved) {
		FluidState fluid = m_6425_(pos);
		return m_7731_(pos, fluid.m_76188_(), 3 | (moved ? 64 : 0));
	}

	@Override
	public boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity entity, int recursionLeft) {
		BlockState state = m_8055_(pos);
		if (state.m_60795_()) return false;
		FluidState fluid = m_6425_(pos);
		m_46796_(2001, pos, Block.m_49956_(state));
		if (drop) {
			BlockEntity blockEntity = state.m_155947_() ? m_7702_(pos) : null;
			Block.m_49881_(state, this, pos, blockEntity, entity, net.minecraft.world.item.ItemStack.f_41583_);
		}
		// No block-destroy game event follows a successful removal here, unlike Minecraft.
		return m_6933_(pos, fluid.m_76188_(), 3, recursionLeft);
	}

	public void m_46672_(BlockPos pos, Block block) {
		for (Direction direction : NEIGHBOUR_ORDER) m_46586_(pos.m_121945_(direction), block, pos);
	}

	public void m_46586_(BlockPos pos, Block block, BlockPos from) {
		if (f_46443_) return;
		m_8055_(pos).m_60690_(this, pos, block, from, false);
	}

	public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	/**
	 * Empty here, and setting a block does not call it; Minecraft updates nearby comparators
	 * through it when a block with an analog output changes.
	 */
	public void m_151543_(BlockPos pos) {
	}

	// --- block entities ---

	@Nullable
	@Override
	public BlockEntity m_7702_(BlockPos pos) {
		if (m_151570_(pos)) return null;
		BlockEntity blockEntity = blockEntities.get(pos);
		if (blockEntity != null && blockEntity.m_58901_()) {
			blockEntities.remove(pos);
			blockEntity = null;
		}
		if (blockEntity == null) {
			BlockState state = m_8055_(pos);
			if (state.m_155947_()) {
				blockEntity = ((EntityBlock) state.m_60734_()).m_142194_(pos.m_7949_(), state);
				if (blockEntity != null) m_151523_(blockEntity);
			}
		}
		return blockEntity;
	}

	public void m_151523_(BlockEntity blockEntity) {
		BlockPos pos = blockEntity.m_58899_();
		if (m_151570_(pos) || !m_8055_(pos).m_155947_()) return;
		blockEntity.m_142339_(this);
		blockEntity.m_6339_();
		BlockEntity old = blockEntities.put(pos, blockEntity);
		if (old != null && old != blockEntity) old.m_7651_();
		blockEntity.onLoad();
	}

	public void m_46747_(BlockPos pos) {
		BlockEntity blockEntity = blockEntities.remove(pos);
		if (blockEntity != null) blockEntity.m_7651_();
	}

	/** Runs each live block entity's ticker for this side, then drops the removed ones. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void m_46463_() {
		for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
			if (blockEntity.m_58901_() || blockEntity.m_58904_() != this) continue;
			BlockPos pos = blockEntity.m_58899_();
			BlockState state = m_8055_(pos);
			if (!(state.m_60734_() instanceof EntityBlock block) || !blockEntity.m_58903_().m_155262_(state)) continue;
			BlockEntityTicker ticker = block.m_142354_(this, state, (BlockEntityType) blockEntity.m_58903_());
			if (ticker != null) ticker.m_155252_(this, pos, state, blockEntity);
		}
		blockEntities.values().removeIf(BlockEntity::m_58901_);
	}

	// --- entities ---

	@Override
	public boolean m_7967_(Entity entity) {
		if (entity.m_213877_()) return false;
		if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
		// Adding an entity that is already present still returns true, and a different entity with
		// the same UUID is kept too; Minecraft's server level returns false for a UUID it already
		// holds.
		if (!entities.contains(entity)) entities.add(entity);
		return true;
	}

	/** The entities the level keeps. */
	public List<Entity> entities() {
		return List.copyOf(entities);
	}

	@Override
	public List<Entity> m_6249_(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
		List<Entity> list = new ArrayList<>();
		for (Entity entity : entities) {
			if (entity != except && !entity.m_213877_() && entity.m_20191_().m_82381_(area) && predicate.test(entity)) list.add(entity);
		}
		return list;
	}

	@Override
	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> predicate) {
		List<T> list = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().m_82381_(area)) {
				T t = type.cast(entity);
				if (predicate.test(t)) list.add(t);
			}
		}
		return list;
	}

	@Override
	public List<? extends Player> m_6907_() {
		List<Player> list = new ArrayList<>();
		for (Entity entity : entities) if (entity instanceof Player player && !entity.m_213877_()) list.add(player);
		return list;
	}

	// --- heights and light ---

	@Override
	public int m_6924_(Heightmap.Types type, int x, int z) {
		NavigableMap<Integer, BlockState> col = columns.get(column(x, z));
		if (col != null) {
			for (Map.Entry<Integer, BlockState> e : col.descendingMap().entrySet()) {
				if (type.m_64299_().test(e.getValue())) return e.getKey() + 1;
			}
		}
		return m_141937_();
	}

	@Override
	public int m_45517_(LightLayer layer, BlockPos pos) {
		// Sky light is either 15 or 0 here, decided only by the blocks straight above; Minecraft
		// propagates light, so it dims through some blocks and reaches covered spots from the
		// side.
		if (layer == LightLayer.SKY) {
			NavigableMap<Integer, BlockState> col = columns.get(column(pos.m_123341_(), pos.m_123343_()));
			if (col == null) return 15;
			for (BlockState above : col.tailMap(pos.m_123342_(), false).values()) {
				if (above.m_60815_() || !above.m_60819_().m_76178_()) return 0;
			}
			return 15;
		}
		// Block light here drops by one per block of taxicab distance and passes through walls;
		// for example, a level-15 source three blocks away gives 12. Minecraft's light does not
		// pass through opaque blocks.
		int light = 0;
		for (Map.Entry<BlockPos, Integer> e : lightSources.entrySet()) {
			BlockPos p = e.getKey();
			int d = Math.abs(p.m_123341_() - pos.m_123341_()) + Math.abs(p.m_123342_() - pos.m_123342_()) + Math.abs(p.m_123343_() - pos.m_123343_());
			light = Math.max(light, e.getValue() - d);
		}
		return light;
	}

	// --- time and weather ---

	public long m_46467_() {
		return gameTime;
	}

	public long m_46468_() {
		return dayTime;
	}

	public float m_46722_(float partialTick) {
		// The partial tick is ignored because no previous-tick level is kept; Minecraft
		// interpolates between the last and the current level.
		return rainLevel;
	}

	public void m_46734_(float level) {
		this.rainLevel = Math.max(0.0F, Math.min(1.0F, level));
	}

	public float m_46661_(float partialTick) {
		return thunderLevel * m_46722_(partialTick);
	}

	public void m_46707_(float level) {
		this.thunderLevel = Math.max(0.0F, Math.min(1.0F, level));
	}

	public boolean m_46471_() {
		return m_46722_(1.0F) > 0.2F;
	}

	public boolean m_46470_() {
		// The dimension is not checked here; Minecraft gives no thunder where the dimension lacks
		// sky light or has a ceiling.
		return m_46661_(1.0F) > 0.9F;
	}

	public boolean m_46758_(BlockPos pos) {
		// Minecraft also requires the biome's precipitation at the position to be rain, so snowy
		// or dry biomes give false there but not here.
		return m_46471_() && m_45527_(pos) && m_5452_(Heightmap.Types.MOTION_BLOCKING, pos).m_123342_() <= pos.m_123342_();
	}

	@Override
	public DifficultyInstance m_6436_(BlockPos pos) {
		return new DifficultyInstance();
	}

	public boolean m_7966_(Player player, BlockPos pos) {
		return true;
	}

	// --- scheduled ticks ---

	public void m_186460_(BlockPos pos, Block block, int delay) {
	}

	// --- sounds, particles, events: not simulated ---

	@Override
	public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public void m_6269_(@Nullable Player player, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
	}

	@Override
	public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
	}

	public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
	}

	@Override
	public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]";
	}
}
