// Stand-in for Minecraft 1.20.1: a living entity renderer with its layers; drawing is a no-op.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
	protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

	public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
	}

	public final boolean m_115326_(RenderLayer<T, M> layer) {
		return f_115291_.add(layer);
	}

	public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
		// The entity is ignored and row 10 is always used; vanilla uses row 3 while the entity is
		// hurt or dying.
		return OverlayTexture.m_118093_((int) (whiteOverlayProgress * 15.0F), 10);
	}
}
