// Stand-in for JEI: something JEI can draw, with its size; drawing is a no-op.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
	int getWidth();

	int getHeight();

	default void draw(GuiGraphics graphics, int xOffset, int yOffset) {
	}
}
