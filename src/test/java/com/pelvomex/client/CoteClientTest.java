/*
 * Runs the client side of the mod inside an example game started with a client: screens and their
 * buttons, tooltips, the manual, sounds and particles, world rendering and the JEI plugin. Most
 * tests act on the server objects (ex.monde(), ex.joueur()). They then tick so the client copies
 * (ex.mondeClient(), ex.joueurClient()) receive the packets before being checked. Methods follow
 * @Order so livreEssai runs first, and each test starts its own example and places blocks through
 * the Poste helpers.
 */
package com.pelvomex.client;

import static com.pelvomex.client.Poste.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Composants;
import com.morecubic.port1201.RecipeHolder;
import com.pelvomex.Atelier;
import com.pelvomex.block.BobineBlock;
import com.pelvomex.block.CompresseurBlock;
import com.pelvomex.block.Bois;
import com.pelvomex.block.Fraiseuse5AxesBlock;
import com.pelvomex.block.entity.EquilibreuseBlockEntity;
import com.pelvomex.block.entity.ForgeBlockEntity;
import com.pelvomex.block.entity.Fraiseuse5AxesBlockEntity;
import com.pelvomex.block.entity.FraiseuseBlockEntity;
import com.pelvomex.block.entity.MontePneuBlockEntity;
import com.pelvomex.block.entity.PresseAMoulesBlockEntity;
import com.pelvomex.carburant.Carburants;
import com.pelvomex.client.renderer.TuyauAirRenderer;
import com.pelvomex.electricite.Bout;
import com.pelvomex.electricite.LiensClient;
import com.pelvomex.foudre.Foudre;
import com.pelvomex.gaz.BiogasScrubberBlockEntity;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.gaz.ModGases;
import com.pelvomex.gaz.OligomerizationCatalysts;
import com.pelvomex.gaz.bouteille.Bouteilles;
import com.pelvomex.item.BobineItem;
import com.pelvomex.jei.JeiAtelier;
import com.pelvomex.livre.LivreEcran;
import com.pelvomex.plomberie.Plomberie;
import com.pelvomex.plomberie.TuyauBlockEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import exemple.Exemple;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.focus.FocusGroup;
import mezz.jei.library.gui.recipes.layout.builder.RecipeLayoutBuilder;
import mezz.jei.library.helpers.GuiHelper;
import mezz.jei.library.helpers.JeiHelpers;
import mezz.jei.library.load.registration.RecipeCatalystRegistration;
import mezz.jei.library.load.registration.RecipeCategoryRegistration;
import mezz.jei.library.load.registration.RecipeRegistration;
import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.DisplayName;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Le côté client du mod, dans le jeu de l'exemple : écrans, boutons, infobulles, livre, ambiance, rendus et JEI. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CoteClientTest {

    @Test
    @Order(1) // LivreEssai ne cherche le fichier qu'une fois, au premier tick du client de la JVM : cet essai ouvre la marche
    @DisplayName("86 — avec livre_essai.txt, le livre s'ouvre 60 ticks après l'entrée dans le monde, chaque double page passe en 10 ticks, puis le jeu quitte")
    void livreEssai() throws IOException {
        // The file in the working directory starts the automatic manual run; the finally block
        // deletes it even when an assertion fails.
        Path fichier = Path.of("livre_essai.txt");
        Files.writeString(fichier, "Nouveau monde");
        try {
            Exemple ex = Exemple.demarrer(true);
            // After 59 ticks there is still no screen; the 60th tick opens the manual.
            ex.tick(59);
            assertNull(ex.jeu().f_91080_);
            ex.tick(1);
            LivreEcran livre = assertInstanceOf(LivreEcran.class, ex.jeu().f_91080_);
            // 7 double pages at 10 ticks each: 70 + 9 ticks keep the game running on the last
            // page, and one more tick makes it quit.
            assertEquals(7, livre.doubles());
            ex.tick(10 * livre.doubles() + 9);
            assertTrue(ex.jeu().m_91396_());
            // Widget 1 is the next-page arrow, and it is hidden only on the last double page.
            assertFalse(((AbstractWidget) livre.m_6702_().get(1)).f_93624_); // la dernière double page est montrée
            ex.tick(1);
            assertFalse(ex.jeu().m_91396_());
        } finally {
            Files.delete(fichier);
        }
    }

    @Test
    @DisplayName("34, 37, 39, 40 — un clic dans la grille de l'écran choisit la recette de ce rang sur la machine du serveur, que le client reçoit")
    void recettesChoisies() {
        Exemple ex = Exemple.demarrer(true);
        choisir(ex, Atelier.FRAISEUSE_OBJET.get(), 204, FraiseuseBlockEntity.catalogue(ex.mondeClient()), e -> e instanceof FraiseuseBlockEntity m ? m.choix() : null);
        choisir(ex, Atelier.FRAISEUSE5_OBJET.get(), 204, Fraiseuse5AxesBlockEntity.catalogue(ex.mondeClient()), e -> e instanceof Fraiseuse5AxesBlockEntity m ? m.choix() : null);
        choisir(ex, Atelier.PRESSE_A_MOULES_OBJET.get(), 186, PresseAMoulesBlockEntity.catalogue(ex.mondeClient()), e -> e instanceof PresseAMoulesBlockEntity m ? m.choix() : null);
        choisir(ex, Atelier.MONTE_PNEU_OBJET.get(), 204, MontePneuBlockEntity.catalogue(ex.mondeClient()), e -> e instanceof MontePneuBlockEntity m ? m.choix() : null);
    }

    /** La machine posée, son écran ouvert, un clic sur la dernière case de la grille (7 de large, 18 pixels, en 8, 18). */
    private static void choisir(Exemple ex, ItemLike objet, int hauteur, List<? extends RecipeHolder<?>> catalogue, Function<BlockEntity, ResourceLocation> choix) {
        // Each machine is placed at the same spot and removed at the end, so the four calls do not
        // collide.
        BlockPos ou = poser(ex, objet, 0, -20);
        // The five-axis mill is clicked through the first cell returned by autresCases instead of
        // its anchor.
        cliquer(ex, objet == Atelier.FRAISEUSE5_OBJET.get() ? Fraiseuse5AxesBlock.autresCases(ou, ex.monde().m_8055_(ou))[0] : ou);
        // The last recipe in the catalogue is clicked, which reaches the far end of the grid.
        int rang = catalogue.size() - 1;
        // Cells are 18 pixels, in rows of 7 starting at (8, 18), and the +9 aims at the cell
        // centre. For rang 10: x = 8 + 3 * 18 + 9 = 71 and y = 18 + 1 * 18 + 9 = 45.
        assertTrue(clic(ecran(ex), hauteur, 8 + rang % 7 * 18 + 9, 18 + rang / 7 * 18 + 9));
        // The choice is checked on the server block entity at once, then on the client copy after
        // one tick of sync.
        assertEquals(catalogue.get(rang).id(), choix.apply(ex.monde().m_7702_(ou)), objet.toString());
        ex.tick(1);
        assertEquals(catalogue.get(rang).id(), choix.apply(ex.mondeClient().m_7702_(ou)), objet + " au client");
        ex.monde().m_46961_(ou, false);
    }

    @Test
    @DisplayName("28, 36, 41, 57 — les boutons des écrans : démonter à l'établi, vidanger la forge, lancer l'équilibreuse, régler l'épurateur")
    void boutons() {
        Exemple ex = Exemple.demarrer(true);
        // 28 : grille vide, le bouton ne répond pas ; un moteur seul dans la grille (posé des deux côtés comme le glisser du joueur) est démonté en ses pièces
        BlockPos ou = poser(ex, Atelier.ETABLI_OBJET.get(), -20, -20);
        cliquer(ex, ou);
        Screen etabli = ecran(ex);
        // The dismantle button sits at (143, 83) on a screen 204 high; with an empty grid the
        // click is not handled.
        assertFalse(clic(etabli, 204, 116 + 27, 76 + 7));
        // Slot 13 is set on both the server and client menus, as a player's drag would leave them,
        // so the client screen sees something to dismantle.
        ex.joueur().f_36096_.m_38853_(13).m_269060_(new ItemStack(Carburants.MOTEUR_ESSENCE.get()));
        ex.joueurClient().f_36096_.m_38853_(13).m_269060_(new ItemStack(Carburants.MOTEUR_ESSENCE.get()));
        assertTrue(clic(etabli, 204, 116 + 27, 76 + 7));
        assertEquals("moreindustry_workshop:bloc_moteur_250", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(ex.joueur().f_36096_.m_38853_(13).m_7993_().m_41720_())));

        // 36 : bain vide, la vidange ne répond pas ; le bain fondu arrive à l'écran ouvert, et la vidange le rend en lingot au serveur
        ou = poser(ex, Atelier.FORGE_OBJET.get(), 0, -20);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42448_));
        cliquer(ex, ou);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        cliquer(ex, ou);
        Screen ecranForge = ecran(ex);
        assertFalse(clic(ecranForge, 176, 60 + 5, 79 + 5));
        courant(ex, ou, ForgeBlockEntity.CAPACITE);
        verser(ex, ou, Direction.SOUTH, 0, new ItemStack(Items.f_42417_));
        // 40 ticks melt the poured item into a bath of 90. The drain button then empties the bath
        // and puts that same item in the output.
        ex.tick(40);
        ForgeBlockEntity forge = machine(ex, ou);
        assertEquals(90, forge.fer());
        assertTrue(clic(ecranForge, 176, 60 + 5, 79 + 5));
        assertEquals(0, forge.fer());
        assertEquals(Items.f_42417_, forge.sortie().getStackInSlot(0).m_41720_());

        // 41 : roue à balourds, pépites aux places du motif, courant : le bouton lance le tour
        ou = poser(ex, Atelier.EQUILIBREUSE_OBJET.get(), 20, -20);
        ItemStack roue = new ItemStack(Atelier.JANTE.get());
        // Bit mask 0b10 means one unbalance weight, in the second position.
        Composants.set(roue, Atelier.DESEQUILIBRE.get(), 0b10);
        verser(ex, ou, Direction.DOWN, 0, roue);
        verser(ex, ou, Direction.EAST, 1, new ItemStack(Items.f_42749_));
        courant(ex, ou, 1500);
        // The equilibrator's screen opens from the block above its anchor.
        cliquer(ex, ou.m_7494_());
        EquilibreuseBlockEntity equilibreuse = machine(ex, ou);
        assertFalse(equilibreuse.tourne());
        assertTrue(clic(ecran(ex), 204, 126 + 20, 74 + 8));
        assertTrue(equilibreuse.tourne());

        // 57 : les deux boutons de l'écran font tourner les modes des réservoirs de CO2 et de méthane
        ou = poser(ex, Gaz.BIOGAS_SCRUBBER_ITEM.get(), 0, 10);
        cliquer(ex, ou);
        Screen epurateur = ecran(ex);
        BiogasScrubberBlockEntity machine = machine(ex, ou);
        // Button 0 is clicked once and button 1 twice, ending with DUMPING_EXCESS for CO2 and
        // DUMPING for methane.
        for (int n : new int[] {0, 1, 1}) {
            AbstractWidget bouton = (AbstractWidget) epurateur.m_6702_().get(n);
            // Each click lands one pixel inside the button's top-left corner.
            assertTrue(epurateur.m_6375_(bouton.m_252754_() + 1, bouton.m_252907_() + 1, 0));
        }
        assertEquals(BiogasScrubberBlockEntity.GasMode.DUMPING_EXCESS, machine.getCo2Mode());
        assertEquals(BiogasScrubberBlockEntity.GasMode.DUMPING, machine.getMethaneMode());
    }

    @Test
    @DisplayName("42, 89 — les infobulles et les noms des objets, bâtis comme le jeu les bâtit (appendHoverText puis ItemTooltipEvent), se lisent en phrases avec leurs nombres")
    void infobulles() {
        Exemple ex = Exemple.demarrer(true);
        ItemStack roue = new ItemStack(Atelier.JANTE.get());
        assertEquals(List.of("Jante"), lignes(ex, roue));
        Composants.set(roue, Atelier.DESEQUILIBRE.get(), 0b1_0000_0101);
        assertEquals("Déséquilibrée : 2 balourd(s)", lignes(ex, roue).get(1));

        ItemStack cable = new ItemStack(Atelier.CABLE.get());
        Composants.set(cable, Atelier.BOUT_DE_CABLE.get(), new Bout(new BlockPos(3, 1, -7), 0));
        assertEquals(List.of("Gainé", "Bout accroché en 3 1 -7"), lignes(ex, cable).subList(1, 3));
        assertEquals(List.of("Grande bobine de câble de cuivre", "Spruce Planks", "Posée, un clic à main nue rend ses 64 câbles"),
                lignes(ex, BobineItem.pile(Atelier.BOBINE_GRANDE_OBJET.get(), Bois.SPRUCE, BobineBlock.Contenu.CUIVRE)));
        ItemStack perceuse = new ItemStack(Atelier.PERCEUSE.get());
        Composants.set(perceuse, Atelier.ATTACHE.get(), new BlockPos(1, 2, 3));
        assertEquals("Branchée au compresseur en 1 2 3", lignes(ex, perceuse).get(1));
        ItemStack marteau = new ItemStack(Atelier.MARTEAU.get());
        Composants.set(marteau, Atelier.COUPS.get(), 3);
        assertEquals("Coup 3 sur 5", lignes(ex, marteau).get(2));
        assertEquals("Courant sans fin", lignes(ex, new ItemStack(Atelier.BATTERIE_CREATIVE_OBJET.get())).get(1));
        assertEquals("Lancée, elle appelle l'orage", lignes(ex, new ItemStack(Foudre.FUSEE.get())).get(1));

        ItemStack bouteille = new ItemStack(Bouteilles.BOUTEILLE_OBJET.get());
        assertEquals(List.of("Bouteille de gaz vide", "0 / 16000 mB"), lignes(ex, bouteille));
        // Filling the bottle's tank through its handler renames the bottle and updates the amount
        // line.
        Bouteilles.reservoir(bouteille).fill(new FluidStack(ModGases.METHANE_PUR.fluide().get(), 4000), IFluidHandler.FluidAction.EXECUTE);
        assertEquals(List.of("Bouteille de gaz (Méthane pur)", "4000 / 16000 mB"), lignes(ex, bouteille));
        assertEquals("Catalyseur d'oligomérisation (16 charges)", lignes(ex, OligomerizationCatalysts.makeCatalyst()).get(0));
    }

    private static List<String> lignes(Exemple ex, ItemStack pile) {
        // The tooltip is built for the client player, so tooltip events see the same context as in
        // play.
        return pile.m_41651_(ex.joueurClient(), TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    @DisplayName("85 — le livre utilisé en main ouvre son écran côté client ; la flèche tourne la double page")
    void livre() {
        Exemple ex = Exemple.demarrer(true);
        ex.joueurClient().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Atelier.LIVRE.get()));
        // The item is used on the client, which opens the manual there.
        ex.joueurClient().m_21205_().m_41682_(ex.mondeClient(), ex.joueurClient(), InteractionHand.MAIN_HAND);
        LivreEcran livre = assertInstanceOf(LivreEcran.class, ex.jeu().f_91080_);
        // Widgets 0 and 1 are the previous and next arrows, and the previous arrow is hidden on
        // the first double page.
        AbstractWidget precedente = (AbstractWidget) livre.m_6702_().get(0), suivante = (AbstractWidget) livre.m_6702_().get(1);
        assertFalse(precedente.f_93624_);
        assertTrue(livre.m_6375_(suivante.m_252754_() + 1, suivante.m_252907_() + 1, 0));
        assertTrue(precedente.f_93624_);
        // Draws the turned page once; the test fails if drawing throws.
        livre.m_88315_(new GuiGraphics(ex.jeu(), ex.jeu().m_91269_().m_110104_()), 0, 0, 0f);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Atelier.LIVRE.get()));
        // Using the manual on the server side must leave the client screen as it is, the same
        // instance.
        ex.joueur().m_21205_().m_41682_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND);
        assertSame(livre, ex.jeu().f_91080_);
    }

    @Test
    @DisplayName("64 — le broyeur en marche fait tourner sa boucle sonore et ses particules chez le client ; arrêté, la boucle se tait")
    void ambiance() {
        Exemple ex = Exemple.demarrer(true);
        BlockPos ou = poser(ex, Gaz.BIOMASS_SHREDDER_ITEM.get(), 0, 0);
        courant(ex, ou, 40 * 20);
        verser(ex, ou, Direction.UP, 0, new ItemStack(Items.f_42583_, 8));
        ex.tick(5);
        ResourceLocation boucle = Gaz.BIOMASS_SHREDDER_LOOP.get().m_11660_();
        // Exactly one instance of the loop may be playing, so a loop started twice would fail.
        assertEquals(1, ex.jeu().m_91106_().playing().stream().filter(son -> son.m_7904_().equals(boucle)).count());
        assertTrue(ex.mondeClient().particlesAdded(ParticleTypes.f_123752_) > 0);
        ex.tick(20);
        assertTrue(ex.jeu().m_91106_().playing().stream().noneMatch(son -> son.m_7904_().equals(boucle)));
    }

    @Test
    @DisplayName("13, 16 — le cuivre nu mouillé arrive au client par le paquet liens : étincelles, et le rendu du monde tire câbles et tuyau d'air ; sec, plus d'étincelles")
    void cablesChezLeClient() {
        Exemple ex = Exemple.demarrer(true);
        BlockPos source = poser(ex, Atelier.BATTERIE_CREATIVE_OBJET.get(), 0, 0), compresseur = poser(ex, Atelier.COMPRESSEUR_OBJET.get(), 4, 0);
        // With two copper cables, clicking the source and then the compressor lays one link; the
        // stack left in hand is kept as the pending end.
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Atelier.CABLE_CUIVRE.get(), 2));
        cliquer(ex, source);
        cliquer(ex, compresseur);
        ItemStack bout = ex.joueur().m_21205_();
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Atelier.PERCEUSE.get()));
        cliquer(ex, compresseur);
        // Rain on the server makes the bare copper link wet, and 20 ticks carry the links packet
        // to the client.
        ex.monde().m_8606_(0, 6000, true, false);
        ex.tick(20);
        assertEquals(1, LiensClient.mouilles().size());
        int avant = ex.mondeClient().particlesAdded(ParticleTypes.f_175830_);
        // une chance sur quatre par tick : 100 ticks sans étincelle, c'est (3/4)^100, 3e-13
        ex.tick(100);
        assertTrue(ex.mondeClient().particlesAdded(ParticleTypes.f_175830_) > avant);

        // ce que le client tient après les gestes du serveur : la perceuse raccordée, le bout de câble en attente
        ex.joueurClient().m_21008_(InteractionHand.MAIN_HAND, ex.joueur().m_21205_().m_41777_());
        ex.joueurClient().m_21008_(InteractionHand.OFF_HAND, bout.m_41777_());
        assertNotNull(Composants.get(ex.joueurClient().m_21205_(), Atelier.ATTACHE.get()));
        assertNotNull(Composants.get(ex.joueurClient().m_21206_(), Atelier.BOUT_DE_CABLE.get()));
        // Posting this stage runs the mod's world renderers; it passes if nothing throws.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), 0.5f, new Camera()));

        // Clearing the weather dries the link; once the update arrives, 20 more ticks add no
        // spark.
        ex.monde().m_8606_(6000, 0, false, false);
        ex.tick(20);
        assertTrue(LiensClient.mouilles().isEmpty());
        avant = ex.mondeClient().particlesAdded(ParticleTypes.f_175830_);
        ex.tick(20);
        assertEquals(avant, ex.mondeClient().particlesAdded(ParticleTypes.f_175830_));
    }

    @Test
    @DisplayName("54 — la fusée d'orage lancée, le client reçoit le paquet orage : pluie et son autour du joueur tant que dure l'orage")
    void pluie() {
        Exemple ex = Exemple.demarrer(true);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Foudre.FUSEE.get()));
        // Using the rocket on a block launches it; after 45 ticks the storm packet has produced
        // rain particles.
        cliquer(ex, new BlockPos(2, 0, 2));
        ex.tick(45);
        assertTrue(ex.mondeClient().particlesAdded(ParticleTypes.f_123804_) > 0);
        // The rain sound is awaited for at most 12 ticks, one tick at a time, since its start tick
        // is not fixed.
        assertTrue(sonAuTick(ex, SoundEvents.f_12541_.m_11660_(), 12));
        // After 600 more ticks the storm is over, so one further tick adds no rain particle.
        ex.tick(600);
        int avant = ex.mondeClient().particlesAdded(ParticleTypes.f_123804_);
        ex.tick(1);
        assertEquals(avant, ex.mondeClient().particlesAdded(ParticleTypes.f_123804_));
    }

    /** Un tick après l'autre, jusqu'à ce que le client joue ce son. */
    private static boolean sonAuTick(Exemple ex, ResourceLocation son, int ticks) {
        for (int i = 0; i < ticks; i++) {
            ex.tick(1);
            if (ex.jeu().m_91106_().playing().stream().anyMatch(s -> s.m_7904_().equals(son))) return true;
        }
        return false;
    }

    @Test
    @DisplayName("78 — le verre se vide aussi chez le client quand rien n'y coule plus")
    void verreChezLeClient() {
        Exemple ex = Exemple.demarrer(true);
        List<ItemLike> rang = List.of(Atelier.CUVE_OBJET.get(), Plomberie.TUYAU_OBJET.get(), Plomberie.TUYAU_VITRE_OBJET.get(), Plomberie.TUYAU_OBJET.get(), Atelier.CUVE_OBJET.get());
        // Tank, pipe, glass pipe, pipe and tank are placed in a row along x at the same z offset,
        // with the glass pipe at x = 2 in the middle.
        for (int x = 0; x < rang.size(); x++) poser(ex, rang.get(x), x, 6);
        // 1000 mB is poured from above into the first tank at (0, 1, 8), and 30 ticks let it reach
        // the glass pipe's client copy.
        Caps.get(ex.monde(), Capabilities.FluidHandler.BLOCK, new BlockPos(0, 1, 8), Direction.UP).fill(new FluidStack(Fluids.f_76195_, 1000), IFluidHandler.FluidAction.EXECUTE);
        ex.tick(30);
        TuyauBlockEntity verre = (TuyauBlockEntity) ex.mondeClient().m_7702_(new BlockPos(2, 1, 8));
        assertSame(Fluids.f_76195_, verre.contenu().getFluid());
        // Once nothing flows, the client copy of the glass pipe must be empty after PERSISTANCE +
        // 5 ticks.
        ex.tick(TuyauBlockEntity.PERSISTANCE + 5);
        assertTrue(verre.contenu().isEmpty());
    }

    @Test
    @DisplayName("16 — le tuyau d'air qui pend droit de la perceuse au compresseur se dessine sans sommet perdu")
    void tuyauDAirAPlomb() {
        Exemple ex = Exemple.demarrer(true);
        BlockPos ou = poser(ex, Atelier.COMPRESSEUR_OBJET.get(), 10, 10);
        Vec3 raccord = CompresseurBlock.raccord(ou, ex.mondeClient().m_8055_(ou));
        ItemStack perceuse = new ItemStack(Atelier.PERCEUSE.get());
        Composants.set(perceuse, Atelier.ATTACHE.get(), ou);
        ex.joueurClient().m_21008_(InteractionHand.MAIN_HAND, perceuse);
        // The client player stands one block straight above the hose connection, so the hose hangs
        // vertically to it.
        ex.joueurClient().m_7678_(raccord.f_82479_, raccord.f_82480_ + 1, raccord.f_82481_, 0, 0);
        List<Vector3f> sommets = new ArrayList<>();
        // The buffer records each position passed to this method, transformed by the pose matrix.
        VertexConsumer tampon = new VertexConsumer() {
            @Override
            public VertexConsumer m_252986_(Matrix4f matrice, float x, float y, float z) {
                sommets.add(matrice.transformPosition(x, y, z, new Vector3f()));
                return this;
            }
        };
        // Every render type gets the same recording buffer, with the camera at the origin and a
        // partial tick of 1.
        TuyauAirRenderer.dessinerLesTuyaux(new PoseStack(), type -> tampon, Vec3.f_82478_, List.of(ex.joueurClient()), 1f);
        assertFalse(sommets.isEmpty());
        // Every recorded vertex must be finite; a vertical hose may yield no NaN or infinite
        // position.
        assertTrue(sommets.stream().allMatch(Vector3f::isFinite), sommets.toString());
    }

    @Test
    @DisplayName("90 — JEI : sept catégories listent les recettes de leur genre livrées par les données, chacune sous sa machine ; l'établi sert aussi l'artisanat")
    @SuppressWarnings({ "unchecked", "rawtypes" })
    void jei() {
        Exemple ex = Exemple.demarrer(true);
        JeiAtelier plugin = new JeiAtelier();
        JeiHelpers aides = new JeiHelpers(new GuiHelper());
        RecipeCategoryRegistration categories = new RecipeCategoryRegistration(aides);
        plugin.registerCategories(categories);
        RecipeRegistration recettes = new RecipeRegistration(aides);
        plugin.registerRecipes(recettes);
        RecipeCatalystRegistration catalyseurs = new RecipeCatalystRegistration();
        plugin.registerRecipeCatalysts(catalyseurs);

        Map<String, ItemLike> machines = Map.of("assemblage", Atelier.ETABLI_OBJET.get(), "laminage", Atelier.LAMINOIR_OBJET.get(),
                "fraisage", Atelier.FRAISEUSE_OBJET.get(), "poncage", Atelier.PONCEUSE_OBJET.get(), "moulage", Atelier.PRESSE_A_MOULES_OBJET.get(),
                "montage_pneu", Atelier.MONTE_PNEU_OBJET.get(), "usinage", Atelier.FRAISEUSE5_OBJET.get());
        // The set of category paths must equal the seven machine keys exactly.
        assertEquals(machines.keySet(), categories.getRecipeCategories().stream().map(c -> c.getRecipeType().getUid().m_135815_()).collect(Collectors.toSet()));
        for (IRecipeCategory categorie : categories.getRecipeCategories()) {
            ResourceLocation uid = categorie.getRecipeType().getUid();
            List<RecipeHolder<?>> liste = recettes.getRecipes(categorie.getRecipeType());
            // These are the recipes of the matching registered type that the server loaded from
            // data; the category must list exactly these ids.
            List<ResourceLocation> livrees = ex.serveur().m_129894_().m_44013_((net.minecraft.world.item.crafting.RecipeType) BuiltInRegistries.f_256990_.m_7745_(uid))
                    .stream().map(r -> ((Recipe<?>) r).m_6423_()).toList();
            assertFalse(livrees.isEmpty(), uid.toString());
            assertEquals(Set.copyOf(livrees), liste.stream().map(RecipeHolder::id).collect(Collectors.toSet()), uid.toString());
            // Each category has one catalyst, its own machine.
            assertEquals(List.of(machines.get(uid.m_135815_()).m_5456_()), catalyseurs.getRecipeCatalysts(categorie.getRecipeType()).stream().map(ItemStack::m_41720_).toList());
            for (RecipeHolder<?> recette : liste) {
                RecipeLayoutBuilder mise = new RecipeLayoutBuilder();
                // Laying out each recipe must put its result item in some output slot.
                categorie.setRecipe(mise, recette, FocusGroup.EMPTY);
                Item resultat = recette.value().m_8043_(ex.mondeClient().m_9598_()).m_41720_();
                assertTrue(mise.getSlots().stream().anyMatch(c -> c.getRole() == RecipeIngredientRole.OUTPUT && c.getItemStacks().stream().anyMatch(p -> p.m_41720_() == resultat)), recette.id().toString());
            }
        }
        // The workbench is also the only catalyst this plugin registers for JEI's crafting type.
        assertEquals(List.of(Atelier.ETABLI_OBJET.get()), catalyseurs.getRecipeCatalysts(RecipeTypes.CRAFTING).stream().map(ItemStack::m_41720_).toList());
    }
}






