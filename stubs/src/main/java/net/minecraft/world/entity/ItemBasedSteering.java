// Stand-in for Minecraft 1.20.1: the saddle and boost state of an item-steered mount, kept in its synched data.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;

public class ItemBasedSteering {
	private final SynchedEntityData entityData;
	private final EntityDataAccessor<Integer> boostTimeAccessor;
	private final EntityDataAccessor<Boolean> hasSaddleAccessor;
	private boolean boosting;
	private int boostTime;

	public ItemBasedSteering(SynchedEntityData entityData, EntityDataAccessor<Integer> boostTimeAccessor, EntityDataAccessor<Boolean> hasSaddleAccessor) {
		this.entityData = entityData;
		this.boostTimeAccessor = boostTimeAccessor;
		this.hasSaddleAccessor = hasSaddleAccessor;
	}

	public void m_20844_() {
		boosting = true;
		boostTime = 0;
	}

	public boolean m_217032_(RandomSource random) {
		if (boosting) {
			return false;
		}
		boosting = true;
		boostTime = 0;
		entityData.m_135381_(boostTimeAccessor, random.m_188503_(841) + 140);
		return true;
	}

	public void m_274606_() {
		if (boosting && boostTime++ > boostTimeTotal()) {
			boosting = false;
		}
	}

	public float m_274439_() {
		return boosting ? 1.0F + 1.15F * (float) Math.sin((float) boostTime / (float) boostTimeTotal() * (float) Math.PI) : 1.0F;
	}

	private int boostTimeTotal() {
		return entityData.m_135370_(boostTimeAccessor);
	}

	public void m_20847_(CompoundTag tag) {
		tag.m_128379_("Saddle", m_20851_());
	}

	public void m_20849_(boolean saddled) {
		entityData.m_135381_(hasSaddleAccessor, saddled);
	}

	public boolean m_20851_() {
		return entityData.m_135370_(hasSaddleAccessor);
	}
}
