// Stand-in for Minecraft 1.20.1: a container that is told the recipe it last crafted.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public interface RecipeHolder {
	void m_6029_(@Nullable Recipe<?> recipe);

	/**
	 * Always true here; Minecraft refuses unlearned recipes under limitedCrafting.
	 */
	default boolean m_40135_(Level level, ServerPlayer player, Recipe<?> recipe) {
		m_6029_(recipe);
		return true;
	}
}
