// Stand-in for Minecraft 1.20.1: the vanilla firework rocket renderer; drawing is a no-op.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;

public class FireworkEntityRenderer extends EntityRenderer<FireworkRocketEntity> {
	public FireworkEntityRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public ResourceLocation m_5478_(FireworkRocketEntity entity) {
		return TextureAtlas.f_118259_;
	}
}
