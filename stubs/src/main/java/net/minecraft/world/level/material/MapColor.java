// Stand-in for Minecraft 1.20.1: a map colour (id and RGB); the vanilla colours the mod and the stand-in blocks use.
package net.minecraft.world.level.material;

public final class MapColor {
	private static final MapColor[] MATERIAL_COLORS = new MapColor[64];
	public static final MapColor f_283808_ = new MapColor(0, 0);
	public static final MapColor f_283824_ = new MapColor(1, 8368696);
	public static final MapColor f_283930_ = new MapColor(3, 13092807);
	public static final MapColor f_283816_ = new MapColor(4, 16711680);
	public static final MapColor f_283906_ = new MapColor(6, 10987431);
	public static final MapColor f_283915_ = new MapColor(7, 31744);
	public static final MapColor f_283811_ = new MapColor(8, 16777215);
	public static final MapColor f_283762_ = new MapColor(10, 9923917);
	public static final MapColor f_283947_ = new MapColor(11, 7368816);
	public static final MapColor f_283864_ = new MapColor(12, 4210943);
	public static final MapColor f_283825_ = new MapColor(13, 9402184);
	public static final MapColor f_283942_ = new MapColor(14, 16776437);
	public static final MapColor f_283750_ = new MapColor(15, 14188339);
	public static final MapColor f_283832_ = new MapColor(18, 15066419);
	public static final MapColor f_283818_ = new MapColor(21, 5000268);
	public static final MapColor f_283779_ = new MapColor(22, 10066329);
	public static final MapColor f_283772_ = new MapColor(23, 5013401);
	public static final MapColor f_283889_ = new MapColor(24, 8339378);
	public static final MapColor f_283748_ = new MapColor(26, 6704179);
	public static final MapColor f_283913_ = new MapColor(28, 10040115);
	public static final MapColor f_283927_ = new MapColor(29, 1644825);
	public static final MapColor f_283919_ = new MapColor(36, 13742497);
	public final int f_283871_;
	public final int f_283805_;

	private MapColor(int id, int color) {
		this.f_283805_ = id;
		this.f_283871_ = color;
		MATERIAL_COLORS[id] = this;
	}

	public static MapColor m_284175_(int id) {
		MapColor color = id >= 0 && id < MATERIAL_COLORS.length ? MATERIAL_COLORS[id] : null;
		return color != null ? color : f_283808_;
	}
}
