// Stand-in for Minecraft 1.20.1: an entity that can wear a saddle.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.sounds.SoundSource;

public interface Saddleable {
	boolean m_6741_();

	void m_5853_(@Nullable SoundSource source);

	boolean m_6254_();
}
