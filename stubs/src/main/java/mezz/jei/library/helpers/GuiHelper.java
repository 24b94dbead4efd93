// Stand-in for JEI: builds drawables; an item drawable keeps the stack it shows.
package mezz.jei.library.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class GuiHelper implements IGuiHelper {
	@Override
	public IDrawable createDrawableItemLike(ItemLike itemLike) {
		return new ItemDrawable(new ItemStack(itemLike));
	}

	public record ItemDrawable(ItemStack stack) implements IDrawable {
	}
}
