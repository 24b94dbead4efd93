package com.morecubic.port1201;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/**
 * Posté sur le bus du mod pendant la mise en route du client : chaque panneau y reçoit son écran.
 */
public class RegisterMenuScreensEvent extends Event implements IModBusEvent {

    public <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> genre,
            MenuScreens.ScreenConstructor<M, U> fabrique) {
        // PortClient posts this event inside enqueueWork, so the registration runs on the main
        // thread.
        MenuScreens.m_96206_(genre, fabrique);
    }
}
