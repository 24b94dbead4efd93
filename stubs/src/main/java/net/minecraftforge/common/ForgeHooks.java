// Stand-in for Forge 1.20.1: default attributes of modded entity types (filled by EntityAttributeCreationEvent).
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoader;

public class ForgeHooks {
	private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

	public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
		return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
	}

	// Fluid.getFluidType() of vanilla fluids; modded fluids override getFluidType.
	public static net.minecraftforge.fluids.FluidType getVanillaFluidType(net.minecraft.world.level.material.Fluid fluid) {
		if (fluid == net.minecraft.world.level.material.Fluids.f_76191_) return ForgeMod.EMPTY_TYPE.get();
		if (fluid == net.minecraft.world.level.material.Fluids.f_76193_ || fluid == net.minecraft.world.level.material.Fluids.f_76192_) return ForgeMod.WATER_TYPE.get();
		if (fluid == net.minecraft.world.level.material.Fluids.f_76195_ || fluid == net.minecraft.world.level.material.Fluids.f_76194_) return ForgeMod.LAVA_TYPE.get();
		throw new RuntimeException("Mod fluids must override getFluidType.");
	}

	// Posts EntityAttributeCreationEvent to every mod bus.
	public static void modifyAttributes() {
		ModLoader.get().postEvent(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES));
	}
}
