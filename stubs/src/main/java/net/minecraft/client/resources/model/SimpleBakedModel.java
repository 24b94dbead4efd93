// Stand-in for Minecraft 1.20.1: a baked model holding its quads as lists (unculled + per face).
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A null side gives the unculled quads, and a side missing from the map gives an empty list.
 */
public class SimpleBakedModel implements BakedModel {
	private final List<BakedQuad> unculledFaces;
	private final Map<Direction, List<BakedQuad>> culledFaces;
	private final boolean isGui3d;

	public SimpleBakedModel(List<BakedQuad> unculledFaces, Map<Direction, List<BakedQuad>> culledFaces, boolean isGui3d) {
		this.unculledFaces = unculledFaces;
		this.culledFaces = culledFaces;
		this.isGui3d = isGui3d;
	}

	@Override
	public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
		return side == null ? unculledFaces : culledFaces.getOrDefault(side, List.of());
	}

	@Override
	public boolean m_7539_() {
		return isGui3d;
	}
}
