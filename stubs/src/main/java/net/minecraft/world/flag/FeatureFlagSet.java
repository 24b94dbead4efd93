// Stand-in for Minecraft 1.20.1: a set of enabled features (every feature counts as enabled here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
	private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

	private FeatureFlagSet() {
	}

	public static FeatureFlagSet m_246902_() {
		return EMPTY;
	}
}
