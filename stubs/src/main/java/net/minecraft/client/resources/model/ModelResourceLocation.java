// Stand-in for Minecraft 1.20.1: a model location with its variant (e.g. "inventory").
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

/**
 * The variant is kept as given, while vanilla lowercases it, so "Inventory" and "inventory" differ
 * here.
 */
public class ModelResourceLocation extends ResourceLocation {
	private final String variant;

	public ModelResourceLocation(ResourceLocation location, String variant) {
		super(location.m_135827_(), location.m_135815_());
		this.variant = variant;
	}

	@Override
	public boolean equals(Object other) {
		return this == other || other instanceof ModelResourceLocation o && super.equals(o) && variant.equals(o.variant);
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + variant.hashCode();
	}

	@Override
	public String toString() {
		return super.toString() + "#" + variant;
	}
}
