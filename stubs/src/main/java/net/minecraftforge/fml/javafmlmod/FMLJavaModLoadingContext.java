// Stand-in for Forge 1.20.1: the loading mod's context and its mod event bus; begin(modId) makes a fresh one current.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
	private static final List<FMLJavaModLoadingContext> ALL = new ArrayList<>();
	private static FMLJavaModLoadingContext current;

	private final IEventBus modEventBus = BusBuilder.builder().build();

	// Called before constructing a mod class: later get() calls return this context.
	public static FMLJavaModLoadingContext begin(String modId) {
		FMLJavaModLoadingContext ctx = new FMLJavaModLoadingContext();
		ALL.add(ctx);
		current = ctx;
		return ctx;
	}

	public static FMLJavaModLoadingContext get() {
		if (current == null) begin("minecraft");
		return current;
	}

	public static List<FMLJavaModLoadingContext> all() {
		return List.copyOf(ALL);
	}

	public IEventBus getModEventBus() {
		return modEventBus;
	}
}
