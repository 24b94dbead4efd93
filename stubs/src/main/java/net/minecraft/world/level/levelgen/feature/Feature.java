// Stand-in for Minecraft 1.20.1: a world-generation feature that places itself through a FeaturePlaceContext; its configuration codec reads a configured feature's "config".
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
	private final Codec<ConfiguredFeature<FC, Feature<FC>>> f_65757_;

	public Feature(Codec<FC> codec) {
		this.f_65757_ = codec.fieldOf("config").xmap(config -> new ConfiguredFeature<>(this, config), ConfiguredFeature::f_65378_).codec();
	}

	public Codec<ConfiguredFeature<FC, Feature<FC>>> m_65787_() {
		return f_65757_;
	}

	public abstract boolean m_142674_(FeaturePlaceContext<FC> context);
}
