// Stand-in for Minecraft 1.20.1: render types as plain named objects, cached per texture like vanilla's factories.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
	private static final RenderType CUTOUT = m_173215_("cutout", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 131072, true, false, CompositeState.m_110628_().m_110691_(true));
	private static final RenderType TRANSLUCENT = m_173215_("translucent", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 2097152, true, true, CompositeState.m_110628_().m_110691_(true));
	private static final RenderType LEASH = m_173215_("leash", DefaultVertexFormat.f_85812_, VertexFormat.Mode.TRIANGLE_STRIP, 256, false, false, CompositeState.m_110628_().m_110691_(false));
	private static final Function<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = textured("entity_cutout_no_cull");
	private static final Function<ResourceLocation, RenderType> ENTITY_TRANSLUCENT = textured("entity_translucent");
	private static final Function<ResourceLocation, RenderType> ENTITY_TRANSLUCENT_EMISSIVE = textured("entity_translucent_emissive");

	/**
	 * The format, mode, buffer size and crumbling and sorting flags are dropped; vanilla keeps
	 * them for drawing.
	 */
	public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
			boolean sortOnUpload, Runnable setupState, Runnable clearState) {
		super(name, setupState, clearState);
	}

	private static Function<ResourceLocation, RenderType> textured(String name) {
		Map<ResourceLocation, RenderType> cache = new HashMap<>();
		return texture -> cache.computeIfAbsent(texture, t -> m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false,
				CompositeState.m_110628_().m_173290_(new TextureStateShard(t, false, false)).m_110691_(true)));
	}

	public static RenderType m_110463_() {
		return CUTOUT;
	}

	public static RenderType m_110466_() {
		return TRANSLUCENT;
	}

	public static RenderType m_110475_() {
		return LEASH;
	}

	public static RenderType m_110458_(ResourceLocation texture) {
		return ENTITY_CUTOUT_NO_CULL.apply(texture);
	}

	public static RenderType m_110473_(ResourceLocation texture) {
		return ENTITY_TRANSLUCENT.apply(texture);
	}

	public static RenderType m_234338_(ResourceLocation texture) {
		return ENTITY_TRANSLUCENT_EMISSIVE.apply(texture);
	}

	public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
			boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
		return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
	}

	private static final class CompositeRenderType extends RenderType {
		CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
				boolean sortOnUpload, CompositeState state) {
			// The composite state is dropped and setup and clear do nothing; vanilla runs the
			// state's shards around each draw.
			super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> { }, () -> { });
		}
	}

	public static final class CompositeState {
		private CompositeState() {
		}

		public static CompositeStateBuilder m_110628_() {
			return new CompositeStateBuilder();
		}

		public static class CompositeStateBuilder {
			/**
			 * These setters return this without storing the shard; vanilla records each one.
			 */
			public CompositeStateBuilder m_173290_(EmptyTextureStateShard texture) {
				return this;
			}

			public CompositeStateBuilder m_173292_(ShaderStateShard shader) {
				return this;
			}

			public CompositeStateBuilder m_110685_(TransparencyStateShard transparency) {
				return this;
			}

			public CompositeStateBuilder m_110671_(LightmapStateShard lightmap) {
				return this;
			}

			public CompositeStateBuilder m_110677_(OverlayStateShard overlay) {
				return this;
			}

			public CompositeStateBuilder m_110687_(WriteMaskStateShard writeMask) {
				return this;
			}

			/**
			 * Gives an empty state, unlike vanilla, which holds the shards that were set and the
			 * outline mode.
			 */
			public CompositeState m_110691_(boolean outline) {
				return new CompositeState();
			}
		}
	}
}
