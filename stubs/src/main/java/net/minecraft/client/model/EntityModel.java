// Stand-in for Minecraft 1.20.1: a model of an entity type.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
}
