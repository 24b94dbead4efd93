// Stand-in for Minecraft 1.20.1: a block's sound group (volume and pitch; sounds themselves are not played).
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F);
	public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F);
	public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F);
	public static final SoundType f_56762_ = new SoundType(1.0F, 1.0F);
	public static final SoundType f_154659_ = new SoundType(1.0F, 1.0F);
	public static final SoundType f_154663_ = new SoundType(1.0F, 1.0F);
	public final float volume;
	public final float pitch;

	public SoundType(float volume, float pitch) {
		this.volume = volume;
		this.pitch = pitch;
	}
}
