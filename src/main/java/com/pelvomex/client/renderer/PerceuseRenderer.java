/*
 * Draws the screwdriver item from one standalone baked model, pushing each of its quads, unculled
 * and untinted, into the item buffer. The item-render entry point resolves the model and buffer
 * and hands both to the static quad loop; nothing is kept between calls.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.model.data.ModelData;

/** Rendu de la visseuse électrique (item main). */
public class PerceuseRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Must be loaded as a standalone model; otherwise the lookup yields the missing model and the
     * item is not drawn.
     */
    public static final ResourceLocation MODELE =
        new ResourceLocation("moreindustry_workshop", "item/visseuse");

    public PerceuseRenderer(BlockEntityRenderDispatcher blocs, EntityModelSet modeles) {
        super(blocs, modeles);
    }

    @Override
    public void m_108829_(ItemStack perceuse, ItemDisplayContext contexte, PoseStack pose,
                          MultiBufferSource tampons, int lumiere, int recouvrement) {
        Minecraft jeu = Minecraft.m_91087_();
        BakedModel modele = jeu.m_91304_().getModel(MODELE);
        // An identity comparison with the model manager's missing-model placeholder is how an
        // unloaded location is detected; going on would draw the placeholder.
        if (modele == jeu.m_91304_().m_119409_()) {
            return;
        }
        // The stack's foil flag lets the returned buffer add the glint layer on top of the sheet
        // render type.
        VertexConsumer sommets = ItemRenderer.m_115211_(tampons, Sheets.m_110790_(), true, perceuse.m_41790_());
        dessiner(modele, pose, sommets, lumiere, recouvrement);
    }

    private static void dessiner(BakedModel modele, PoseStack pose, VertexConsumer sommets,
                                 int lumiere, int recouvrement) {
        // A fixed seed keeps any random quad choice identical from frame to frame.
        RandomSource tirage = RandomSource.m_216335_(42L);
        List<BakedQuad> morceaux = new ArrayList<>(
            modele.getQuads(null, null, tirage, ModelData.EMPTY, RenderType.m_110463_()));
        // Null-face quads come first, then the quads tied to each of the six faces; an item has no
        // neighbours to cull against, so all of them are drawn.
        for (Direction face : Direction.values()) {
            morceaux.addAll(modele.getQuads(null, face, tirage, ModelData.EMPTY, RenderType.m_110463_()));
        }
        for (BakedQuad morceau : morceaux) {
            // White colour with false for reading existing colour draws each quad with its texture
            // colours only, under the given light and overlay.
            sommets.putBulkData(pose.m_85850_(), morceau, 1f, 1f, 1f, 1f, lumiere, recouvrement, false);
        }
    }
}
