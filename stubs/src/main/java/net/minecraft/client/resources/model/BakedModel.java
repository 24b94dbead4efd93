// Stand-in for Minecraft 1.20.1 (with Forge's model data): a baked model's quads per cull face.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Quads come per cull side, and the Forge overload ignores its model data and render type.
 */
public interface BakedModel {
	List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random);

	boolean m_7539_();

	default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
		return m_213637_(state, side, random);
	}
}
