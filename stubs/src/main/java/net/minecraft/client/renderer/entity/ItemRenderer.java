// Stand-in for Minecraft 1.20.1: the item renderer; drawing is a no-op, item models come from the model manager.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
	private final ModelManager modelManager;

	public ItemRenderer(ModelManager modelManager) {
		this.modelManager = modelManager;
	}

	/**
	 * Looks up the inventory model directly; vanilla also resolves the model's item overrides.
	 */
	public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
		return modelManager.m_119422_(new ModelResourceLocation(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()), "inventory"));
	}

	public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
			MultiBufferSource buffers, Level level, int seed) {
	}

	/**
	 * Both flags are ignored; vanilla adds a glint buffer when withGlint is set.
	 */
	public static VertexConsumer m_115211_(MultiBufferSource buffers, RenderType type, boolean noEntity, boolean withGlint) {
		return buffers.m_6299_(type);
	}
}
