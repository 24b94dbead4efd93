// Stand-in for JEI: where a category adds arrows and text to a recipe.
package mezz.jei.api.gui.widgets;

import java.util.List;

import net.minecraft.network.chat.FormattedText;

public interface IRecipeExtrasBuilder {
	void addRecipeArrow(int x, int y);

	ITextWidget addText(FormattedText text, int maxWidth, int maxHeight);

	ITextWidget addText(List<FormattedText> lines, int maxWidth, int maxHeight);
}
