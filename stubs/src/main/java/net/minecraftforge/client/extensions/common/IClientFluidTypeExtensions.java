// Stand-in for Forge 1.20.1: client-side fluid textures and tint, found through the fluid type's render properties.
package net.minecraftforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;

/**
 * Forge's interface also has per-position tint and texture, fog and overlay hooks; this stub lacks
 * them.
 */
public interface IClientFluidTypeExtensions {
	IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() { };

	static IClientFluidTypeExtensions of(FluidType type) {
		return type.getRenderPropertiesInternal() instanceof IClientFluidTypeExtensions props ? props : DEFAULT;
	}

	static IClientFluidTypeExtensions of(Fluid fluid) {
		return of(fluid.getFluidType());
	}

	default int getTintColor() {
		return 0xFFFFFFFF;
	}

	default ResourceLocation getStillTexture() {
		return null;
	}

	default ResourceLocation getFlowingTexture() {
		return null;
	}

	default ResourceLocation getOverlayTexture() {
		return null;
	}

	default ResourceLocation getStillTexture(FluidStack stack) {
		return getStillTexture();
	}

	default int getTintColor(FluidStack stack) {
		return getTintColor();
	}
}
