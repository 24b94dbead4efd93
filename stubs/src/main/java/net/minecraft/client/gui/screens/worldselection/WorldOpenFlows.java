// Stand-in for Minecraft 1.20.1: opening a saved world, which this stand-in cannot do.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;

public class WorldOpenFlows {
	public void m_233133_(Screen lastScreen, String levelId) {
	}
}
