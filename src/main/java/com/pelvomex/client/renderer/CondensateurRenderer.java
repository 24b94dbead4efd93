package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelvomex.foudre.CondensateurBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Dessine les aiguilles, la lueur et l'arc du condensateur.
 *
 * <p>L'arc électrique n'est pas toujours là : il éclate au hasard tant qu'il
 * reste de la charge, d'autant plus souvent que la charge est haute.
 */
public class CondensateurRenderer implements BlockEntityRenderer<CondensateurBlockEntity> {

	// Toutes les pièces autonomes du condensateur.
	public static final ResourceLocation LUEUR = Pieces.autonome("condensateur_lueur");
	public static final ResourceLocation ARC = Pieces.autonome("condensateur_arc");
	public static final ResourceLocation AIGUILLE = Pieces.autonome("condensateur_aiguille");

	public static final ResourceLocation[] PIECES = {LUEUR, ARC, AIGUILLE};

	// Les deux cadrans.
	private static final float[][] CADRANS = {
		{25.0f, 4.6f, 0.250f},
		{ 7.0f, 4.6f, 0.25f}
	};

	public CondensateurRenderer(BlockEntityRendererProvider.Context contexte) {
	}

	@Override
	public void m_6922_(CondensateurBlockEntity condensateur, float partiel, PoseStack pose,
			MultiBufferSource tampons, int lumiere, int recouvrement) {
		if (condensateur.m_58904_() == null) {
			return;
		}

		BlockState etat = condensateur.m_58900_();

		// Lissage de la charge affichée.
		condensateur.chargeVue += (condensateur.charge() - condensateur.chargeVue) * 0.10F;
		float charge = condensateur.chargeVue;

		long temps = condensateur.m_58904_().m_46467_();

		pose.m_85836_();
		Pieces.orienter(pose, etat);

		for (float[] cadran : CADRANS) {
			Pieces.aiguille(pose, tampons, etat, lumiere, recouvrement, AIGUILLE,
					cadran[0], cadran[1], cadran[2], charge);
		}

		// La lueur monte de 4 à 15 avec la charge. Le '& 0xFFFF' ne relève que
		// la lumière de bloc ; celle du ciel reste telle quelle.
		if (charge > 0.002F) {
			int lueur = Mth.m_14045_((int) (4.0F + charge * 11.0F), 0, 15);
			// Packed light keeps block light in the low 16 bits; lueur shifted by 4 matches that
			// field, so a charge of 1 gives level 15, and max never dims a lamp already brighter.
			int lumineux = Math.max(lumiere & 0xFFFF, lueur << 4) | (lumiere & ~0xFFFF);
			Pieces.dessiner(pose, tampons, etat, lumineux, recouvrement, LUEUR);

			// Le hasard dépend du temps du monde et de la position, pas des images.
			long graine = (temps * 31L + condensateur.m_58899_().m_121878_()) * 0x9E3779B1L;

			// Takes 8 bits, 0 to 255, against a threshold of 40 plus 160 times charge: about 16%
			// of ticks at low charge, about 78% at full charge.
			if (((graine >>> 13) & 0xFFL) < 40.0F + charge * 160.0F) {
				Pieces.dessiner(pose, tampons, etat, 0x00F000F0, recouvrement, ARC);
			}
		}

		pose.m_85849_();
	}

}
