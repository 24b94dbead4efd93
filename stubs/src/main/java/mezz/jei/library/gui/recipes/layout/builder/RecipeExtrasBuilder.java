// Stand-in for JEI: records the arrows and text a category adds to one recipe.
package mezz.jei.library.gui.recipes.layout.builder;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.widgets.ITextWidget;

import net.minecraft.network.chat.FormattedText;

public class RecipeExtrasBuilder implements IRecipeExtrasBuilder {
	private final List<int[]> arrows = new ArrayList<>();
	private final List<TextWidget> texts = new ArrayList<>();

	@Override
	public void addRecipeArrow(int x, int y) {
		arrows.add(new int[] {x, y});
	}

	@Override
	public ITextWidget addText(FormattedText text, int maxWidth, int maxHeight) {
		return addText(List.of(text), maxWidth, maxHeight);
	}

	@Override
	public ITextWidget addText(List<FormattedText> lines, int maxWidth, int maxHeight) {
		TextWidget widget = new TextWidget(List.copyOf(lines), maxWidth, maxHeight);
		texts.add(widget);
		return widget;
	}

	public List<int[]> getArrows() {
		return List.copyOf(arrows);
	}

	public List<TextWidget> getTexts() {
		return List.copyOf(texts);
	}

	public static class TextWidget implements ITextWidget {
		private final List<FormattedText> lines;
		private final int maxWidth;
		private final int maxHeight;
		private int x;
		private int y;
		private int color;

		TextWidget(List<FormattedText> lines, int maxWidth, int maxHeight) {
			this.lines = lines;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
		}

		@Override
		public ITextWidget setPosition(int x, int y) {
			this.x = x;
			this.y = y;
			return this;
		}

		@Override
		public ITextWidget setColor(int color) {
			this.color = color;
			return this;
		}

		public List<FormattedText> getLines() {
			return lines;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getColor() {
			return color;
		}
	}
}
