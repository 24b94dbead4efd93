// Stand-in for Minecraft 1.20.1: a block entity renderer factory and the context it is built from.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
	BlockEntityRenderer<T> m_173570_(Context context);

	public static class Context {
		private final BlockRenderDispatcher blockRenderDispatcher;

		/**
		 * Only the block render dispatcher is kept; vanilla keeps every argument, each behind its
		 * own getter.
		 */
		public Context(BlockEntityRenderDispatcher blockEntityRenderDispatcher, BlockRenderDispatcher blockRenderDispatcher,
				ItemRenderer itemRenderer, EntityRenderDispatcher entityRenderer, EntityModelSet modelSet, Font font) {
			this.blockRenderDispatcher = blockRenderDispatcher;
		}

		public BlockRenderDispatcher m_173584_() {
			return blockRenderDispatcher;
		}
	}
}
