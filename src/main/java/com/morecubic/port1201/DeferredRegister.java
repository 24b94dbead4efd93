/*
 * Offers NeoForge-style registration on top of Forge: each entry name becomes the id modid:name,
 * and the supplier handed back comes from a wrapped Forge DeferredRegister or, when the register
 * is built without one, from a local Memoire. Blocks and Items wrap a properties factory into a
 * supplier and return typed holders, while DataComponents works without Forge. register(IEventBus)
 * must be called on Forge-backed registers, and addAlias only works on them.
 */
package com.morecubic.port1201;

import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.RegistryManager;

/**
 * Registre différé à la NeoForge, posé sur celui de Forge.
 */
public class DeferredRegister<T> {

    protected final String modid;
    private final ResourceKey<? extends Registry<T>> cle;
    @Nullable
    private final net.minecraftforge.registries.DeferredRegister<T> forge;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> cle, String modid, boolean avecForge) {
        this.cle = cle;
        this.modid = modid;
        // When avecForge is false, forge stays null, and inscrire, register(bus) and addAlias all
        // take their non-Forge branches.
        this.forge = avecForge ? net.minecraftforge.registries.DeferredRegister.create(cle, modid) : null;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> cle, String modid) {
        return new DeferredRegister<>(cle, modid, true);
    }

    public static Blocks createBlocks(String modid) {
        return new Blocks(modid);
    }

    public static Items createItems(String modid) {
        return new Items(modid);
    }

    public static DataComponents createDataComponents(String modid) {
        return new DataComponents(modid);
    }

    public <I extends T> DeferredHolder<T, I> register(String nom, Supplier<? extends I> fabrique) {
        // The holder's id and the registration both use nom, so "mymod" with "tank" gives the id
        // mymod:tank.
        return new DeferredHolder<>(id(nom), inscrire(nom, fabrique));
    }

    protected <I extends T> Supplier<I> inscrire(String nom, Supplier<? extends I> fabrique) {
        if (forge == null) {
            return new Memoire<>(fabrique);
        }
        return forge.register(nom, fabrique);
    }

    protected ResourceLocation id(String nom) {
        return new ResourceLocation(modid, nom);
    }

    public void register(IEventBus bus) {
        // Without a Forge register there is nothing to attach to the bus, and entries resolve
        // lazily through Memoire instead.
        if (forge != null) {
            forge.register(bus);
        }
    }

    /** Un ancien id de ce registre désigne désormais l'entrée {@code vers} : l'alias va au registre Forge. */
    public void addAlias(ResourceLocation de, ResourceLocation vers) {
        if (forge == null) {
            // Registers created with avecForge false, such as DataComponents, end up here and
            // cannot take aliases.
            throw new UnsupportedOperationException("Pas de registre Forge pour " + cle.m_135782_());
        }
        // The alias goes to the active Forge registry looked up by the same key, not to the
        // wrapped DeferredRegister.
        RegistryManager.ACTIVE.getRegistry(cle).addAlias(de, vers);
    }

    /** Une fabrique appelée une seule fois, pour les registres sans équivalent Forge. */
    private static final class Memoire<I> implements Supplier<I> {
        private Supplier<? extends I> fabrique;
        private I valeur;

        Memoire(Supplier<? extends I> fabrique) {
            this.fabrique = fabrique;
        }

        /**
         * Synchronized so that concurrent first calls run the factory only once; clearing fabrique
         * marks the value as computed, so a factory that returns null is still not called again.
         */
        @Override
        public synchronized I get() {
            if (fabrique != null) {
                valeur = fabrique.get();
                fabrique = null;
            }
            return valeur;
        }
    }

    public static class Blocks extends DeferredRegister<Block> {

        protected Blocks(String modid) {
            super(Registries.f_256747_, modid, true);
        }

        public <B extends Block> DeferredBlock<B> registerBlock(String nom, Function<BlockBehaviour.Properties, ? extends B> fabrique, BlockBehaviour.Properties proprietes) {
            // The factory runs only when the supplier is first asked for the block; proprietes is
            // captured as passed, so changing it before then changes the block that gets built.
            return new DeferredBlock<>(id(nom), inscrire(nom, () -> fabrique.apply(proprietes)));
        }

        public DeferredBlock<Block> registerSimpleBlock(String nom, BlockBehaviour.Properties proprietes) {
            return registerBlock(nom, Block::new, proprietes);
        }
    }

    public static class Items extends DeferredRegister<Item> {

        protected Items(String modid) {
            super(Registries.f_256913_, modid, true);
        }

        public <I extends Item> DeferredItem<I> registerItem(String nom, Function<Item.Properties, ? extends I> fabrique) {
            return registerItem(nom, fabrique, new Item.Properties());
        }

        public <I extends Item> DeferredItem<I> registerItem(String nom, Function<Item.Properties, ? extends I> fabrique, Item.Properties proprietes) {
            return new DeferredItem<>(id(nom), inscrire(nom, () -> fabrique.apply(proprietes)));
        }

        public DeferredItem<Item> registerSimpleItem(String nom) {
            return registerItem(nom, Item::new);
        }

        public DeferredItem<Item> registerSimpleItem(String nom, Item.Properties proprietes) {
            return registerItem(nom, Item::new, proprietes);
        }

        public DeferredItem<BlockItem> registerSimpleBlockItem(DeferredHolder<Block, ? extends Block> bloc) {
            // bloc.get() runs inside the factory, so the block is fetched only when the item
            // itself is built, not when this method returns.
            return registerItem(bloc.getId().m_135815_(), p -> new BlockItem(bloc.get(), p));
        }
    }

    public static class DataComponents extends DeferredRegister<DataComponentType<?>> {

        private static final ResourceKey<Registry<DataComponentType<?>>> CLE =
                ResourceKey.m_135788_(new ResourceLocation("minecraft", "data_component_type"));

        protected DataComponents(String modid) {
            super(CLE, modid, false);
        }

        public <D> DeferredHolder<DataComponentType<?>, DataComponentType<D>> registerComponentType(String nom, UnaryOperator<DataComponentType.Builder<D>> reglage) {
            ResourceLocation id = id(nom);
            // The id is computed outside the lambda so the built type carries the same id as its
            // holder, and reglage is applied to a fresh builder once, on first resolution.
            return register(nom, () -> reglage.apply(DataComponentType.builder()).build(id));
        }
    }
}
