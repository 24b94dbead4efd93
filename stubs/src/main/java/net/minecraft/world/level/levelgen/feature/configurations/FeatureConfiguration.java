// Stand-in for Minecraft 1.20.1: marker of a feature configuration.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
