// Stand-in for Forge 1.20.1: posts a mod-bus event to every loaded mod's bus.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {
	private static final ModLoader INSTANCE = new ModLoader();

	public static ModLoader get() {
		return INSTANCE;
	}

	public <T extends Event & IModBusEvent> void postEvent(T e) {
		for (FMLJavaModLoadingContext ctx : FMLJavaModLoadingContext.all()) ctx.getModEventBus().post(e);
	}
}
