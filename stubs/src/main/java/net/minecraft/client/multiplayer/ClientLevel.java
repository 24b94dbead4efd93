// Stand-in for Minecraft 1.20.1: the client-side level (isClientSide true), with the recipes and registries the client was sent; it ticks its time and its block entities' client tickers, plays local sounds through the client's SoundManager and counts the particles added by type.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	private final RecipeManager recipeManager;
	private final RegistryAccess registryAccess;
	private final Map<ParticleType<?>, Integer> particlesAdded = new HashMap<>();

	public ClientLevel(ResourceKey<Level> dimension, RecipeManager recipeManager, RegistryAccess registryAccess) {
		super(dimension, true);
		this.recipeManager = recipeManager;
		this.registryAccess = registryAccess;
	}

	@Override
	public RecipeManager m_7465_() {
		return recipeManager;
	}

	@Override
	public RegistryAccess m_9598_() {
		return registryAccess;
	}

	@Override
	public List<AbstractClientPlayer> m_6907_() {
		List<AbstractClientPlayer> list = new ArrayList<>();
		for (Entity entity : entities) if (entity instanceof AbstractClientPlayer player && !entity.m_213877_()) list.add(player);
		return list;
	}

	/** One client level tick: the clock. */
	public void m_104726_(BooleanSupplier haveTime) {
		gameTime++;
		// Always advances, unlike Minecraft, which checks the daylight-cycle game rule.
		dayTime++;
	}

	/** The block entities' client tickers (the entities are moved by the server only here). */
	public void m_104804_() {
		m_46463_();
	}

	@Override
	public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		// distanceDelay is ignored; Minecraft delays far sounds.
		Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, RandomSource.m_216335_(f_46441_.m_188505_()), x, y, z));
	}

	@Override
	public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		// Counted only, never spawned; Minecraft spawns a client particle.
		particlesAdded.merge(particle.m_6012_(), 1, Integer::sum);
	}

	@Override
	public void m_6485_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
		particlesAdded.merge(particle.m_6012_(), 1, Integer::sum);
	}

	/** How many particles of this type were added so far (none is drawn). */
	public int particlesAdded(ParticleType<?> type) {
		return particlesAdded.getOrDefault(type, 0);
	}
}
