// Stand-in for Minecraft 1.20.1: the client-side level (isClientSide true), with the recipes and registries the client was sent.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	private final RecipeManager recipeManager;
	private final RegistryAccess registryAccess;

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
}
