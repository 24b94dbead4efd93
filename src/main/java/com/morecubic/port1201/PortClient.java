package com.morecubic.port1201;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.RegistryAccess;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * La part du port qui ne tourne que sur un client.
 */
final class PortClient {

    private PortClient() {
    }

    @Nullable
    static RegistryAccess acces() {
        // Null while there is no game instance or no level loaded; Registres.acces then falls back
        // to another source.
        Minecraft jeu = Minecraft.m_91087_();
        if (jeu == null) {
            return null;
        }
        ClientLevel monde = jeu.f_91073_;
        return monde == null ? null : monde.m_9598_();
    }

    /** Une fois pour tout le jeu : le tick du client. */
    static void installerJeu() {
        // Forwards only the END phase, so ClientTickEvent.Post listeners run once per tick rather
        // than twice.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, TickEvent.ClientTickEvent.class, evenement -> {
            if (evenement.phase == TickEvent.Phase.END) {
                MinecraftForge.EVENT_BUS.post(new ClientTickEvent.Post());
            }
        });
    }

    /** Une fois par bus de mod : écrans des panneaux et extensions client, à la mise en route du client. */
    static void installerMod(IEventBus modBus) {
        // enqueueWork posts both events from the main thread after setup, menu screens first, then
        // client extensions.
        modBus.addListener(EventPriority.NORMAL, false, FMLClientSetupEvent.class, evenement -> evenement.enqueueWork(() -> {
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new RegisterClientExtensionsEvent());
        }));
    }
}
