/*
 * Draws the battery panel from values read off its menu. It shows a background, then a horizontal
 * gauge whose filled width is the stored energy's share of capacity. Over these it writes the
 * title, the stored-over-capacity text, and the input and output amounts.
 */
package com.pelvomex.client;

import com.pelvomex.menu.BatterieMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Panneau d'énergie de la batterie. */
public class BatterieScreen extends AbstractContainerScreen<BatterieMenu> {
    private static final ResourceLocation FOND =
            new ResourceLocation("moreindustry_workshop", "textures/gui/batterie.png");
    private static final int JAUGE_X = 8;
    private static final int JAUGE_Y = 22;
    private static final int JAUGE_LARGEUR = 160;
    private static final int JAUGE_HAUTEUR = 20;
    /** Vignette de la jauge, prise plus bas dans la feuille. */
    private static final int VIGNETTE_X = 0;
    private static final int VIGNETTE_Y = 100;

    public BatterieScreen(BatterieMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        // Sets the panel to 176 by 80 pixels, the area copied from the top-left corner of the
        // background texture.
        this.f_97726_ = 176;
        this.f_97727_ = 80;
    }

    @Override
    protected void m_7286_(GuiGraphics dessin, float partiel, int sourisX, int sourisY) {
        dessin.m_280218_(FOND, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        // The long widening keeps the stored amount times 160 from overflowing int for large
        // stores. For example, 500 stored out of 1000 gives 500 × 160 / 1000 = 80 pixels.
        int rempli = (int) (f_97732_.stocke() * (long) JAUGE_LARGEUR / f_97732_.capacite());
        // A zero-width strip is skipped, so an empty battery shows only the background.
        if (rempli > 0) {
            dessin.m_280218_(FOND, f_97735_ + JAUGE_X, f_97736_ + JAUGE_Y,
                    VIGNETTE_X, VIGNETTE_Y, rempli, JAUGE_HAUTEUR);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics dessin, int sourisX, int sourisY) {
        dessin.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0x404040, false);
        Component stock = Component.m_237110_("gui.moreindustry_workshop.courant",
                f_97732_.stocke(), f_97732_.capacite());
        // Centred horizontally: a text 100 pixels wide starts at (176 − 100) / 2 = 38.
        dessin.m_280614_(f_96547_, stock, (f_97726_ - f_96547_.m_92852_(stock)) / 2, 48, 0x404040, false);
        dessin.m_280614_(f_96547_, Component.m_237110_(
                        "gui.moreindustry_workshop.batterie.entree", f_97732_.entre()), 8, 62, 0x2E6B2E, false);
        Component sortie = Component.m_237110_("gui.moreindustry_workshop.batterie.sortie", f_97732_.sorti());
        // Right-aligned, with the same 8-pixel margin as the input line on the left.
        dessin.m_280614_(f_96547_, sortie, f_97726_ - 8 - f_96547_.m_92852_(sortie), 62, 0x8A3A1E, false);
    }

    @Override
    public void m_88315_(GuiGraphics dessin, int sourisX, int sourisY, float partiel) {
        // Called after the full screen has been drawn, so whatever it adds stays on top.
        super.m_88315_(dessin, sourisX, sourisY, partiel);
        m_280072_(dessin, sourisX, sourisY);
    }
}
