// Stand-in for Minecraft 1.20.1: a model part with its named children and the rotation and visibility fields the mod sets; rendering draws nothing.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
	public float f_104203_;
	public float f_104205_;
	public boolean f_104207_ = true;
	private final Map<String, ModelPart> children;

	public ModelPart(Map<String, ModelPart> children) {
		this.children = children;
	}

	public ModelPart m_171324_(String name) {
		ModelPart part = children.get(name);
		if (part == null) throw new NoSuchElementException("Can't find part " + name);
		return part;
	}

	/**
	 * Draws nothing, unlike Minecraft, which renders the cubes.
	 */
	public void m_104301_(PoseStack pose, VertexConsumer buffer, int light, int overlay) {
	}
}
