// Stand-in for Minecraft 1.20.1: a four-legged model built over a baked root part (nothing is drawn).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public class QuadrupedModel<T extends Entity> extends AgeableListModel<T> {
	/**
	 * The root is ignored; vanilla looks up the head, body and legs in it.
	 */
	protected QuadrupedModel(ModelPart root, boolean scaleHead, float babyYHeadOffset, float babyZHeadOffset,
			float babyHeadScale, float babyBodyScale, int bodyYOffset) {
	}
}
