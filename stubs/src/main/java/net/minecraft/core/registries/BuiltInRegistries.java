// Stand-in for Minecraft 1.20.1: the built-in registries as working MappedRegistry maps, and a lookup by registry key.
package net.minecraft.core.registries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class BuiltInRegistries {
	private static final Map<ResourceLocation, MappedRegistry<?>> BY_KEY = new ConcurrentHashMap<>();
	/** The registry of registries. */
	public static final MappedRegistry<Registry<?>> f_257047_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("root")));

	public static final MappedRegistry<net.minecraft.world.level.block.Block> f_256975_ = make(Registries.f_256747_, "air");
	public static final MappedRegistry<net.minecraft.world.item.Item> f_257033_ = make(Registries.f_256913_, "air");
	public static final MappedRegistry<net.minecraft.world.level.material.Fluid> f_257020_ = make(Registries.f_256808_, "empty");
	public static final MappedRegistry<net.minecraft.world.entity.EntityType<?>> f_256780_ = make(Registries.f_256939_, "pig");
	public static final MappedRegistry<net.minecraft.world.level.block.entity.BlockEntityType<?>> f_257049_ = make(Registries.f_256922_, null);
	public static final MappedRegistry<net.minecraft.world.inventory.MenuType<?>> f_256818_ = make(Registries.f_256798_, null);
	public static final MappedRegistry<net.minecraft.world.item.crafting.RecipeType<?>> f_256990_ = make(Registries.f_256954_, null);
	public static final MappedRegistry<net.minecraft.world.item.crafting.RecipeSerializer<?>> f_256769_ = make(Registries.f_256764_, null);
	public static final MappedRegistry<net.minecraft.sounds.SoundEvent> f_256894_ = make(Registries.f_256840_, null);
	public static final MappedRegistry<net.minecraft.world.item.CreativeModeTab> f_279662_ = make(Registries.f_279569_, null);
	public static final MappedRegistry<net.minecraft.core.particles.ParticleType<?>> f_257034_ = make(ResourceKey.m_135788_(new ResourceLocation("particle_type")), null);
	public static final MappedRegistry<net.minecraft.world.entity.ai.attributes.Attribute> f_256951_ = make(ResourceKey.m_135788_(new ResourceLocation("attribute")), null);

	private static synchronized <T> MappedRegistry<T> make(ResourceKey<? extends Registry<T>> key, String defaultId) {
		MappedRegistry<T> r = new MappedRegistry<>(key, defaultId == null ? null : new ResourceLocation(defaultId));
		BY_KEY.put(key.m_135782_(), r);
		f_257047_.register(key.m_135782_(), r);
		return r;
	}

	/** The built-in registry for a registry key; registries the stand-in does not name (features, paintings, Forge's) are made on first use. */
	@SuppressWarnings("unchecked")
	public static synchronized <T> MappedRegistry<T> registryOf(ResourceKey<? extends Registry<T>> key) {
		MappedRegistry<?> r = BY_KEY.get(key.m_135782_());
		return r != null ? (MappedRegistry<T>) r : make(key, null);
	}
}
