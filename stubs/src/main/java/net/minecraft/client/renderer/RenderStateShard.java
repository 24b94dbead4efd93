// Stand-in for Minecraft 1.20.1: named render state pieces; setup and clear actions are never run.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
	protected final String f_110133_;

	protected static final ShaderStateShard f_173065_ = new ShaderStateShard("rendertype_translucent");
	protected static final TransparencyStateShard f_110139_ = new TransparencyStateShard("translucent_transparency");
	protected static final LightmapStateShard f_110152_ = new LightmapStateShard(true);
	protected static final OverlayStateShard f_110154_ = new OverlayStateShard(true);
	protected static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);

	/**
	 * The setup and clear actions are dropped, unlike vanilla, which runs them around each draw.
	 */
	public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
		this.f_110133_ = name;
	}

	@Override
	public String toString() {
		return f_110133_;
	}

	protected static class BooleanStateShard extends RenderStateShard {
		/**
		 * The enabled flag is dropped; vanilla keeps it and adds it to toString.
		 */
		public BooleanStateShard(String name, Runnable setupState, Runnable clearState, boolean enabled) {
			super(name, setupState, clearState);
		}
	}

	protected static class EmptyTextureStateShard extends RenderStateShard {
		public EmptyTextureStateShard(Runnable setupState, Runnable clearState) {
			super("texture", setupState, clearState);
		}
	}

	protected static class TextureStateShard extends EmptyTextureStateShard {
		/**
		 * The texture, blur and mipmap arguments are dropped; vanilla binds the texture.
		 */
		public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
			super(() -> { }, () -> { });
		}
	}

	protected static class ShaderStateShard extends RenderStateShard {
		public ShaderStateShard(String shader) {
			super("shader", () -> { }, () -> { });
		}
	}

	protected static class TransparencyStateShard extends RenderStateShard {
		public TransparencyStateShard(String name) {
			super(name, () -> { }, () -> { });
		}
	}

	protected static class LightmapStateShard extends BooleanStateShard {
		public LightmapStateShard(boolean enabled) {
			super("lightmap", () -> { }, () -> { }, enabled);
		}
	}

	protected static class OverlayStateShard extends BooleanStateShard {
		public OverlayStateShard(boolean enabled) {
			super("overlay", () -> { }, () -> { }, enabled);
		}
	}

	protected static class WriteMaskStateShard extends RenderStateShard {
		public WriteMaskStateShard(boolean color, boolean depth) {
			super("write_mask_state", () -> { }, () -> { });
		}
	}
}
