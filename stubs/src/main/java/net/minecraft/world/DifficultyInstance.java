// Stand-in for Minecraft 1.20.1: the local difficulty at a place (base difficulty and the effective value from time spent).
package net.minecraft.world;

public class DifficultyInstance {
	private final Difficulty base;
	private final float effectiveDifficulty;

	public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
		this.base = base;
		this.effectiveDifficulty = base == Difficulty.PEACEFUL ? 0.0F : base.ordinal() * (0.75F + Math.min(levelTime / 72000.0F, 1.0F) * 0.25F);
	}

	public Difficulty m_19048_() {
		return base;
	}

	public float m_19056_() {
		return effectiveDifficulty;
	}
}
