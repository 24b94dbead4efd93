// Stand-in for Minecraft 1.20.1: a model drawn as head parts plus body parts; drawing is a no-op.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<T extends Entity> extends EntityModel<T> {
	protected AgeableListModel() {
	}

	protected abstract Iterable<ModelPart> m_5607_();

	protected abstract Iterable<ModelPart> m_5608_();

	@Override
	public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float red, float green, float blue, float alpha) {
	}
}
