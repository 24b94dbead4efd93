// Stand-in for Minecraft 1.20.1: a four-legged model kept as its baked root part.
package net.minecraft.client.model;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class QuadrupedModel<T extends Entity> extends AgeableListModel<T> {
	protected final ModelPart root;

	protected QuadrupedModel(ModelPart root, boolean scaleHead, float babyYHeadOffset, float babyZHeadOffset,
			float babyHeadScale, float babyBodyScale, int bodyYOffset) {
		this.root = root;
	}

	@Override
	protected Iterable<ModelPart> m_5607_() {
		return List.of();
	}

	@Override
	protected Iterable<ModelPart> m_5608_() {
		return List.of(root);
	}

	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
}
