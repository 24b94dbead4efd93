// Stand-in for Forge 1.20.1: the fluid types of vanilla's empty, water and lava fluids (registered in forge:fluid_type under minecraft: ids).
package net.minecraftforge.common;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
	public static final RegistryObject<FluidType> EMPTY_TYPE = vanilla("empty", FluidType.Properties.create().descriptionId("block.minecraft.air")
			.motionScale(1D).canPushEntity(false).canSwim(false).canDrown(false).fallDistanceModifier(1F).density(0).temperature(0).viscosity(0));
	public static final RegistryObject<FluidType> WATER_TYPE = vanilla("water", FluidType.Properties.create().descriptionId("block.minecraft.water")
			.fallDistanceModifier(0F).canExtinguish(true).canConvertToSource(true).supportsBoating(true).canHydrate(true)
			.sound(SoundActions.BUCKET_FILL, net.minecraft.sounds.SoundEvents.f_11781_).sound(SoundActions.BUCKET_EMPTY, net.minecraft.sounds.SoundEvents.f_11778_));
	public static final RegistryObject<FluidType> LAVA_TYPE = vanilla("lava", FluidType.Properties.create().descriptionId("block.minecraft.lava")
			.canSwim(false).canDrown(false).lightLevel(15).density(3000).viscosity(6000).temperature(1300));

	/**
	 * Registers a plain FluidType at class load with no client render properties, so
	 * IClientFluidTypeExtensions.of yields the default; Forge's water and lava supply vanilla
	 * textures and tint.
	 */
	private static RegistryObject<FluidType> vanilla(String name, FluidType.Properties properties) {
		ResourceLocation id = new ResourceLocation("minecraft", name);
		Registry.m_122965_(BuiltInRegistries.registryOf(ForgeRegistries.Keys.FLUID_TYPES), id, new FluidType(properties));
		return RegistryObject.create(id, ForgeRegistries.Keys.FLUID_TYPES, "minecraft");
	}
}
