// Stand-in for Minecraft 1.20.1: the default feature set.
package net.minecraft.world.flag;

public class FeatureFlags {
	public static final FeatureFlagSet f_244332_ = FeatureFlagSet.m_246902_();
}
