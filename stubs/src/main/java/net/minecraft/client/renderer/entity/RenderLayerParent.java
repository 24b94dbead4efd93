// Stand-in for Minecraft 1.20.1: a renderer that render layers are attached to.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

/**
 * Declares nothing, unlike Minecraft's model and texture getters.
 */
public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
}
