// Stand-in for Minecraft 1.20.1: a server core (levels by dimension, recipes, loot tables, commands, tick count); subclass it to run one.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final RecipeManager recipeManager = new RecipeManager();
	private final LootDataManager lootData = new LootDataManager();
	private final PlayerList playerList = new PlayerList(this);
	private Commands commands;
	private int tickCount;

	protected MinecraftServer() {
	}

	/** Creates (or returns) the level of a dimension. */
	public ServerLevel createLevel(ResourceKey<Level> dimension) {
		return levels.computeIfAbsent(dimension, key -> new ServerLevel(this, key));
	}

	/**
	 * Vanilla only looks up an already loaded overworld; this stub creates it when absent.
	 */
	public ServerLevel m_129783_() {
		return createLevel(Level.f_46428_);
	}

	public Iterable<ServerLevel> m_129785_() {
		return levels.values();
	}

	public RegistryAccess m_206579_() {
		return RegistryAccess.BUILTIN;
	}

	public RecipeManager m_129894_() {
		return recipeManager;
	}

	public LootDataManager m_278653_() {
		return lootData;
	}

	public Commands m_129892_() {
		if (commands == null) commands = new Commands();
		return commands;
	}

	public PlayerList m_6846_() {
		return playerList;
	}

	public void m_5705_(BooleanSupplier haveTime) {
		tickCount++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
		m_5703_(haveTime);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
	}

	/**
	 * This stub ticks only the levels; vanilla's tickChildren also ticks functions, connections
	 * and the player list.
	 */
	public void m_5703_(BooleanSupplier haveTime) {
		for (ServerLevel level : levels.values().toArray(new ServerLevel[0])) level.m_8793_(haveTime);
	}

	/** One server tick (m_5705_ with time always available). */
	public void tick() {
		m_5705_(() -> true);
	}
}
