// Stand-in for Minecraft 1.20.1: the block sound groups the stand-in uses (as tokens: sounds are not played).
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType f_56736_ = new SoundType();
	public static final SoundType f_56742_ = new SoundType();
	public static final SoundType f_56743_ = new SoundType();
	public static final SoundType f_56762_ = new SoundType();
	public static final SoundType f_154659_ = new SoundType();
	public static final SoundType f_154663_ = new SoundType();

	private SoundType() {
	}
}
