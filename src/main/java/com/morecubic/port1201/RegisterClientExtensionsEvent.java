package com.morecubic.port1201;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;

import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fml.event.IModBusEvent;

import org.slf4j.Logger;

/**
 * Posté sur le bus du mod pendant la mise en route du client. Forge 1.20.1 prend ces extensions
 * par initializeClient, à la construction ; elles sont posées ici dans le champ qu'il remplit.
 */
public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {

    private static final Logger LOGGER = LogUtils.getLogger();

    public void registerItem(IClientItemExtensions extensions, Item... objets) {
        for (Item objet : objets) {
            // The same extensions object is set on every listed item.
            poser(Item.class, objet, extensions);
        }
    }

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... genres) {
        for (FluidType genre : genres) {
            poser(FluidType.class, genre, extensions);
        }
    }

    private static void poser(Class<?> classe, Object cible, Object extensions) {
        try {
            // The field is looked up on the given class, not on the target's runtime class, where
            // getDeclaredField would not find it.
            Field champ = classe.getDeclaredField("renderProperties");
            // Lets the write through whatever the field's declared access.
            champ.setAccessible(true);
            champ.set(cible, extensions);
        } catch (ReflectiveOperationException | RuntimeException erreur) {
            // Logged, not thrown, so one failing target does not stop the rest; it keeps whatever
            // extensions it had.
            LOGGER.error("Extensions client non posées sur {}", cible, erreur);
        }
    }
}
