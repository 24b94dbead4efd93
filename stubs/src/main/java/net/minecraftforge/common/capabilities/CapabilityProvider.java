// Stand-in for Forge 1.20.1: base of BlockEntity/ItemStack/Entity; on the first query posts AttachCapabilitiesEvent on the Forge bus and answers from the attached providers.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class CapabilityProvider<B extends CapabilityProvider<B>> implements ICapabilityProvider {
	private final Class<B> baseClass;
	private List<ICapabilityProvider> attached;
	private boolean valid = true;
	private java.util.function.Supplier<ICapabilityProvider> parent;

	protected CapabilityProvider() {
		this(null);
	}

	protected CapabilityProvider(Class<B> baseClass) {
		this.baseClass = baseClass;
	}

	/**
	 * isLazy is ignored, and capabilities are always gathered on the first query; Forge gathers
	 * them at once when isLazy is false.
	 */
	protected CapabilityProvider(Class<B> baseClass, boolean isLazy) {
		this(baseClass);
	}

	// The direct subclass of CapabilityProvider (BlockEntity, ItemStack, Entity) unless given.
	@SuppressWarnings("unchecked")
	public final Class<B> getCapabilityBaseClass() {
		if (baseClass != null) return baseClass;
		Class<?> c = getClass();
		while (c.getSuperclass() != CapabilityProvider.class) c = c.getSuperclass();
		return (Class<B>) c;
	}

	// The parent (e.g. Item.initCapabilities for a stack) is asked first; it is resolved lazily with the rest.
	protected final void gatherCapabilities(java.util.function.Supplier<ICapabilityProvider> parent) {
		this.parent = parent;
		this.attached = null;
	}

	@SuppressWarnings("unchecked")
	protected final void gatherCapabilities() {
		if (attached != null) return;
		attached = new ArrayList<>();
		ICapabilityProvider first = parent != null ? parent.get() : null;
		if (first != null) attached.add(first);
		AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(getCapabilityBaseClass(), (B) this);
		MinecraftForge.EVENT_BUS.post(event);
		for (java.util.Map.Entry<ResourceLocation, ICapabilityProvider> e : event.getCapabilities().entrySet()) attached.add(e.getValue());
	}

	@Override
	public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
		if (!valid) return LazyOptional.empty();
		gatherCapabilities();
		for (ICapabilityProvider p : attached) {
			LazyOptional<T> r = p.getCapability(cap, side);
			if (r != null && r.isPresent()) return r;
		}
		return LazyOptional.empty();
	}

	public void invalidateCaps() {
		valid = false;
	}

	public void reviveCaps() {
		valid = true;
	}
}
