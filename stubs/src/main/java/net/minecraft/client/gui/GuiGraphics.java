// Stand-in for Minecraft 1.20.1: the GUI drawing context; it keeps a real PoseStack and every draw call is a no-op.
package net.minecraft.client.gui;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	private final PoseStack pose = new PoseStack();

	/**
	 * The client and buffer source are dropped; Minecraft's GuiGraphics keeps them to draw
	 * through.
	 */
	public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
	}

	public PoseStack m_280168_() {
		return pose;
	}

	public void m_280509_(int x1, int y1, int x2, int y2, int color) {
	}

	public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
	}

	public void m_280637_(int x, int y, int width, int height, int color) {
	}

	public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		return x + font.m_92852_(text);
	}

	public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
		return x + font.m_92895_(text);
	}

	public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
	}

	public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
	}

	public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth,
			int vHeight, int textureWidth, int textureHeight) {
	}

	public void m_280480_(ItemStack stack, int x, int y) {
	}

	public void m_280370_(Font font, ItemStack stack, int x, int y) {
	}

	public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
	}

	public void m_280666_(Font font, List<Component> lines, int mouseX, int mouseY) {
	}

	public void m_280245_(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
	}
}
