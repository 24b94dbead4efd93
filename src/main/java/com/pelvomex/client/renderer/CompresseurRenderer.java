/*
 * Draws the compressor's bottle and its hose over the block. It does so only when the stored stack
 * is not empty and the block entity has a level. The pose is turned to match the block state, and
 * the bottle is drawn standing at CompresseurBlock.BOUTEILLE. A hose then runs from
 * CompresseurBlock.RACCORD to a valve point, which sits above the bottle's foot by
 * Pieces.hauteurDuRobinet.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelvomex.block.CompresseurBlock;
import com.pelvomex.block.entity.CompresseurBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CompresseurRenderer implements BlockEntityRenderer<CompresseurBlockEntity> {

	public CompresseurRenderer(BlockEntityRendererProvider.Context contexte) {
	}

	@Override
	public void m_6922_(CompresseurBlockEntity compresseur, float partiel, PoseStack pose,
			MultiBufferSource tampons, int lumiere, int recouvrement) {
		ItemStack bouteille = compresseur.bouteille();
		if (bouteille.m_41619_()) {
			return;
		}

		Level monde = compresseur.m_58904_();
		if (monde == null) {
			return;
		}

		// The push here and the pop at the end keep the block orientation from reaching whatever
		// is drawn after this block entity.
		pose.m_85836_();

		// La bouteille debout, tournée comme le bloc.
		Pieces.orienter(pose, compresseur.m_58900_());
		Vec3 pied = CompresseurBlock.BOUTEILLE;
		Pieces.bouteille(pose, tampons, monde, bouteille,
				pied.f_82479_, pied.f_82480_, pied.f_82481_, lumiere, recouvrement);

		// Le flexible va du raccord jusqu'au robinet de la bouteille.
		Vec3 robinet = new Vec3(pied.f_82479_, pied.f_82480_ + Pieces.hauteurDuRobinet(bouteille), pied.f_82481_);
		Pieces.flexible(pose, tampons, CompresseurBlock.RACCORD, robinet, lumiere,
				0.25f, 0.25f, 0.27f);

		pose.m_85849_();
	}
}
