// Stand-in for Forge 1.20.1: posts one RegisterEvent per registry to every mod bus, vanilla registries in vanilla order, then the others by name.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.fml.ModLoader;

public class GameData {
	private static final List<ResourceKey<? extends Registry<?>>> VANILLA_ORDER = List.of(Registries.f_256840_, Registries.f_256808_,
			Registries.f_256747_, Registries.f_256939_, Registries.f_256913_, Registries.f_256922_, Registries.f_256836_,
			Registries.f_256798_, Registries.f_256954_, Registries.f_256764_, Registries.f_256833_, Registries.f_279569_);

	public static void postRegisterEvents() {
		Set<ResourceKey<? extends Registry<?>>> ordered = new LinkedHashSet<>(VANILLA_ORDER);
		// Only these keys get an event beyond the vanilla list; Forge fires one for every registry
		// it knows.
		List<ResourceKey<? extends Registry<?>>> others = new ArrayList<>();
		others.add(ForgeRegistries.Keys.FLUID_TYPES);
		synchronized (DeferredRegister.USED_KEYS) {
			others.addAll(DeferredRegister.USED_KEYS);
		}
		others.removeAll(ordered);
		others.sort(Comparator.comparing((ResourceKey<? extends Registry<?>> k) -> k.m_135782_().m_135827_()).thenComparing(k -> k.m_135782_().m_135815_()));
		ordered.addAll(others);
		for (ResourceKey<? extends Registry<?>> key : ordered) ModLoader.get().postEvent(new RegisterEvent(key));
	}
}
