// Stand-in for Minecraft 1.20.1: the vanilla fluids, registered into the fluid registry under minecraft ids.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Minecraft's Fluids also numbers every fluid state in an id map, which this stub does not do.
 */
public class Fluids {
	public static final Fluid f_76191_ = m_76197_("empty", new EmptyFluid());
	public static final FlowingFluid f_76192_ = m_76197_("flowing_water", new WaterFluid.Flowing());
	public static final FlowingFluid f_76193_ = m_76197_("water", new WaterFluid.Source());
	public static final FlowingFluid f_76194_ = m_76197_("flowing_lava", new LavaFluid.Flowing());
	public static final FlowingFluid f_76195_ = m_76197_("lava", new LavaFluid.Source());

	private static <T extends Fluid> T m_76197_(String name, T fluid) {
		return Registry.m_122961_(BuiltInRegistries.f_257020_, name, fluid);
	}
}
