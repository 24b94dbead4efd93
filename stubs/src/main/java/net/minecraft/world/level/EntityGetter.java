// Stand-in for Minecraft 1.20.1: queries over the entities a level keeps.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
	List<Entity> m_6249_(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate);

	<T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> predicate);

	/**
	 * Both two-argument queries accept spectators here; Minecraft's versions filter spectators
	 * out.
	 */
	default <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
		return m_6443_(type, area, entity -> true);
	}

	default List<Entity> m_45933_(@Nullable Entity except, AABB area) {
		return m_6249_(except, area, entity -> true);
	}

	List<? extends Player> m_6907_();
}
