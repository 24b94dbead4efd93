// Stand-in for Minecraft 1.20.1: an entity's keyed data store; ids are numbered along the class chain, set notifies the entity.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
	private static final Map<Class<? extends Entity>, Integer> ID_POOL = new HashMap<>();
	private final Entity entity;
	private final Map<Integer, Object> items = new HashMap<>();

	public SynchedEntityData(Entity entity) {
		this.entity = entity;
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
		int id;
		if (ID_POOL.containsKey(clazz)) {
			id = ID_POOL.get(clazz) + 1;
		} else {
			id = 0;
			Class<?> c = clazz;
			while (c != Entity.class && c != null) {
				c = c.getSuperclass();
				if (ID_POOL.containsKey(c)) {
					id = ID_POOL.get(c) + 1;
					break;
				}
			}
		}
		ID_POOL.put(clazz, id);
		return new EntityDataAccessor<>(id);
	}

	/**
	 * Unlike vanilla, which rejects ids above 254 when defining, this stub has no upper bound on
	 * the id.
	 */
	public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
		if (items.containsKey(key.m_135015_())) {
			throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
		}
		items.put(key.m_135015_(), value);
	}

	@SuppressWarnings("unchecked")
	public <T> T m_135370_(EntityDataAccessor<T> key) {
		if (!items.containsKey(key.m_135015_())) {
			throw new IllegalArgumentException("Data value id not registered: " + key.m_135015_());
		}
		return (T) items.get(key.m_135015_());
	}

	public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
		m_276349_(key, value, false);
	}

	/**
	 * Vanilla also marks a changed item dirty so it is synced to clients; this stub only notifies
	 * the entity.
	 */
	public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
		if (force || !Objects.equals(value, m_135370_(key))) {
			items.put(key.m_135015_(), value);
			entity.m_7350_(key);
		}
	}
}
