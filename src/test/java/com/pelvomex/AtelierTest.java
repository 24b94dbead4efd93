/*
 * Boots the Exemple harness and checks the mod's startup registrations, its creative tab, its
 * painting variants, how ids from older worlds resolve, item durability and stacking, and the
 * placement and button behaviour of decor blocks in a live world. Every test calls
 * Exemple.demarrer(false) before it touches any registry holder, because the holders are only
 * compared after startup. The private helpers build saved tags, read block shapes and button state
 * as plain values, and make the harness player use an item against a chosen face, so each test
 * reads as a chain of world actions followed by assertions.
 */
package com.pelvomex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.morecubic.port1201.Composants;
import com.pelvomex.block.BobineBlock;
import com.pelvomex.block.Bois;
import com.pelvomex.block.Metal;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.gaz.ModGases;
import com.pelvomex.gaz.bouteille.Bouteilles;
import com.pelvomex.item.BobineItem;
import com.pelvomex.plomberie.Plomberie;
import com.pelvomex.plomberie.TuyauBlockEntity;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.decoration.PaintingVariant;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.Test;

class AtelierTest {

    private static ResourceLocation id(String espace, String nom) {
        return new ResourceLocation(espace, nom);
    }

    /** Ce qu'un ancien monde garde d'une pile ou d'un bloc-entité. */
    private static CompoundTag sauve(String id) {
        // A minimal saved tag: only the id and a Count of one, stored as a byte.
        // ItemStack.m_41712_ and BlockEntity.m_155241_ read this shape, so it is enough to see
        // which object an id resolves to.
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", id);
        tag.m_128344_("Count", (byte) 1);
        return tag;
    }

    /**
     * Compares shapes through the toString of their bounding box, so the tests can match six
     * coordinates against an AABB built by hand, with no equality on shapes themselves.
     */
    private static String boite(Exemple ex, BlockPos ou) {
        return ex.monde().m_8055_(ou).m_60808_(ex.monde(), ou).m_83215_().toString();
    }

    private static boolean enfonce(Exemple ex, BlockPos ou) {
        return ex.monde().m_8055_(ou).m_61143_(ButtonBlock.f_51045_);
    }

    /** Le joueur pose l'objet en cliquant la face donnée de la case d'appui ; rend la case posée. */
    private static BlockPos poser(Exemple ex, ItemLike objet, BlockPos appui, Direction face) {
        // A fresh stack of one goes into the main hand each time, so earlier placements never
        // drain this one. The returned cell is computed from the face and not read back from the
        // world, so callers check what was actually placed.
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(objet));
        BlockHitResult vise = new BlockHitResult(Vec3.m_82512_(appui), face, appui, false);
        ex.joueur().m_21205_().m_41661_(new UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND, vise));
        return appui.m_121945_(face);
    }

    @Test
    @DisplayName("1 — le démarrage construit Atelier et ses registres inscrivent tout sous son espace de noms")
    void amorcage() {
        Exemple.demarrer(false);
        ResourceLocation laminoir = id(Atelier.MODID, "laminoir"), laminage = id(Atelier.MODID, "laminage");
        // assertSame needs the registry to hold the very instance the holder returns, not just an
        // equal one.
        assertSame(Atelier.LAMINOIR.get(), BuiltInRegistries.f_256975_.m_7745_(laminoir));
        assertSame(Atelier.LAMINOIR_OBJET.get(), BuiltInRegistries.f_257033_.m_7745_(laminoir));
        assertSame(Atelier.LAMINOIR_BE.get(), BuiltInRegistries.f_257049_.m_7745_(laminoir));
        assertSame(Atelier.LAMINOIR_MENU.get(), BuiltInRegistries.f_256818_.m_7745_(laminoir));
        assertSame(Atelier.LAMINAGE.get(), BuiltInRegistries.f_256990_.m_7745_(laminage));
        assertSame(Atelier.LAMINAGE_SERIALISEUR.get(), BuiltInRegistries.f_256769_.m_7745_(laminage));
        // The tab is registered as "atelier", not under the block's name.
        assertSame(Atelier.ONGLET.get(), BuiltInRegistries.f_279662_.m_7745_(id(Atelier.MODID, "atelier")));
    }

    @Test
    @DisplayName("2 — l'onglet « atelier » : icône, place, tous les objets dans l'ordre, piles toutes faites")
    void onglet() {
        Exemple ex = Exemple.demarrer(false);
        CreativeModeTab onglet = Atelier.ONGLET.get();
        // The test expects the tab title's getString to give back the bare translation key.
        assertEquals("itemGroup." + Atelier.MODID, onglet.m_40786_().getString());
        assertSame(Atelier.LAMINOIR_OBJET.get(), onglet.m_40787_().m_41720_());
        // The tab must be placed right after one vanilla tab, named by its id.
        assertEquals(List.of(CreativeModeTabs.f_256791_.m_135782_()), onglet.getTabsBefore());

        // The display items are built here, before the tab's contents are read.
        onglet.m_269498_(new CreativeModeTab.ItemDisplayParameters(ex.monde().m_246046_(), false));
        List<ItemStack> piles = new ArrayList<>(onglet.m_260957_());
        List<Item> objets = piles.stream().map(ItemStack::m_41720_).toList();
        // Any item whose namespace is the mod's must appear somewhere in the tab, in any order.
        for (ResourceLocation nom : BuiltInRegistries.f_257033_.m_6566_()) {
            if (nom.m_135827_().equals(Atelier.MODID)) assertTrue(objets.contains(BuiltInRegistries.f_257033_.m_7745_(nom)), nom + " absent de l'onglet");
        }
        // Apart from the full coverage, only the first slot is pinned: the book.
        assertSame(Atelier.LIVRE.get(), objets.get(0));

        // bobines en chêne, une par contenu, petites puis grandes, après le câble
        int bobines = objets.indexOf(Atelier.CABLE.get()) + 1;
        // With n contents, 2n stacks follow the cable. For example, with n = 3, i = 0..2 are small
        // spools with contents 0, 1, 2, and i = 3..5 are large spools with contents i % 3, all in
        // oak.
        BobineBlock.Contenu[] contenus = BobineBlock.Contenu.values();
        for (int i = 0; i < 2 * contenus.length; i++) {
            ItemStack bobine = piles.get(bobines + i);
            assertSame(i < contenus.length ? Atelier.BOBINE_PETITE_OBJET.get() : Atelier.BOBINE_GRANDE_OBJET.get(), bobine.m_41720_());
            assertEquals(contenus[i % contenus.length], BobineItem.contenu(bobine));
            assertEquals(Bois.OAK, BobineItem.bois(bobine));
        }

        ItemStack catalyseur = piles.get(objets.indexOf(Gaz.OLIGOMERIZATION_CATALYST.get()));
        // The catalyst stack in the tab already carries its 16 uses as a component.
        assertEquals(16, Composants.get(catalyseur, Gaz.CATALYST_USES.get()));
        assertTrue(objets.contains(Gaz.BUTANE_CANISTER.get()));
        List<String> bouteilles = new ArrayList<>();
        for (ItemStack pile : piles) {
            if (pile.m_41720_() == Bouteilles.BOUTEILLE_OBJET.get() && Composants.has(pile, Bouteilles.CONTENU.get())) {
                // The gas is copied before it is read, so the stack shown in the tab is never
                // touched.
                FluidStack gaz = Composants.get(pile, Bouteilles.CONTENU.get()).copy();
                bouteilles.add(BuiltInRegistries.f_257020_.m_7981_(gaz.getFluid()).m_135815_() + " " + gaz.getAmount());
            }
        }
        // Order counts: the bottles must come in this order, each holding 16000.
        assertEquals(List.of("biogaz_brut 16000", "methane_pur 16000", "co2_gas 16000"), bouteilles);
    }

    @Test
    @DisplayName("3 — six tableaux : trois de 32×48, trois de 32×32, tous posables")
    void tableaux() {
        Exemple ex = Exemple.demarrer(false);
        Registry<PaintingVariant> registre = ex.serveur().m_206579_().m_175515_(Registries.f_256836_);
        Map<String, String> tailles = new TreeMap<>();
        for (ResourceLocation nom : registre.m_6566_()) {
            PaintingVariant tableau = registre.m_7745_(nom);
            // The key is the path alone and the value is width x height, for example "32x48".
            if (nom.m_135827_().equals(Atelier.MODID)) tailles.put(nom.m_135815_(), tableau.m_218908_() + "x" + tableau.m_218909_());
        }
        assertEquals(Map.of("garage_bougies", "32x48", "garage_moto", "32x48", "garage_service", "32x48",
                "haute_tension", "32x32", "interdit_monstres", "32x32", "interdit_vaches", "32x32"), tailles);
        // Un tableau posé se tire parmi #minecraft:placeable seulement.
        Set<String> posables = new TreeSet<>();
        // orElseThrow fails the test if the tag is absent. The path names of every variant in the
        // tag must equal the six names of the mod.
        registre.m_203431_(TagKey.m_203882_(Registries.f_256836_, id("minecraft", "placeable"))).orElseThrow()
                .forEach(tableau -> posables.add(tableau.m_203543_().orElseThrow().m_135782_().m_135815_()));
        assertEquals(tailles.keySet(), posables);
    }

    @Test
    @DisplayName("6 — les ids des anciens mondes mènent aux nouveaux blocs, objets, blocs-entités et gaz")
    void anciensIds() {
        Exemple.demarrer(false);
        for (String nom : List.of("tuyau", "tuyau_vitre", "tuyau_vitre_danger")) {
            // A block lookup under the old namespace must return the same instance as under the
            // new one, and a saved stack with the old id must load as the new item.
            assertSame(BuiltInRegistries.f_256975_.m_7745_(id(Atelier.MODID, nom)), BuiltInRegistries.f_256975_.m_7745_(id("moreindustry_petrol", nom)));
            assertSame(BuiltInRegistries.f_257033_.m_7745_(id(Atelier.MODID, nom)), ItemStack.m_41712_(sauve("moreindustry_petrol:" + nom)).m_41720_());
        }
        // Loading a block entity from a saved tag with the old id must give a TuyauBlockEntity,
        // here against the glass pipe's state.
        assertInstanceOf(TuyauBlockEntity.class, BlockEntity.m_155241_(BlockPos.f_121853_, Plomberie.TUYAU_VITRE.get().m_49966_(), sauve("moreindustry_petrol:tuyau")));

        // Both old namespaces are checked the same way: a block, a block-entity type, an item and
        // a fluid.
        for (String ancien : List.of("morefood_extract", "cannamodv420")) {
            assertSame(Gaz.OLIGOMERIZATION_UNIT_PART.get(), BuiltInRegistries.f_256975_.m_7745_(id(ancien, "oligomerization_unit_part")));
            assertSame(Gaz.ANAEROBIC_DIGESTER_BE.get(), BlockEntity.m_155241_(BlockPos.f_121853_, Gaz.ANAEROBIC_DIGESTER.get().m_49966_(), sauve(ancien + ":anaerobic_digester")).m_58903_());
            assertSame(Gaz.BUTANE_CANISTER.get(), ItemStack.m_41712_(sauve(ancien + ":butane_canister")).m_41720_());
            assertSame(ModGases.METHANE_PUR.fluide().get(), BuiltInRegistries.f_257020_.m_7745_(id(ancien, "methane_pur")));
        }
    }

    @Test
    @DisplayName("7 — pièces : les jeux de rouleaux s'usent (1024 / 768) et ne s'empilent pas, les autres s'empilent")
    void pieces() {
        Exemple.demarrer(false);
        // The rolls wear out: 1024 uses for the plate rolls and 768 for the wire rolls.
        assertEquals(1024, new ItemStack(Atelier.ROULEAUX_A_PLAQUES.get()).m_41776_());
        assertEquals(768, new ItemStack(Atelier.ROULEAUX_A_FIL.get()).m_41776_());
        assertEquals(1, new ItemStack(Atelier.ROULEAUX_A_FIL.get()).m_41741_());
        ItemStack plaque = new ItemStack(Atelier.PLAQUE_DE_FER.get());
        // A plate can't be damaged and stacks to 64, unlike the rolls, which stack to one.
        assertFalse(plaque.m_41763_());
        assertEquals(64, plaque.m_41741_());
        assertEquals("bloc_brut_moyen_cuivre", Atelier.blocBrut(Metal.CUIVRE, 1).getId().m_135815_());
        assertEquals("bloc_brut_gros_fer", Atelier.blocBrut(Metal.FER, 9).getId().m_135815_());
        // An out-of-range size of -5 falls back to the shared small constant itself, whatever the
        // metal.
        assertSame(Atelier.BRUT_PETIT, Atelier.blocBrut(Metal.ACIER, -5));
    }

    @Test
    @DisplayName("8 — châssis, cylindres selon la face cliquée, bouton de métal : 20 ticks, et tenu par une flèche")
    void decor() {
        Exemple ex = Exemple.demarrer(false);
        // Clicking the top of (3,0,0) places the frame at (3,1,0).
        BlockPos chassis = poser(ex, Atelier.CHASSIS_DE_CUIVRE.get(), new BlockPos(3, 0, 0), Direction.UP);
        assertSame(Atelier.CHASSIS_BLOC_CUIVRE.get(), ex.monde().m_8055_(chassis).m_60734_());

        // An east click puts the rolls at (4,1,0) along the X axis. In sixteenths, the shape spans
        // 6..10 in x, 6.5..9.5 in z and 0..3 in height.
        BlockPos petit = poser(ex, Atelier.PETITS_CYLINDRES.get(Bois.OAK).get(), chassis, Direction.EAST);
        assertEquals(Direction.Axis.X, ex.monde().m_8055_(petit).m_61143_(RotatedPillarBlock.f_55923_));
        assertEquals(new AABB(6 / 16.0, 0, 6.5 / 16, 10 / 16.0, 3 / 16.0, 9.5 / 16).toString(), boite(ex, petit));
        BlockPos metal = poser(ex, Atelier.PETITS_CYLINDRES_METAL.get("fer").get(), chassis, Direction.SOUTH);
        // A south click gives (3,1,1): the same box with x and z swapped.
        assertEquals(new AABB(6.5 / 16, 0, 6 / 16.0, 9.5 / 16, 3 / 16.0, 10 / 16.0).toString(), boite(ex, metal));
        BlockPos gros = poser(ex, Atelier.GROS_CYLINDRES_METAL.get("redstone").get(), chassis, Direction.UP);
        // The large metal rolls fill the whole cell at (3,2,0).
        assertEquals(new AABB(0, 0, 0, 1, 1, 1).toString(), boite(ex, gros));

        BlockPos bouton = poser(ex, Atelier.BOUTONS.get("cuivre").get(), chassis, Direction.NORTH);
        // The button at (3,1,-1) is used directly through its block state, not through an item.
        ex.monde().m_8055_(bouton).m_60664_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(bouton), Direction.NORTH, bouton, false));
        // Still pressed after 19 ticks and released on the 20th, so it stays down for exactly 20
        // ticks.
        ex.tick(19);
        assertTrue(enfonce(ex, bouton));
        ex.tick(1);
        assertFalse(enfonce(ex, bouton));

        // une flèche tirée vers le châssis se fiche dans le bouton et le tient enfoncé tant qu'elle y est
        Arrow fleche = new Arrow(ex.monde(), 3.5, 1.25, -3.5);
        fleche.m_20334_(0, 0, 1);
        ex.monde().m_7967_(fleche);
        ex.tick(3);
        assertTrue(enfonce(ex, bouton));
        // Forty ticks later the button is still down, because the stuck arrow keeps holding it.
        ex.tick(40);
        assertTrue(enfonce(ex, bouton));
        // Once the arrow is discarded, 20 ticks are enough for the button to come back up.
        fleche.m_146870_();
        ex.tick(20);
        assertFalse(enfonce(ex, bouton));
    }
}
