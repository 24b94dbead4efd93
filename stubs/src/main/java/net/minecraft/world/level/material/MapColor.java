// Stand-in for Minecraft 1.20.1: the vanilla map colours the mod and the stand-in blocks use (as tokens: maps are not drawn).
package net.minecraft.world.level.material;

/**
 * Instances differ only by identity here, whereas Minecraft's MapColor carries an id and a colour
 * value.
 */
public final class MapColor {
	public static final MapColor f_283808_ = new MapColor();
	public static final MapColor f_283824_ = new MapColor();
	public static final MapColor f_283930_ = new MapColor();
	public static final MapColor f_283816_ = new MapColor();
	public static final MapColor f_283906_ = new MapColor();
	public static final MapColor f_283915_ = new MapColor();
	public static final MapColor f_283811_ = new MapColor();
	public static final MapColor f_283762_ = new MapColor();
	public static final MapColor f_283947_ = new MapColor();
	public static final MapColor f_283864_ = new MapColor();
	public static final MapColor f_283825_ = new MapColor();
	public static final MapColor f_283942_ = new MapColor();
	public static final MapColor f_283750_ = new MapColor();
	public static final MapColor f_283832_ = new MapColor();
	public static final MapColor f_283818_ = new MapColor();
	public static final MapColor f_283779_ = new MapColor();
	public static final MapColor f_283772_ = new MapColor();
	public static final MapColor f_283889_ = new MapColor();
	public static final MapColor f_283748_ = new MapColor();
	public static final MapColor f_283913_ = new MapColor();
	public static final MapColor f_283927_ = new MapColor();
	public static final MapColor f_283919_ = new MapColor();

	private MapColor() {
	}
}
