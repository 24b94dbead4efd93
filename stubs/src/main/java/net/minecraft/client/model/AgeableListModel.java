// Stand-in for Minecraft 1.20.1: a model drawn as head parts plus body parts (nothing is drawn).
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class AgeableListModel<T extends Entity> extends EntityModel<T> {
	protected AgeableListModel() {
	}
}
