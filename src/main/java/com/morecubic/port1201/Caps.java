/*
 * Resolves capabilities for block positions and item stacks, first from three registries filled by
 * the inscrire methods. If a registry knows the capability for the block, block entity type or
 * item, only its providers answer. Forge is asked only when nothing is registered and the key
 * carries a Forge capability. In the other direction, attacherEntite and attacherPile add a Forge
 * provider to objects with registrations for the Forge-backed keys, so Forge lookups reach the
 * same providers. That check runs once per attach event, so an object with no registration at that
 * moment never gets the provider.
 */
package com.morecubic.port1201;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

/**
 * La recherche des capacités : d'abord les fournisseurs inscrits par RegisterCapabilitiesEvent,
 * puis, pour les capacités adossées à Forge, ce que Forge sait des blocs et piles des autres.
 */
public final class Caps {

    /**
     * One key serves both attach methods, since each object receives at most one provider from
     * here.
     */
    private static final ResourceLocation CLE = new ResourceLocation("morecubic", "port1201");

    /**
     * Each map is nested as capability, then block entity type, block or item, then providers in
     * registration order. CopyOnWriteArrayList lets lookups iterate while registrations add.
     */
    private static final Map<BlockCapability<?, ?>, Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, Object, Object>>>> ENTITES = new ConcurrentHashMap<>();
    private static final Map<BlockCapability<?, ?>, Map<Block, List<IBlockCapabilityProvider<Object, Object>>>> BLOCS = new ConcurrentHashMap<>();
    private static final Map<ItemCapability<?, ?>, Map<Item, List<ICapabilityProvider<ItemStack, Object, Object>>>> OBJETS = new ConcurrentHashMap<>();

    private Caps() {
    }

    // --- Inscription ---

    @SuppressWarnings("unchecked")
    static <T, C, BE extends BlockEntity> void inscrireEntite(BlockCapability<T, C> capacite, BlockEntityType<BE> genre, ICapabilityProvider<? super BE, C, T> fournisseur) {
        // The double cast erases generics so providers of any type share one list, and the lookups
        // cast results back to T.
        ENTITES.computeIfAbsent(capacite, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(genre, k -> new CopyOnWriteArrayList<>())
                .add((ICapabilityProvider<BlockEntity, Object, Object>) (ICapabilityProvider<?, ?, ?>) fournisseur);
    }

    @SuppressWarnings("unchecked")
    static <T, C> void inscrireBloc(BlockCapability<T, C> capacite, Block bloc, IBlockCapabilityProvider<T, C> fournisseur) {
        BLOCS.computeIfAbsent(capacite, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(bloc, k -> new CopyOnWriteArrayList<>())
                .add((IBlockCapabilityProvider<Object, Object>) (IBlockCapabilityProvider<?, ?>) fournisseur);
    }

    @SuppressWarnings("unchecked")
    static <T, C> void inscrireObjet(ItemCapability<T, C> capacite, Item objet, ICapabilityProvider<ItemStack, C, T> fournisseur) {
        OBJETS.computeIfAbsent(capacite, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(objet, k -> new CopyOnWriteArrayList<>())
                .add((ICapabilityProvider<ItemStack, Object, Object>) (ICapabilityProvider<?, ?, ?>) fournisseur);
    }

    // --- Recherche ---

    @Nullable
    public static <T, C> T get(Level monde, BlockCapability<T, C> capacite, BlockPos ou, @Nullable C contexte) {
        return get(monde, capacite, ou, null, null, contexte);
    }

    @Nullable
    public static <T, C> T get(Level monde, BlockCapability<T, C> capacite, BlockPos ou, @Nullable BlockState etat, @Nullable BlockEntity entite, @Nullable C contexte) {
        // A null state or entity is fetched from the level, so passing null cannot mean "no entity
        // here". Passing known values only saves those lookups.
        if (etat == null) {
            etat = monde.m_8055_(ou);
        }
        if (entite == null) {
            entite = monde.m_7702_(ou);
        }
        // Once the registry knows the block or entity type, a null from its providers is final and
        // Forge is not consulted.
        if (inscrit(capacite, etat, entite)) {
            return depuisTable(monde, capacite, ou, etat, entite, contexte);
        }
        Capability<T> forge = capacite.forge();
        if (forge == null || entite == null) {
            return null;
        }
        // Only a Direction context reaches Forge as a side, and any other context becomes a null
        // side.
        Direction cote = contexte instanceof Direction d ? d : null;
        return entite.getCapability(forge, cote).resolve().orElse(null);
    }

    @Nullable
    public static <T> T get(ItemStack pile, ItemCapability<T, Void> capacite) {
        // A stack for which m_41619_ is true yields null before any lookup.
        if (pile.m_41619_()) {
            return null;
        }
        // When the item has registered providers, their answer, null included, is final.
        List<ICapabilityProvider<ItemStack, Object, Object>> fournisseurs = fournisseurs(capacite, pile.m_41720_());
        if (fournisseurs != null) {
            return depuisTable(pile, fournisseurs);
        }
        Capability<T> forge = capacite.forge();
        return forge == null ? null : pile.getCapability(forge).resolve().orElse(null);
    }

    /** La table connaît-elle cette capacité pour ce bloc ou ce bloc-entité ? */
    private static boolean inscrit(BlockCapability<?, ?> capacite, BlockState etat, @Nullable BlockEntity entite) {
        // Either a block match or an entity-type match is enough, and the entity match requires a
        // non-null entity.
        Map<Block, ?> blocs = BLOCS.get(capacite);
        if (blocs != null && blocs.containsKey(etat.m_60734_())) {
            return true;
        }
        Map<BlockEntityType<?>, ?> entites = ENTITES.get(capacite);
        return entite != null && entites != null && entites.containsKey(entite.m_58903_());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    static <T, C> T depuisTable(Level monde, BlockCapability<T, C> capacite, BlockPos ou, BlockState etat, @Nullable BlockEntity entite, @Nullable C contexte) {
        // Block providers are asked first, in registration order, and the first non-null result
        // wins before any entity-type provider runs. For example, with two block providers where
        // the first returns null and the second a handler, the handler is returned.
        Map<Block, List<IBlockCapabilityProvider<Object, Object>>> blocs = BLOCS.get(capacite);
        if (blocs != null) {
            List<IBlockCapabilityProvider<Object, Object>> fournisseurs = blocs.get(etat.m_60734_());
            if (fournisseurs != null) {
                for (IBlockCapabilityProvider<Object, Object> fournisseur : fournisseurs) {
                    Object trouve = fournisseur.getCapability(monde, ou, etat, entite, contexte);
                    if (trouve != null) {
                        return (T) trouve;
                    }
                }
            }
        }
        Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, Object, Object>>> entites = ENTITES.get(capacite);
        if (entite != null && entites != null) {
            List<ICapabilityProvider<BlockEntity, Object, Object>> fournisseurs = entites.get(entite.m_58903_());
            if (fournisseurs != null) {
                for (ICapabilityProvider<BlockEntity, Object, Object> fournisseur : fournisseurs) {
                    Object trouve = fournisseur.getCapability(entite, contexte);
                    if (trouve != null) {
                        return (T) trouve;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private static List<ICapabilityProvider<ItemStack, Object, Object>> fournisseurs(ItemCapability<?, ?> capacite, Item objet) {
        Map<Item, List<ICapabilityProvider<ItemStack, Object, Object>>> table = OBJETS.get(capacite);
        return table == null ? null : table.get(objet);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static <T> T depuisTable(ItemStack pile, List<ICapabilityProvider<ItemStack, Object, Object>> fournisseurs) {
        for (ICapabilityProvider<ItemStack, Object, Object> fournisseur : fournisseurs) {
            // Item providers always receive a null context, which matches their Void context type.
            Object trouve = fournisseur.getCapability(pile, null);
            if (trouve != null) {
                return (T) trouve;
            }
        }
        return null;
    }

    // --- Ce que Forge voit de la table ---

    private static final List<BlockCapability<?, Direction>> ADOSSEES_BLOC = List.of(
            Capabilities.EnergyStorage.BLOCK, Capabilities.ItemHandler.BLOCK, Capabilities.FluidHandler.BLOCK);
    /**
     * Only keys in these two lists become visible to Forge through the attached providers.
     */
    private static final List<ItemCapability<?, Void>> ADOSSEES_OBJET = List.of(Capabilities.FluidHandler.ITEM);

    /** Posé sur le bus Forge : les blocs-entités de la table répondent aussi à getCapability. */
    static void attacherEntite(AttachCapabilitiesEvent<BlockEntity> evenement) {
        BlockEntity entite = evenement.getObject();
        // The provider is attached only if at least one Forge-backed key is registered for this
        // block or entity type.
        boolean utile = false;
        for (BlockCapability<?, Direction> capacite : ADOSSEES_BLOC) {
            utile |= inscrit(capacite, entite.m_58900_(), entite);
        }
        if (!utile) {
            return;
        }
        evenement.addCapability(CLE, new net.minecraftforge.common.capabilities.ICapabilityProvider() {
            @Override
            public <X> LazyOptional<X> getCapability(Capability<X> voulue, @Nullable Direction cote) {
                // An entity with no level answers empty.
                Level monde = entite.m_58904_();
                if (monde == null) {
                    return LazyOptional.empty();
                }
                for (BlockCapability<?, Direction> capacite : ADOSSEES_BLOC) {
                    // Reference comparison matches the Forge capability instance stored in each
                    // key.
                    if (capacite.forge() == voulue) {
                        // This calls depuisTable directly rather than get, so the query never goes
                        // back through Forge's getCapability and cannot re-enter this provider.
                        Object trouve = depuisTable(monde, capacite, entite.m_58899_(), entite.m_58900_(), entite, cote);
                        // The value is computed at query time, and a null result becomes
                        // LazyOptional.empty().
                        return trouve == null ? LazyOptional.empty() : LazyOptional.of(() -> trouve).cast();
                    }
                }
                return LazyOptional.empty();
            }
        });
    }

    /** Posé sur le bus Forge : les piles de la table répondent aussi à getCapability. */
    static void attacherPile(AttachCapabilitiesEvent<ItemStack> evenement) {
        ItemStack pile = evenement.getObject();
        boolean utile = false;
        for (ItemCapability<?, Void> capacite : ADOSSEES_OBJET) {
            // As for block entities, the stack gets a provider only when its item has registered
            // providers.
            utile |= fournisseurs(capacite, pile.m_41720_()) != null;
        }
        if (!utile) {
            return;
        }
        evenement.addCapability(CLE, new net.minecraftforge.common.capabilities.ICapabilityProvider() {
            @Override
            public <X> LazyOptional<X> getCapability(Capability<X> voulue, @Nullable Direction cote) {
                for (ItemCapability<?, Void> capacite : ADOSSEES_OBJET) {
                    if (capacite.forge() == voulue) {
                        // Providers are looked up again on each query, using the stack's current
                        // m_41720_.
                        List<ICapabilityProvider<ItemStack, Object, Object>> fournisseurs = fournisseurs(capacite, pile.m_41720_());
                        Object trouve = fournisseurs == null ? null : depuisTable(pile, fournisseurs);
                        return trouve == null ? LazyOptional.empty() : LazyOptional.of(() -> trouve).cast();
                    }
                }
                return LazyOptional.empty();
            }
        });
    }
}
