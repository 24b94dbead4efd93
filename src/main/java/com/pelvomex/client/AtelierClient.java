/*
 * Registers the workshop's client-side pieces through static event handlers: extra models baked
 * for the renderers, a property on the two coil items, block-entity and entity renderers, a saddle
 * layer, a custom drill item renderer, and a screen for each machine menu. Most handlers run once
 * and only register things. The only state kept is the drill renderer cached inside the item
 * extension. auRendu is the one handler called every frame, and it draws air pipes and cables once
 * entities have been rendered.
 */
package com.pelvomex.client;

import com.morecubic.port1201.RegisterClientExtensionsEvent;
import com.morecubic.port1201.RegisterMenuScreensEvent;
import com.pelvomex.Atelier;
import com.pelvomex.barrage.Barrage;
import com.pelvomex.client.renderer.BarrageRenderer;
import com.pelvomex.client.renderer.CableRenderer;
import com.pelvomex.client.renderer.CompresseurRenderer;
import com.pelvomex.client.renderer.CondensateurRenderer;
import com.pelvomex.client.renderer.CuveRenderer;
import com.pelvomex.client.renderer.DeversoirRenderer;
import com.pelvomex.client.renderer.EquilibreuseRenderer;
import com.pelvomex.client.renderer.EtabliRenderer;
import com.pelvomex.client.renderer.ForgeRenderer;
import com.pelvomex.client.renderer.Fraiseuse5AxesRenderer;
import com.pelvomex.client.renderer.FraiseuseRenderer;
import com.pelvomex.client.renderer.GenerateurRenderer;
import com.pelvomex.client.renderer.LaminoirRenderer;
import com.pelvomex.client.renderer.ManegeRenderer;
import com.pelvomex.client.renderer.MontePneuRenderer;
import com.pelvomex.client.renderer.PerceuseRenderer;
import com.pelvomex.client.renderer.PonceuseRenderer;
import com.pelvomex.client.renderer.PresseAMoulesRenderer;
import com.pelvomex.client.renderer.SelleDeVacheModele;
import com.pelvomex.client.renderer.TapisAMonstreRenderer;
import com.pelvomex.client.renderer.TapisRenderer;
import com.pelvomex.client.renderer.TransformateurDeGaineRenderer;
import com.pelvomex.client.renderer.TuyauAirRenderer;
import com.pelvomex.client.renderer.TuyauRenderer;
import com.pelvomex.client.renderer.VacheSelleeRenderer;
import com.pelvomex.client.renderer.VapeurRenderers;
import com.pelvomex.foudre.Foudre;
import com.pelvomex.gaine.Gaines;
import com.pelvomex.item.BobineItem;
import com.pelvomex.manege.Manege;
import com.pelvomex.plomberie.Plomberie;
import com.pelvomex.tapis.Tapis;
import com.pelvomex.vapeur.Vapeur;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.FireworkEntityRenderer;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class AtelierClient {
    /**
     * Holds only static handlers, so no instance is ever created.
     */
    private AtelierClient() {}

    /**
     * Lists each model location that a renderer fetches directly rather than through a block
     * state. A location missing here is not baked, so its renderer would get the missing model.
     * Each renderer exposes its locations as single constants or as PIECES, BLOCS, BARRES, MOULES
     * or TOLES arrays, and every one of them must be listed here, including any added later.
     */
    @SubscribeEvent
    static void modelesEnPlus(ModelEvent.RegisterAdditional event) {
        for (ResourceLocation piece : VapeurRenderers.PIECES) event.register(piece);
        for (ResourceLocation piece : TapisRenderer.PIECES) event.register(piece);
        for (ResourceLocation piece : TapisAMonstreRenderer.PIECES) event.register(piece);
        for (ResourceLocation piece : CondensateurRenderer.PIECES) event.register(piece);
        for (ResourceLocation piece : TransformateurDeGaineRenderer.PIECES) event.register(piece);
        event.register(LaminoirRenderer.ROULEAU_HAUT);
        event.register(LaminoirRenderer.ROULEAU_BAS);
        event.register(LaminoirRenderer.TOLE);
        for (ResourceLocation barre : LaminoirRenderer.BARRES) event.register(barre);
        event.register(LaminoirRenderer.ROULEAU_FIL_HAUT);
        event.register(LaminoirRenderer.ROULEAU_FIL_BAS);
        event.register(FraiseuseRenderer.PONT);
        event.register(ForgeRenderer.TRAPPE);
        event.register(ForgeRenderer.MOULE);
        for (ResourceLocation moule : ForgeRenderer.MOULES) event.register(moule);
        for (ResourceLocation bloc : ForgeRenderer.BLOCS) event.register(bloc);
        event.register(ForgeRenderer.VITRES);
        event.register(ForgeRenderer.RADIATION);
        event.register(Fraiseuse5AxesRenderer.BRAS_BASE);
        event.register(Fraiseuse5AxesRenderer.BRAS_MILIEU);
        event.register(Fraiseuse5AxesRenderer.BRAS_OUTIL);
        event.register(Fraiseuse5AxesRenderer.PLATEAU);
        // One model per machined part name: piece() builds a location from each entry of
        // Atelier.PIECES_USINEES, so each name there needs a matching model.
        for (String nom : Atelier.PIECES_USINEES) {
            event.register(Fraiseuse5AxesRenderer.piece(nom));
        }
        for (ResourceLocation bloc : Fraiseuse5AxesRenderer.BLOCS) event.register(bloc);
        event.register(FraiseuseRenderer.CHARIOT);
        event.register(FraiseuseRenderer.TETE);
        event.register(FraiseuseRenderer.ECRAN);
        for (ResourceLocation tole : FraiseuseRenderer.TOLES) event.register(tole);
        event.register(Fraiseuse5AxesRenderer.PORTE);
        event.register(Fraiseuse5AxesRenderer.ECRAN);
        event.register(Fraiseuse5AxesRenderer.CADRE);
        event.register(Fraiseuse5AxesRenderer.BARRE_X);
        event.register(Fraiseuse5AxesRenderer.BARRE_Z);
        event.register(EtabliRenderer.ECRAN);
        event.register(PerceuseRenderer.MODELE);
        event.register(GenerateurRenderer.GRILLE);
        event.register(GenerateurRenderer.VILEBREQUIN);
        event.register(GenerateurRenderer.CHARBON);
        event.register(LaminoirRenderer.MANIVELLE);
        event.register(PresseAMoulesRenderer.COUVERCLE);
        event.register(PresseAMoulesRenderer.ECRAN);
        event.register(PresseAMoulesRenderer.SERRAGE);
        event.register(PresseAMoulesRenderer.CHAUFFE);
        event.register(PresseAMoulesRenderer.DEMOULAGE);
        event.register(EquilibreuseRenderer.CAPOT);
        event.register(MontePneuRenderer.PLATEAU);
        event.register(MontePneuRenderer.COLONNE);
        event.register(MontePneuRenderer.BRAS);
        event.register(PonceuseRenderer.RUBAN);
        event.register(PonceuseRenderer.RUBAN_MARCHE);
        event.register(GenerateurRenderer.CENDRE);
        event.register(GenerateurRenderer.BRAISE);
        event.register(GenerateurRenderer.VITRE_EAU);
        event.register(BarrageRenderer.ROTOR);
        event.register(BarrageRenderer.VANNE);
        for (ResourceLocation piece : ManegeRenderer.PIECES) event.register(piece);
        for (ResourceLocation piece : TuyauRenderer.PIECES) event.register(piece);
    }

    /**
     * enqueueWork defers the property registration to the main thread, because this setup event is
     * dispatched in parallel and ItemProperties is not meant to be written concurrently.
     */
    @SubscribeEvent
    static void miseEnRoute(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Both coil items share this single key, so their model overrides test the same value.
            ResourceLocation cle = new ResourceLocation("moreindustry_workshop", "contenu");
            // Maps the coil content to the number that item model overrides compare against: empty
            // 0.0, copper 0.5, sheath 1.0. An override with threshold 0.5 therefore matches copper
            // and sheath, and one with threshold 1.0 matches sheath only. The switch has no
            // default, so a new content constant fails compilation until it is given a value here.
            ClampedItemPropertyFunction contenu = (pile, monde, porteur, graine) ->
                    switch (BobineItem.contenu(pile)) {
                        case VIDE -> 0.0F;
                        case CUIVRE -> 0.5F;
                        case GAINE -> 1.0F;
                    };
            ItemProperties.register(Atelier.BOBINE_GRANDE_OBJET.get(), cle, contenu);
            ItemProperties.register(Atelier.BOBINE_PETITE_OBJET.get(), cle, contenu);
        });
    }

    /**
     * Binds each block-entity type to a renderer constructor, and two entity types to entity
     * renderers. A block-entity type without a line here gets no renderer from this handler.
     */
    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Atelier.LAMINOIR_BE.get(), LaminoirRenderer::new);
        event.registerBlockEntityRenderer(Atelier.ETABLI_BE.get(), EtabliRenderer::new);
        event.registerBlockEntityRenderer(Atelier.GENERATEUR_BE.get(), GenerateurRenderer::new);
        event.registerBlockEntityRenderer(Atelier.COMPRESSEUR_BE.get(), CompresseurRenderer::new);
        event.registerBlockEntityRenderer(Tapis.TAPIS_BE.get(), TapisRenderer::new);
        event.registerBlockEntityRenderer(Vapeur.SEAU_SUR_FEU_BE.get(), VapeurRenderers.Seau::new);
        event.registerBlockEntityRenderer(Vapeur.HELICE_BE.get(), VapeurRenderers.Helice::new);
        event.registerBlockEntityRenderer(Vapeur.PETIT_GENERATEUR_BE.get(), VapeurRenderers.Generateur::new);
        event.registerBlockEntityRenderer(Tapis.MONSTRE_BE.get(), TapisAMonstreRenderer::new);
        event.registerBlockEntityRenderer(Foudre.CONDENSATEUR_BE.get(), CondensateurRenderer::new);
        // The rocket entity reuses the vanilla firework renderer rather than a renderer of its
        // own.
        event.registerEntityRenderer(Foudre.FUSEE_ENTITE.get(), FireworkEntityRenderer::new);
        event.registerBlockEntityRenderer(Atelier.FRAISEUSE_BE.get(), FraiseuseRenderer::new);
        event.registerBlockEntityRenderer(Atelier.FORGE_BE.get(), ForgeRenderer::new);
        event.registerBlockEntityRenderer(Atelier.FRAISEUSE5_BE.get(), Fraiseuse5AxesRenderer::new);
        event.registerBlockEntityRenderer(Atelier.PONCEUSE_BE.get(), PonceuseRenderer::new);
        event.registerBlockEntityRenderer(Atelier.MONTE_PNEU_BE.get(), MontePneuRenderer::new);
        event.registerBlockEntityRenderer(Atelier.EQUILIBREUSE_BE.get(), EquilibreuseRenderer::new);
        event.registerBlockEntityRenderer(Atelier.PRESSE_A_MOULES_BE.get(), PresseAMoulesRenderer::new);
        event.registerBlockEntityRenderer(Atelier.CUVE_BE.get(), CuveRenderer::new);
        event.registerBlockEntityRenderer(Barrage.MACHINE_BE.get(), BarrageRenderer::new);
        event.registerBlockEntityRenderer(Gaines.TRANSFORMATEUR_BE.get(), TransformateurDeGaineRenderer::new);
        event.registerBlockEntityRenderer(Plomberie.TUYAU_BE.get(), TuyauRenderer::new);
        event.registerBlockEntityRenderer(Barrage.DEVERSOIR_BE.get(), DeversoirRenderer::new);
        event.registerBlockEntityRenderer(Manege.MANEGE_BE.get(), ManegeRenderer::new);
        event.registerEntityRenderer(Manege.VACHE_SELLEE.get(), VacheSelleeRenderer::new);
    }

    /**
     * Supplies the saddle model's layer definition under SelleDeVacheModele.COUCHE. Baking that
     * layer needs this entry, otherwise the layer lookup fails.
     */
    @SubscribeEvent
    static void couches(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(SelleDeVacheModele.COUCHE, SelleDeVacheModele::couche);
    }

    /**
     * Gives the drill item a custom renderer, so its stacks are drawn by PerceuseRenderer.
     */
    @SubscribeEvent
    static void extensions(RegisterClientExtensionsEvent event) {
        IClientItemExtensions rendu = new IClientItemExtensions() {
            // Cached renderer shared by every drill stack drawn through this extension; it stays
            // null until first requested.
            private PerceuseRenderer perceuse;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first request rather than at registration time, from two objects
                // taken from the running client. Later calls return the same instance.
                if (perceuse == null) {
                    Minecraft jeu = Minecraft.m_91087_();
                    perceuse = new PerceuseRenderer(jeu.m_167982_(), jeu.m_167973_());
                }
                return perceuse;
            }
        };
        // Registered for the drill item only; other items keep their normal rendering.
        event.registerItem(rendu, Atelier.PERCEUSE.get());
    }

    /**
     * Called for every render stage of each frame. Drawing happens only at the after-entities
     * stage, so pipes and cables are drawn once per frame.
     */
    @SubscribeEvent
    static void auRendu(RenderLevelStageEvent événement) {
        if (événement.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft jeu = Minecraft.m_91087_();
        // Both values read below may be null, for example before a world is loaded; the frame is
        // then skipped instead of dereferencing them.
        if (jeu.f_91073_ == null || jeu.m_91269_() == null) return;
        // Each drawer receives the pose stack, the shared buffer source, the camera position used
        // to make world coordinates camera-relative, a value taken from the level, and the partial
        // tick used to interpolate between game ticks. Cables also receive the level itself.
        TuyauAirRenderer.dessinerLesTuyaux(événement.getPoseStack(),
                jeu.m_91269_().m_110104_(),
                événement.getCamera().m_90583_(), jeu.f_91073_.m_6907_(), événement.getPartialTick());
        CableRenderer.dessinerLesCables(événement.getPoseStack(),
                jeu.m_91269_().m_110104_(),
                événement.getCamera().m_90583_(), jeu.f_91073_, jeu.f_91073_.m_6907_(), événement.getPartialTick());
        // Ends the batch of one render type on the shared buffer source, so geometry queued by the
        // drawers is flushed during this stage.
        jeu.m_91269_().m_110104_().m_109912_(RenderType.m_110475_());
    }

    /**
     * Pairs each menu type with its screen constructor. When one of these menus opens, the client
     * builds the matching screen; a menu type absent here gets no screen.
     */
    @SubscribeEvent
    static void panneaux(RegisterMenuScreensEvent event) {
        event.register(Atelier.LAMINOIR_MENU.get(),
                (menu, inventaire, titre) -> new LaminoirScreen(menu, inventaire, titre));
        event.register(Atelier.ETABLI_MENU.get(),
                (menu, inventaire, titre) -> new EtabliScreen(menu, inventaire, titre));
        event.register(Atelier.GENERATEUR_MENU.get(),
                (menu, inventaire, titre) -> new GenerateurScreen(menu, inventaire, titre));
        event.register(Atelier.BATTERIE_MENU.get(),
                (menu, inventaire, titre) -> new BatterieScreen(menu, inventaire, titre));
        event.register(Atelier.PONCEUSE_MENU.get(),
                (menu, inventaire, titre) -> new PonceuseScreen(menu, inventaire, titre));
        event.register(Atelier.MONTE_PNEU_MENU.get(),
                (menu, inventaire, titre) -> new MontePneuScreen(menu, inventaire, titre));
        event.register(Atelier.EQUILIBREUSE_MENU.get(),
                (menu, inventaire, titre) -> new EquilibreuseScreen(menu, inventaire, titre));
        event.register(Atelier.PRESSE_A_MOULES_MENU.get(),
                (menu, inventaire, titre) -> new PresseAMoulesScreen(menu, inventaire, titre));
        event.register(Atelier.FRAISEUSE_MENU.get(),
                (menu, inventaire, titre) -> new FraiseuseScreen(menu, inventaire, titre));
        event.register(Atelier.FORGE_MENU.get(),
                (menu, inventaire, titre) -> new ForgeScreen(menu, inventaire, titre));
        event.register(Atelier.FRAISEUSE5_MENU.get(),
                (menu, inventaire, titre) -> new Fraiseuse5AxesScreen(menu, inventaire, titre));
    }
}
