// Stand-in for Minecraft 1.20.1: the server level; tick() runs the Forge level tick events, time, weather, scheduled block ticks, block-entity tickers and entities; blocks sent to clients are kept until taken.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private final PoiManager poiManager = new PoiManager();
	private final Map<TickKey, Long> blockTicks = new LinkedHashMap<>();
	private int weatherTime;
	private int clearWeatherTime;
	private int particlesSent;
	private final LinkedHashSet<BlockPos> changedBlocks = new LinkedHashSet<>();

	private record TickKey(BlockPos pos, Block block) {
	}

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
	}

	@Override
	public MinecraftServer m_7654_() {
		return server;
	}

	@Override
	public RecipeManager m_7465_() {
		return server.m_129894_();
	}

	@Override
	public RegistryAccess m_9598_() {
		return server.m_206579_();
	}

	public DimensionDataStorage m_8895_() {
		return dataStorage;
	}

	public PoiManager m_8904_() {
		return poiManager;
	}

	/** A block the clients must be sent (its state, and its block entity's update packet): kept until taken. */
	@Override
	public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
		// Vanilla also notifies the chunk source and mob navigation; this stub only records the
		// position.
		changedBlocks.add(pos.m_7949_());
	}

	/** The blocks changed for the clients since the last call, in order. */
	public List<BlockPos> takeChangedBlocks() {
		List<BlockPos> taken = new ArrayList<>(changedBlocks);
		changedBlocks.clear();
		return taken;
	}

	@Override
	public void m_6559_(BlockPos pos, BlockState oldState, BlockState newState) {
		poiManager.onBlockStateChange(pos, oldState, newState);
	}

	@Override
	public List<ServerPlayer> m_6907_() {
		List<ServerPlayer> list = new ArrayList<>();
		for (Entity entity : entities) if (entity instanceof ServerPlayer player && !entity.m_213877_()) list.add(player);
		return list;
	}

	@Nullable
	public Entity m_8791_(UUID uuid) {
		for (Entity entity : entities) if (entity.m_20148_().equals(uuid)) return entity;
		return null;
	}

	// --- scheduled block ticks ---

	@Override
	public void m_186460_(BlockPos pos, Block block, int delay) {
		blockTicks.putIfAbsent(new TickKey(pos.m_7949_(), block), m_46467_() + delay);
	}

	// --- ticking ---

	public void m_8793_(BooleanSupplier haveTime) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
		advanceWeather();
		gameTime++;
		dayTime++;
		runBlockTicks();
		m_46463_();
		tickEntities();
		MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
	}

	private void advanceWeather() {
		if (clearWeatherTime > 0) {
			clearWeatherTime--;
		} else if (weatherTime > 0 && --weatherTime == 0) {
			m_46734_(0.0F);
			m_46707_(0.0F);
		}
	}

	private void runBlockTicks() {
		List<Map.Entry<TickKey, Long>> due = new ArrayList<>();
		for (Map.Entry<TickKey, Long> e : blockTicks.entrySet()) if (e.getValue() <= gameTime) due.add(Map.entry(e.getKey(), e.getValue()));
		due.sort(Comparator.comparingLong(Map.Entry::getValue));
		for (Map.Entry<TickKey, Long> e : due) {
			blockTicks.remove(e.getKey());
			BlockState state = m_8055_(e.getKey().pos());
			if (state.m_60713_(e.getKey().block())) state.m_222963_(this, e.getKey().pos(), f_46441_);
		}
	}

	private void tickEntities() {
		for (Entity entity : new ArrayList<>(entities)) {
			if (entity.m_213877_() || entity.m_20159_()) continue;
			entity.m_8119_();
			for (Entity passenger : entity.m_20197_()) tickPassenger(entity, passenger);
		}
		entities.removeIf(Entity::m_213877_);
	}

	private void tickPassenger(Entity vehicle, Entity passenger) {
		if (passenger.m_213877_() || passenger.m_20202_() != vehicle) {
			passenger.m_8127_();
			return;
		}
		passenger.m_6083_();
		for (Entity next : passenger.m_20197_()) tickPassenger(passenger, next);
	}

	// --- time, weather, particles ---

	public void m_8615_(long time) {
		this.dayTime = time;
	}

	public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
		this.clearWeatherTime = clearTime;
		this.weatherTime = weatherTime;
		// Vanilla moves the rain and thunder levels gradually each tick; this stub sets them at
		// once.
		m_46734_(raining ? 1.0F : 0.0F);
		m_46707_(thundering ? 1.0F : 0.0F);
	}

	public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particlesSent += count;
		// Vanilla counts only players within range of the particles; this stub counts every player
		// in the level.
		return m_6907_().size();
	}

	@Override
	public String toString() {
		return "ServerLevel[" + m_46472_().m_135782_() + "]";
	}
}
