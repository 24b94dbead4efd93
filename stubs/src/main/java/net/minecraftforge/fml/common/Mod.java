// Stand-in for Forge 1.20.1: @Mod(modid) and @Mod.EventBusSubscriber.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
	String value();

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	@interface EventBusSubscriber {
		net.minecraftforge.api.distmarker.Dist[] value() default { net.minecraftforge.api.distmarker.Dist.CLIENT, net.minecraftforge.api.distmarker.Dist.DEDICATED_SERVER };

		String modid() default "";

		Bus bus() default Bus.FORGE;

		enum Bus {
			FORGE, MOD;

			public net.minecraftforge.eventbus.api.IEventBus bus() {
				return this == FORGE ? net.minecraftforge.common.MinecraftForge.EVENT_BUS : net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext.get().getModEventBus();
			}
		}
	}
}
