// Stand-in for Minecraft 1.20.1: the block-atlas render types used for block entity drawing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class Sheets {
	private static final RenderType SOLID_BLOCK_SHEET = sheet("entity_solid");
	private static final RenderType CUTOUT_BLOCK_SHEET = sheet("entity_cutout");
	private static final RenderType TRANSLUCENT_CULL_BLOCK_SHEET = sheet("item_entity_translucent_cull");

	/**
	 * Builds types with no texture; vanilla's sheets are entity types bound to the block atlas.
	 */
	private static RenderType sheet(String name) {
		return RenderType.m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false,
				RenderType.CompositeState.m_110628_().m_110691_(true));
	}

	public static RenderType m_110789_() {
		return SOLID_BLOCK_SHEET;
	}

	public static RenderType m_110790_() {
		return CUTOUT_BLOCK_SHEET;
	}

	public static RenderType m_110792_() {
		return TRANSLUCENT_CULL_BLOCK_SHEET;
	}
}
