// Stand-in for Forge 1.20.1: client-side item render hooks, found through the item's render properties.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
	IClientItemExtensions DEFAULT = new IClientItemExtensions() { };

	static IClientItemExtensions of(net.minecraft.world.item.Item item) {
		return item.getRenderPropertiesInternal() instanceof IClientItemExtensions props ? props : DEFAULT;
	}

	static IClientItemExtensions of(net.minecraft.world.item.ItemStack stack) {
		return of(stack.m_41720_());
	}

	default BlockEntityWithoutLevelRenderer getCustomRenderer() {
		return new BlockEntityWithoutLevelRenderer(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
	}
}
