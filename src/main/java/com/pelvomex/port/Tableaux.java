/*
 * Declares six painting variants under the moreindustry_workshop namespace and attaches them to
 * the given event bus. PaintingVariant takes width and height in pixels, so the three garage
 * variants span 2 by 3 blocks and the other three span 2 by 2.
 */
package com.pelvomex.port;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;

/** Les tableaux de l'atelier, inscrits comme variantes de peinture. */
public final class Tableaux {
    private static final DeferredRegister<PaintingVariant> TABLEAUX =
            DeferredRegister.create(Registries.f_256836_, "moreindustry_workshop");

    private Tableaux() {}

    public static void inscrire(IEventBus bus) {
        TABLEAUX.register("garage_bougies", () -> new PaintingVariant(32, 48));
        TABLEAUX.register("garage_moto", () -> new PaintingVariant(32, 48));
        TABLEAUX.register("garage_service", () -> new PaintingVariant(32, 48));

        TABLEAUX.register("haute_tension", () -> new PaintingVariant(32, 32));
        TABLEAUX.register("interdit_monstres", () -> new PaintingVariant(32, 32));
        TABLEAUX.register("interdit_vaches", () -> new PaintingVariant(32, 32));

        // The register is attached only after all six entries are declared, so they reach the
        // bus's registration event together.
        TABLEAUX.register(bus);
    }
}
