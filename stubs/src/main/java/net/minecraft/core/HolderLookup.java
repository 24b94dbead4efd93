// Stand-in for Minecraft 1.20.1: lookup of registries by key (RegistryAccess implements Provider).
package net.minecraft.core;

public interface HolderLookup {
	public interface Provider {}
}
