/*
 * Renders the tank's fluid as an open box: a top face at the fill height and four side faces from
 * the floor up to it, all inset by the wall margin. The fluid's still sprite and tint come from
 * Forge's client fluid extensions, and the render method computes colour and UV bounds once. It
 * then calls cote once per side, which builds that side's quad. quad emits four vertices, and
 * sommet writes each one with every attribute it needs.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pelvomex.block.entity.CuveBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;

import org.joml.Matrix4f;

public class CuveRenderer implements BlockEntityRenderer<CuveBlockEntity> {

	// Les marges du liquide : un pixel et demi de paroi.
	private static final float BORD = 1.5F / 16.0F;
	/**
	 * The floor and ceiling reuse the side margin, so the liquid box spans 1.5/16 to 14.5/16 on
	 * every axis.
	 */
	private static final float FOND = BORD;
	private static final float PLAFOND = 1.0F - BORD;

	public CuveRenderer(BlockEntityRendererProvider.Context contexte) {
	}

	@Override
	public void m_6922_(CuveBlockEntity cuve, float partiel, PoseStack pose, MultiBufferSource tampon,
			int lumiere, int recouvrement) {
		FluidStack contenu = cuve.contenu();
		if (contenu.isEmpty()) {
			return;
		}

		// Texture et teinte du fluide, données par Forge.
		IClientFluidTypeExtensions gabarit = IClientFluidTypeExtensions.of(contenu.getFluid());

		TextureAtlasSprite texture = Minecraft.m_91087_().m_91304_()
				.m_119428_(InventoryMenu.f_39692_)
				.m_118316_(gabarit.getStillTexture(contenu));

		int teinte = gabarit.getTintColor(contenu);
		// Alpha is raised to at least 0xE6: a tint with alpha 0x40 still draws at 0xE6, while an
		// opaque 0xFF stays as it is.
		int alpha = Math.max((teinte >> 24) & 0xFF, 0xE6);
		int r = (teinte >> 16) & 0xFF;
		int v = (teinte >> 8) & 0xFF;
		int b = teinte & 0xFF;

		// La surface monte avec le remplissage, entre fond et plafond.
		float haut = FOND + (PLAFOND - FOND) * Math.min(1.0F, cuve.remplissage());

		VertexConsumer sommets = tampon.m_6299_(Sheets.m_110792_());
		Matrix4f transformation = pose.m_85850_().m_252922_();

		float u0 = texture.m_118367_(0.0D);
		float u1 = texture.m_118367_(16.0D);
		float v0 = texture.m_118393_(0.0D);
		float v1 = texture.m_118393_(16.0D);

		quad(sommets, transformation, lumiere, r, v, b, alpha,
				BORD, haut, BORD, PLAFOND, haut, BORD, PLAFOND, haut, PLAFOND, BORD, haut, PLAFOND,
				u0, v0, u1, v1, Direction.UP);

		// Le flanc ne montre que la tranche du sprite, pas son image entière.
		float vBas = texture.m_118393_(16.0F * (1.0F - (haut - FOND) / (PLAFOND - FOND)));

		// Each call passes the two bottom corners of one side, the shared surface height and the
		// sliced V range. With the tank half full, vBas is read at sprite pixel 8, so the sides
		// show the lower half of the sprite. The Direction only supplies the normal written on
		// each vertex.
		cote(sommets, transformation, lumiere, r, v, b, alpha, BORD, PLAFOND, BORD, BORD, haut, u0, u1, vBas, v1, Direction.NORTH);
		cote(sommets, transformation, lumiere, r, v, b, alpha, PLAFOND, BORD, PLAFOND, PLAFOND, haut, u0, u1, vBas, v1, Direction.SOUTH);
		cote(sommets, transformation, lumiere, r, v, b, alpha, BORD, BORD, PLAFOND, BORD, haut, u0, u1, vBas, v1, Direction.WEST);
		cote(sommets, transformation, lumiere, r, v, b, alpha, PLAFOND, PLAFOND, BORD, PLAFOND, haut, u0, u1, vBas, v1, Direction.EAST);
	}

	// Un flanc, du fond jusqu'à la surface.
	private static void cote(VertexConsumer s, Matrix4f m, int lumiere,
			int r, int v, int b, int a,
			float x1, float z1, float x2, float z2, float haut,
			float u0, float u1, float vBas, float vHaut, Direction normale) {
		// The floor edge takes the sprite's bottom V and the surface edge takes vBas, so the
		// visible slice stays anchored at the sprite's bottom as the level changes.
		quad(s, m, lumiere, r, v, b, a,
				x1, FOND, z1, x2, FOND, z2, x2, haut, z2, x1, haut, z1,
				u0, vHaut, u1, vBas, normale);
	}

	private static void quad(VertexConsumer s, Matrix4f m, int lumiere,
			int r, int v, int b, int a,
			float x1, float y1, float z1, float x2, float y2, float z2,
			float x3, float y3, float z3, float x4, float y4, float z4,
			float u0, float v0, float u1, float v1, Direction normale) {
		// Corners are emitted in the order given, and the UV corners follow the same order:
		// (u0,v0), (u1,v0), (u1,v1), (u0,v1).
		sommet(s, m, lumiere, r, v, b, a, x1, y1, z1, u0, v0, normale);
		sommet(s, m, lumiere, r, v, b, a, x2, y2, z2, u1, v0, normale);
		sommet(s, m, lumiere, r, v, b, a, x3, y3, z3, u1, v1, normale);
		sommet(s, m, lumiere, r, v, b, a, x4, y4, z4, u0, v1, normale);
	}

	private static void sommet(VertexConsumer s, Matrix4f m, int lumiere,
			int r, int v, int b, int a,
			float x, float y, float z, float u, float vv, Direction normale) {
		// Attributes are written as position, colour, UV, overlay, light and normal before the
		// vertex is ended. The overlay is the no-overlay value, and light is passed through
		// unchanged.
		s.m_252986_(m, x, y, z)
				.m_6122_(r, v, b, a)
				.m_7421_(u, vv)
				.m_86008_(OverlayTexture.f_118083_)
				.m_85969_(lumiere)
				.m_5601_(normale.m_122429_(), normale.m_122430_(), normale.m_122431_())
				.m_5752_();
	}

	/**
	 * La couche de rendu de la cuve.
	 */
	public static RenderType couche() {
		return RenderType.m_110466_();
	}
}
