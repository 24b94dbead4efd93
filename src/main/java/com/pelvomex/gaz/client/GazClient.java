/*
 * Registers the client-side pieces of the gas machines on Forge events. It binds five machine
 * menus to their screens and six block entity types to their renderers. It also asks the model
 * loader to bake extra block models: the six ids declared here plus every entry in the renderer
 * piece lists. Finally it gives each gas fluid the water textures, tinted with that gas's colour.
 * Each handler stands alone and shares only the constant model ids.
 */
package com.pelvomex.gaz.client;

import com.morecubic.port1201.RegisterClientExtensionsEvent;
import com.morecubic.port1201.RegisterMenuScreensEvent;
import com.pelvomex.client.renderer.GroupeRenderer;
import com.pelvomex.client.renderer.RemplisseuseRenderer;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.gaz.ModGases;
import com.pelvomex.gaz.bouteille.Bouteilles;
import com.pelvomex.gaz.groupe.Groupe;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Events client des machines gaz : écrans, renderers de BlockEntity, modèles additionnels et
 * extensions client des fluides.
 */
public final class GazClient {

    private GazClient() {}

    // --- Modèles additionnels ---
    private static ResourceLocation piece(String nom) {
        // Every extra model lives in the workshop namespace under "block/"; for example
        // piece("oligomerization_unit") gives moreindustry_workshop:block/oligomerization_unit.
        return new ResourceLocation("moreindustry_workshop", "block/" + nom);
    }
    /**
     * These public ids are also the exact ids passed to register in pieces, so any code that looks
     * up a baked model by one of them gets the model registered here.
     */
    public static final ResourceLocation ANAEROBIC_DIGESTER_DOOR_MODEL = piece("anaerobic_digester_door");
    public static final ResourceLocation OLIGOMERIZATION_UNIT_MODEL = piece("oligomerization_unit");
    public static final ResourceLocation OLIGOMERIZATION_UNIT_BLADE_MODEL = piece("oligomerization_unit_blade");
    public static final ResourceLocation DISTILLATION_COLUMN_CANISTER_MODEL = piece("distillation_column_canister");
    public static final ResourceLocation BIOMASS_SHREDDER_BLADE1_MODEL = piece("biomass_shredder_blade1");
    public static final ResourceLocation BIOMASS_SHREDDER_BLADE2_MODEL = piece("biomass_shredder_blade2");

    @SubscribeEvent
    static void panneaux(RegisterMenuScreensEvent evenement) {
        // Each entry maps a menu type to a factory; the lambda builds a new screen every time a
        // menu of that type opens on the client.
        evenement.register(Gaz.BIOMASS_SHREDDER_MENU.get(),
                (menu, inventory, title) -> new BiomassShredderScreen(menu, inventory, title));
        evenement.register(Gaz.ANAEROBIC_DIGESTER_MENU.get(),
                (menu, inventory, title) -> new AnaerobicDigesterScreen(menu, inventory, title));
        evenement.register(Gaz.BIOGAS_SCRUBBER_MENU.get(),
                (menu, inventory, title) -> new BiogasScrubberScreen(menu, inventory, title));
        evenement.register(Gaz.OLIGOMERIZATION_UNIT_MENU.get(),
                (menu, inventory, title) -> new OligomerizationUnitScreen(menu, inventory, title));
        evenement.register(Gaz.DISTILLATION_COLUMN_MENU.get(),
                (menu, inventory, title) -> new DistillationColumnScreen(menu, inventory, title));
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        // The constructor reference serves as the renderer provider, so the event creates a
        // renderer from its context rather than this class holding an instance.
        evenement.registerBlockEntityRenderer(Gaz.ANAEROBIC_DIGESTER_BE.get(),
                AnaerobicDigesterRenderer::new);
        evenement.registerBlockEntityRenderer(Gaz.OLIGOMERIZATION_UNIT_BE.get(),
                OligomerizationUnitRenderer::new);
        evenement.registerBlockEntityRenderer(Gaz.DISTILLATION_COLUMN_BE.get(),
                DistillationColumnRenderer::new);
        evenement.registerBlockEntityRenderer(Gaz.BIOMASS_SHREDDER_BE.get(),
                BiomassShredderRenderer::new);
        evenement.registerBlockEntityRenderer(Bouteilles.REMPLISSEUSE_BE.get(),
                RemplisseuseRenderer::new);
        evenement.registerBlockEntityRenderer(Groupe.GROUPE_BE.get(),
                GroupeRenderer::new);
    }

    @SubscribeEvent
    static void pieces(ModelEvent.RegisterAdditional evenement) {
        // Modèles statiques des machines gaz.
        evenement.register(ANAEROBIC_DIGESTER_DOOR_MODEL);
        evenement.register(OLIGOMERIZATION_UNIT_MODEL);
        evenement.register(OLIGOMERIZATION_UNIT_BLADE_MODEL);
        evenement.register(DISTILLATION_COLUMN_CANISTER_MODEL);
        evenement.register(BIOMASS_SHREDDER_BLADE1_MODEL);
        evenement.register(BIOMASS_SHREDDER_BLADE2_MODEL);

        // Pièces des renderers de la remplisseuse et du groupe.
        for (var piece : RemplisseuseRenderer.PIECES) {
            evenement.register(piece);
        }
        for (var piece : GroupeRenderer.PIECES) {
            evenement.register(piece);
        }
    }

    @SubscribeEvent
    static void teintes(RegisterClientExtensionsEvent evenement) {
        // Chaque gaz reprend les textures de l'eau, teintées de sa propre couleur.
        for (ModGases.Sorte gaz : ModGases.TOUS) {
            // One anonymous extension is built per gas; it captures that iteration's gaz, so each
            // fluid type gets its own tint.
            evenement.registerFluidType(new IClientFluidTypeExtensions() {
                public ResourceLocation getStillTexture() {
                    // A ResourceLocation with no namespace falls back to "minecraft", so these
                    // point at the vanilla water textures.
                    return new ResourceLocation("block/water_still");
                }

                public ResourceLocation getFlowingTexture() {
                    return new ResourceLocation("block/water_flow");
                }

                public int getTintColor() {
                    // The OR forces the top byte to FF, making the tint fully opaque; a teinte of
                    // 0x4A90D9 becomes 0xFF4A90D9.
                    return 0xFF000000 | gaz.teinte();
                }
            }, gaz.type().get());
        }
    }
}
