// Stand-in for Minecraft 1.20.1: the client holder (level, player, screen, game mode, font, renderers, sounds); the last one built is the instance; tick() runs the client tick.
package net.minecraft.client;

import java.io.File;
import java.util.function.Function;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
	private static Minecraft instance;

	public ClientLevel f_91073_;
	public LocalPlayer f_91074_;
	public Screen f_91080_;
	public MultiPlayerGameMode f_91072_;
	public final Font f_91062_ = new Font();
	public final Options f_91066_ = new Options();
	public final File f_91069_;
	private final ModelManager modelManager = new ModelManager();
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
	private final EntityModelSet entityModels = new EntityModelSet();
	private final SoundManager soundManager = new SoundManager();
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final RenderTarget mainRenderTarget = new RenderTarget(true);
	/**
	 * Fixed scaled GUI size; Minecraft takes it from the window and the GUI scale.
	 */
	private final int guiScaledWidth = 427;
	private final int guiScaledHeight = 240;
	private volatile boolean running = true;

	public Minecraft(File gameDirectory) {
		this.f_91069_ = gameDirectory;
		instance = this;
	}

	public static Minecraft m_91087_() {
		return instance;
	}

	public void m_91152_(Screen screen) {
		f_91080_ = screen;
		// Unlike Minecraft, the old screen gets no removed call, and a null screen stays null
		// rather than becoming the title or death screen.
		if (screen != null) screen.m_6575_(this, guiScaledWidth, guiScaledHeight);
	}

	public boolean m_91104_() {
		// Any pausing screen pauses here; Minecraft also requires a single-player game not opened
		// to LAN.
		return f_91080_ != null && f_91080_.m_7043_();
	}

	public void m_91395_() {
		running = false;
	}

	public boolean m_91396_() {
		return running;
	}

	/** One client tick: Forge's start event, the level's block entities, the sounds, the level's clock, Forge's end event. */
	public void m_91398_() {
		// Minecraft's tick also ticks the screen, game mode, player and level entities; only the
		// steps below run here.
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
		boolean paused = m_91104_();
		if (f_91073_ != null && !paused) f_91073_.m_104804_();
		soundManager.m_120389_(paused);
		if (f_91073_ != null && !paused) f_91073_.m_104726_(() -> true);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
	}

	public WorldOpenFlows m_231466_() {
		return new WorldOpenFlows();
	}

	public RenderTarget m_91385_() {
		return mainRenderTarget;
	}

	public SoundManager m_91106_() {
		return soundManager;
	}

	public ModelManager m_91304_() {
		return modelManager;
	}

	public BlockRenderDispatcher m_91289_() {
		return blockRenderer;
	}

	public ItemRenderer m_91291_() {
		return itemRenderer;
	}

	public EntityRenderDispatcher m_91290_() {
		return entityRenderDispatcher;
	}

	public BlockEntityRenderDispatcher m_167982_() {
		return blockEntityRenderDispatcher;
	}

	public EntityModelSet m_167973_() {
		return entityModels;
	}

	public RenderBuffers m_91269_() {
		return renderBuffers;
	}

	public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
		return modelManager.m_119428_(atlas)::m_118316_;
	}
}
