// Stand-in for Forge 1.20.1: the physical side, settable by whoever starts the game (default dedicated server).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
	public static Dist dist = Dist.DEDICATED_SERVER;
}
