// Stand-in for Minecraft 1.20.1: the vanilla particle types the mod names, registered in BuiltInRegistries like vanilla.
// Where the vanilla name of an SRG field is not known here, its id path is the SRG name.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
	public static final SimpleParticleType f_123744_ = simple("f_123744_");
	public static final SimpleParticleType f_123747_ = simple("f_123747_");
	public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>());
	public static final SimpleParticleType f_123755_ = simple("large_smoke");
	public static final SimpleParticleType f_123756_ = simple("f_123756_");
	public static final SimpleParticleType f_123761_ = simple("f_123761_");
	public static final SimpleParticleType f_123762_ = simple("f_123762_");
	public static final SimpleParticleType f_123769_ = simple("f_123769_");
	public static final SimpleParticleType f_123772_ = simple("f_123772_");
	public static final SimpleParticleType f_123777_ = simple("f_123777_");
	public static final SimpleParticleType f_123790_ = simple("f_123790_");
	public static final ParticleType<BlockParticleOption> f_123794_ = register("block", new ParticleType<>());
	public static final SimpleParticleType f_123796_ = simple("cloud");
	public static final SimpleParticleType f_123797_ = simple("f_123797_");
	public static final SimpleParticleType f_123804_ = simple("falling_water");
	public static final SimpleParticleType f_175830_ = simple("electric_spark");
	public static final SimpleParticleType f_175834_ = simple("small_flame");
	public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>());
	public static final ParticleType<DustColorTransitionOptions> DUST_COLOR_TRANSITION = register("dust_color_transition", new ParticleType<>());

	private static SimpleParticleType simple(String name) {
		return register(name, new SimpleParticleType());
	}

	private static <T extends ParticleType<?>> T register(String name, T type) {
		BuiltInRegistries.f_257034_.register(new ResourceLocation(name), type);
		return type;
	}
}
