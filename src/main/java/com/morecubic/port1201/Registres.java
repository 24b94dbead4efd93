/*
 * Finds the RegistryAccess for whatever game is running, trying three sources in a fixed order and
 * sharing one lazily built fallback.
 */
package com.morecubic.port1201;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Les registres du jeu en cours, là où 1.20.5 passe un HolderLookup.Provider.
 */
public final class Registres {

    private static RegistryAccess integres;

    private Registres() {
    }

    public static RegistryAccess acces() {
        // A running server wins, then on the client the level's access from PortClient, and only
        // when both are absent the built-in fallback.
        MinecraftServer serveur = ServerLifecycleHooks.getCurrentServer();
        if (serveur != null) {
            return serveur.m_206579_();
        }
        // The dist test keeps PortClient and its client-only imports from being reached on a
        // dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            RegistryAccess client = PortClient.acces();
            if (client != null) {
                return client;
            }
        }
        return integres();
    }

    /**
     * Synchronized so the fallback is built once even when first calls come from several threads;
     * every later call returns that same instance.
     */
    private static synchronized RegistryAccess integres() {
        if (integres == null) {
            integres = RegistryAccess.m_206165_(BuiltInRegistries.f_257047_);
        }
        return integres;
    }
}
