// Stand-in for Minecraft 1.20.1: a cause of damage (message id and the entities behind it).
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public class DamageSource {
	private final String msgId;
	@Nullable
	private final Entity causingEntity;

	public DamageSource(String msgId, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
		// directEntity is ignored, unlike vanilla, which keeps it.
		this.msgId = msgId;
		this.causingEntity = causingEntity;
	}

	public DamageSource(String msgId) {
		this(msgId, null, null);
	}

	@Nullable
	public Entity m_7639_() {
		return causingEntity;
	}

	@Override
	public String toString() {
		return "DamageSource (" + msgId + ")";
	}
}
