// Stand-in for Forge 1.20.1: fluid handler of an item stack; getContainer() is the resulting stack.
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
	ItemStack getContainer();
}
