// Stand-in for Minecraft 1.20.1: a screen that shows a menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Vanilla declares getMenu() here; this stub does not.
 */
public interface MenuAccess<T extends AbstractContainerMenu> {
}
