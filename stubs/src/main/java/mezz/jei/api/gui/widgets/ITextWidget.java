// Stand-in for JEI: a block of text placed on a recipe.
package mezz.jei.api.gui.widgets;

public interface ITextWidget {
	ITextWidget setPosition(int x, int y);

	ITextWidget setColor(int color);
}
