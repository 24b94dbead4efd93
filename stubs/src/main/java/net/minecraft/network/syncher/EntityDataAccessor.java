// Stand-in for Minecraft 1.20.1: a synched-data key (id within the entity class chain).
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
	/**
	 * Holds no serializer, unlike Minecraft's.
	 */
	private final int id;

	public EntityDataAccessor(int id) {
		this.id = id;
	}

	public int m_135015_() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof EntityDataAccessor<?> other && other.id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "<entity data: " + id + ">";
	}
}
