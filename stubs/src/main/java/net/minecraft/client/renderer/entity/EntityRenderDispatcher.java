// Stand-in for Minecraft 1.20.1: the entity render dispatcher; drawing an entity is a no-op.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
	public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
			PoseStack pose, MultiBufferSource buffers, int light) {
	}
}
