/*
 * phrases checks two strings that the client reads from the mod's language file: the message from
 * clicking the manège with one animal attached, and the laminoir panel title. noms gathers the
 * display name of every entry in the moreindustry_workshop namespace across the registries listed
 * in its display name. Entries from ids are turned into components, either from the entry itself
 * or from a key built from the id path. The test then keeps only those whose shown text still
 * contains the namespace.
 */
package com.pelvomex.client;

import static com.pelvomex.client.Poste.*;
import static com.pelvomex.manege.Attelage.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvomex.Atelier;

import java.util.ArrayList;
import java.util.List;

import exemple.Exemple;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

/** Le texte du mod chez le client, lu dans son en_us.json. */
class TexteTest {

    @Test
    @DisplayName("24, 77 — l'état du manège et le titre du laminoir se lisent en phrases, avec leurs nombres")
    void phrases() {
        Exemple ex = Exemple.demarrer(true);
        poserLeManege(ex);
        // One animal is attached and walked before the click, so the message has 1 animal and a
        // power of 69 FE/t.
        promener(ex, attachee(ex), 3, 0, 0.1, 21);
        clic(ex, MANEGE);
        assertEquals("1 vache(s) attelée(s) : 69 FE/t", message(ex));

        // The panel title is read from NetworkHooks.lastOpened, so no client screen has to be
        // built for it.
        cliquer(ex, poser(ex, Atelier.LAMINOIR_OBJET.get(), 10, 10));
        assertEquals("Laminoir", NetworkHooks.lastOpened().title().getString());
    }

    @Test
    @DisplayName("chaque objet, bloc, type d'entité, type de fluide, panneau, tableau et onglet du mod a son nom")
    void noms() {
        Exemple.demarrer(true);
        List<Component> noms = new ArrayList<>();
        for (ResourceLocation id : ids(BuiltInRegistries.f_257033_)) noms.add(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id)).m_41786_());
        for (ResourceLocation id : ids(BuiltInRegistries.f_256975_)) noms.add(BuiltInRegistries.f_256975_.m_7745_(id).m_49954_());
        for (ResourceLocation id : ids(BuiltInRegistries.f_256780_)) noms.add(Component.m_237115_(BuiltInRegistries.f_256780_.m_7745_(id).m_20675_()));
        for (ResourceLocation id : ids(BuiltInRegistries.f_279662_)) noms.add(BuiltInRegistries.f_279662_.m_7745_(id).m_40786_());
        // Panels are named here by a key built as "container.moreindustry_workshop." plus the id
        // path.
        for (ResourceLocation id : ids(BuiltInRegistries.f_256818_)) noms.add(Component.m_237115_("container.moreindustry_workshop." + id.m_135815_()));
        // This registry is fetched from the root registry by its key and cast, so ids can filter
        // it. Each entry needs both a title key and an author key.
        for (ResourceLocation id : ids((MappedRegistry<?>) BuiltInRegistries.f_257047_.m_7745_(Registries.f_256836_.m_135782_()))) {
            noms.add(Component.m_237115_("painting.moreindustry_workshop." + id.m_135815_() + ".title"));
            noms.add(Component.m_237115_("painting.moreindustry_workshop." + id.m_135815_() + ".author"));
        }
        // Fluid types come from the Forge registry rather than a MappedRegistry, so they are
        // filtered by namespace inline.
        for (FluidType genre : ForgeRegistries.FLUID_TYPES.get()) {
            if (ForgeRegistries.FLUID_TYPES.get().getKey(genre).m_135827_().equals("moreindustry_workshop")) noms.add(Component.m_237115_(genre.getDescriptionId()));
        }
        // un nom sans entrée se montre en sa clé nue
        assertEquals(List.of(), noms.stream().map(Component::getString).filter(nom -> nom.contains("moreindustry_workshop")).toList());
    }

    /**
     * Keeps the ids whose namespace is moreindustry_workshop, in the order of the registry's key
     * set.
     */
    private static List<ResourceLocation> ids(MappedRegistry<?> registre) {
        return registre.m_6566_().stream().filter(id -> id.m_135827_().equals("moreindustry_workshop")).toList();
    }
}
