// Stand-in for Forge 1.20.1: the built-in sound actions.
package net.minecraftforge.common;

public class SoundActions {
	public static final SoundAction BUCKET_FILL = SoundAction.get("bucket_fill");
	/**
	 * Forge also defines FLUID_VAPORIZE.
	 */
	public static final SoundAction BUCKET_EMPTY = SoundAction.get("bucket_empty");
}
