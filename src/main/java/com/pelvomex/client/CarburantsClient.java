/*
 * Registers the fuel generator block entity's renderer, and the extra models that renderer uses.
 * Those models are listed in GroupeCarburantRenderer.PIECES so that they are baked and can be
 * fetched by location.
 */
package com.pelvomex.client;

import com.pelvomex.carburant.Carburants;
import com.pelvomex.client.renderer.GroupeCarburantRenderer;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Les ornements du groupe à carburant, côté écran. */
public final class CarburantsClient {
    private CarburantsClient() {}

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        evenement.registerBlockEntityRenderer(Carburants.GROUPE_BE.get(), GroupeCarburantRenderer::new);
    }

    /**
     * Any piece missing from PIECES is not baked, and its renderer would get the missing model.
     */
    @SubscribeEvent
    static void pieces(ModelEvent.RegisterAdditional evenement) {
        for (ResourceLocation piece : GroupeCarburantRenderer.PIECES) {
            evenement.register(piece);
        }
    }
}
