/*
 * Starts the port for a mod: init installs the game-wide Forge listeners once per JVM and the
 * setup listener once per mod bus, then scans each listed class for static @SubscribeEvent methods
 * and subscribes each one to the mod bus or the Forge bus according to its event type. Components
 * also move between stacks and block entities: placing a block copies them from the held stack,
 * and breaking one records them in CASSES. The next matching ItemEntity takes them back, and
 * entries still unused are dropped at the end of that world's tick.
 */
package com.morecubic.port1201;

import com.mojang.logging.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.IModBusEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

/**
 * La mise en route du port : branche les @SubscribeEvent statiques des classes données, chacun
 * sur le bus de son événement, et pose une fois les relais du port sur Forge.
 */
public final class Port {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Identity-based, so each bus object counts once whatever its equals says.
     */
    private static final Set<IEventBus> BUS_DE_MOD = Collections.newSetFromMap(new IdentityHashMap<>());
    private static boolean jeuInstalle;

    /** Les blocs cassés dont la pile lâchée doit reprendre les composants, jusqu'à la fin du tick. */
    private static final List<Casse> CASSES = new ArrayList<>();

    private Port() {
    }

    /**
     * @param classes des lignes {nom binaire de classe, "" ou "CLIENT"} ; les lignes "CLIENT" ne
     *                sont chargées que sur un client.
     */
    public static synchronized void init(IEventBus modBus, String[][] classes) {
        installer(modBus);
        boolean client = FMLEnvironment.dist == Dist.CLIENT;
        for (String[] ligne : classes) {
            // A row holding only a class name, or "" in second place, loads on both sides;
            // "CLIENT" rows are skipped off the client, so their classes are never loaded there.
            if (ligne.length > 1 && "CLIENT".equals(ligne[1]) && !client) {
                continue;
            }
            Class<?> classe;
            try {
                // Passing true runs static initializers now; a missing class aborts init with an
                // IllegalStateException that names it.
                classe = Class.forName(ligne[0], true, Port.class.getClassLoader());
            } catch (ClassNotFoundException erreur) {
                throw new IllegalStateException("Classe introuvable : " + ligne[0], erreur);
            }
            brancher(modBus, classe);
        }
    }

    private static void brancher(IEventBus modBus, Class<?> classe) {
        Method[] methodes = classe.getDeclaredMethods();
        // getDeclaredMethods has no fixed order, so sorting by name makes the subscription order
        // repeatable; inherited methods are not scanned.
        Arrays.sort(methodes, Comparator.comparing(Method::getName));
        for (Method methode : methodes) {
            SubscribeEvent note = methode.getAnnotation(SubscribeEvent.class);
            if (note == null) {
                continue;
            }
            Class<?>[] parametres = methode.getParameterTypes();
            // A non-static method, the wrong number of parameters, or a non-Event parameter fails
            // loudly instead of being skipped.
            if (!Modifier.isStatic(methode.getModifiers()) || parametres.length != 1 || !Event.class.isAssignableFrom(parametres[0])) {
                throw new IllegalArgumentException("@SubscribeEvent attend une méthode statique à un seul événement : " + methode);
            }
            Class<? extends Event> genre = parametres[0].asSubclass(Event.class);
            // Events that implement IModBusEvent go to the mod bus given to init; all others go to
            // MinecraftForge.EVENT_BUS.
            IEventBus bus = IModBusEvent.class.isAssignableFrom(genre) ? modBus : MinecraftForge.EVENT_BUS;
            methode.setAccessible(true);
            ecouter(bus, note.priority(), note.receiveCanceled(), genre, methode);
        }
    }

    private static <T extends Event> void ecouter(IEventBus bus, EventPriority priorite, boolean annules, Class<T> genre, Method methode) {
        // Priority and receiveCanceled come from the annotation, so each handler keeps its
        // declared settings.
        bus.addListener(priorite, annules, genre, evenement -> appeler(methode, evenement));
    }

    private static void appeler(Method methode, Event evenement) {
        try {
            methode.invoke(null, evenement);
        } catch (InvocationTargetException erreur) {
            Throwable cause = erreur.getCause();
            // Unwraps the reflection wrapper so that a handler's RuntimeException or Error
            // surfaces as if it had been called directly; checked causes are wrapped in
            // IllegalStateException.
            if (cause instanceof RuntimeException exception) {
                throw exception;
            }
            if (cause instanceof Error grave) {
                throw grave;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException erreur) {
            throw new IllegalStateException(erreur);
        }
    }

    // --- Les relais du port ---

    private static void installer(IEventBus modBus) {
        boolean client = FMLEnvironment.dist == Dist.CLIENT;
        // Game-wide listeners sit on the single Forge bus and must be added only once, even when
        // several mods call init.
        if (!jeuInstalle) {
            jeuInstalle = true;
            IEventBus forge = MinecraftForge.EVENT_BUS;
            forge.addListener(EventPriority.NORMAL, false, TickEvent.LevelTickEvent.class, Port::tickDuMonde);
            forge.addGenericListener(BlockEntity.class, EventPriority.NORMAL, false, Port.<BlockEntity>attache(), Caps::attacherEntite);
            forge.addGenericListener(ItemStack.class, EventPriority.NORMAL, false, Port.<ItemStack>attache(), Caps::attacherPile);
            forge.addListener(EventPriority.LOWEST, false, BlockEvent.EntityPlaceEvent.class, Port::pose);
            forge.addListener(EventPriority.LOWEST, false, BlockEvent.BreakEvent.class, Port::casse);
            forge.addListener(EventPriority.NORMAL, false, EntityJoinLevelEvent.class, Port::arrivee);
            if (client) {
                PortClient.installerJeu();
            }
        }
        // add returns false for a bus already seen, so calling init again with the same bus does
        // not post the registration events twice.
        if (BUS_DE_MOD.add(modBus)) {
            modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, evenement -> {
                // Capability registration is posted before payload registration, both on this mod
                // bus during FMLCommonSetupEvent.
                modBus.post(new RegisterCapabilitiesEvent());
                modBus.post(new RegisterPayloadHandlersEvent());
            });
            if (client) {
                PortClient.installerMod(modBus);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <F> Class<AttachCapabilitiesEvent<F>> attache() {
        // Class objects carry no generic type, so the raw class is cast through Class<?> to fit
        // addGenericListener's signature.
        return (Class<AttachCapabilitiesEvent<F>>) (Class<?>) AttachCapabilitiesEvent.class;
    }

    private static void tickDuMonde(TickEvent.LevelTickEvent evenement) {
        // The tick event fires in both phases; only END clears the pending breaks.
        if (evenement.phase != TickEvent.Phase.END) {
            return;
        }
        synchronized (CASSES) {
            // Breaks in this world whose drop never appeared are forgotten here, so CASSES holds
            // entries from the current tick only.
            CASSES.removeIf(casse -> casse.monde() == evenement.level);
        }
        MinecraftForge.EVENT_BUS.post(new LevelTickEvent.Post(evenement.level));
    }

    // --- Composants portés par un bloc-entité (PorteComposants) ---

    private record Casse(LevelAccessor monde, BlockPos ou, Item objet, DataComponentMap composants) {
    }

    /** Le bloc-entité posé reprend les composants de la pile qui l'a posé. */
    private static void pose(BlockEvent.EntityPlaceEvent evenement) {
        // Only placements by a player, on the side where m_5776_() is false, are handled.
        if (!(evenement.getEntity() instanceof Player joueur) || evenement.getLevel().m_5776_()) {
            return;
        }
        BlockEntity entite = evenement.getLevel().m_7702_(evenement.getPos());
        if (!(entite instanceof PorteComposants)) {
            return;
        }
        // The event gives no stack, so the stack is found by matching the placed block; if neither
        // hand holds a BlockItem for it, nothing is copied.
        ItemStack pile = pileDuBloc(joueur, evenement.getPlacedBlock().m_60734_());
        if (pile != null) {
            Composants.poser(entite, pile);
        }
    }

    @Nullable
    private static ItemStack pileDuBloc(Player joueur, Block bloc) {
        // values() lists MAIN_HAND first, so when both hands hold the block, the main-hand stack
        // wins.
        for (InteractionHand main : InteractionHand.values()) {
            ItemStack pile = joueur.m_21120_(main);
            if (pile.m_41720_() instanceof BlockItem objet && objet.m_40614_() == bloc) {
                return pile;
            }
        }
        return null;
    }

    /** Un bloc-entité cassé hors créatif rendra ses composants à la pile qu'il lâche. */
    private static void casse(BlockEvent.BreakEvent evenement) {
        LevelAccessor monde = evenement.getLevel();
        // Skipped when m_5776_() is true or when the player's m_150110_().f_35937_ is set.
        if (monde.m_5776_() || evenement.getPlayer().m_150110_().f_35937_) {
            return;
        }
        BlockEntity entite = monde.m_7702_(evenement.getPos());
        if (!(entite instanceof PorteComposants)) {
            return;
        }
        // Components are read while the block entity is still there; an empty map records nothing.
        DataComponentMap composants = Composants.collecter(entite);
        if (composants.isEmpty()) {
            return;
        }
        synchronized (CASSES) {
            // The record keys on the world, the position and the item of the broken state's block,
            // which arrivee matches against the dropped entity.
            CASSES.add(new Casse(monde, evenement.getPos().m_7949_(), evenement.getState().m_60734_().m_5456_(), composants));
        }
    }

    private static void arrivee(EntityJoinLevelEvent evenement) {
        if (!(evenement.getEntity() instanceof ItemEntity lachee)) {
            return;
        }
        synchronized (CASSES) {
            if (CASSES.isEmpty()) {
                return;
            }
            ItemStack pile = lachee.m_32055_();
            BlockPos ou = lachee.m_20183_();
            for (int i = 0; i < CASSES.size(); i++) {
                Casse casse = CASSES.get(i);
                // A match needs the same world object, the entity's block position equal to the
                // break position, and the same item; a drop that lands elsewhere gets nothing.
                if (casse.monde() == evenement.getLevel() && casse.ou().equals(ou) && pile.m_41720_() == casse.objet()) {
                    Composants.appliquer(pile, casse.composants());
                    // Each record is used once, so a second matching drop at that spot receives no
                    // components.
                    CASSES.remove(i);
                    LOGGER.debug("Composants rendus à {} en {}", pile, ou);
                    return;
                }
            }
        }
    }
}
