// Stand-in for Forge 1.20.1: model loading events; extra models to bake go into the given set.
package net.minecraftforge.client.event;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public abstract class ModelEvent extends net.minecraftforge.eventbus.api.Event {
	public static class RegisterAdditional extends ModelEvent implements net.minecraftforge.fml.event.IModBusEvent {
		private final Set<ResourceLocation> models;

		public RegisterAdditional(Set<ResourceLocation> models) {
			this.models = models;
		}

		public void register(ResourceLocation model) {
			models.add(model);
		}
	}
}
