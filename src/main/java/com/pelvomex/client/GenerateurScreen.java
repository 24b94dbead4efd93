/*
 * Draws the generator's panel from one texture. A flame shrinks as fuel burns, and three columns
 * show stored power, fuel stock and water, each cut from the texture in proportion to the menu's
 * values. Hover text then explains whichever column, or the flame, lies under the pointer. All
 * positions are offsets from the panel corner, added inside colonne and dans, so the drawing and
 * the hover areas share the same constants.
 */
package com.pelvomex.client;

import com.pelvomex.block.entity.GenerateurBlockEntity;
import com.pelvomex.menu.GenerateurMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/** Écran du générateur : les trois réserves à lire, le combustible à charger. */
public class GenerateurScreen extends AbstractContainerScreen<GenerateurMenu> {

    private static final ResourceLocation FOND = new ResourceLocation("moreindustry_workshop", "textures/gui/generateur.png");
    private static final int FLAMME_X = 81;
    private static final int FLAMME_Y = 35;
    private static final int FLAMME = 14;
    /** Les trois jauges, côte à côte sur le haut du panneau. */
    private static final int JAUGE_Y = 16;
    private static final int JAUGE_HAUTEUR = 52;
    private static final int COURANT_X = 7;
    private static final int STOCK_X = 24;
    private static final int ETROITE = 12;
    private static final int EAU_X = 152;
    private static final int LARGE = 16;

    public GenerateurScreen(GenerateurMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // One offset is set to a fixed 42; the other is derived, 166 - 94 = 72.
        this.f_97728_ = 42;
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics dessin, float partiel, int sourisX, int sourisY) {
        int x = f_97735_;
        int y = f_97736_;
        dessin.m_280218_(FOND, x, y, 0, 0, f_97726_, f_97727_);

        // La flamme baisse à mesure que le combustible brûle.
        int flamme = (int) Math.ceil(f_97732_.flamme() * FLAMME);
        if (flamme > 0) {
            // Only the bottom rows are cut. For 7 rows, the part starts 7 rows down in the texture
            // and is drawn 7 rows down on screen, so the flame keeps its base.
            dessin.m_280218_(FOND, x + FLAMME_X, y + FLAMME_Y + FLAMME - flamme,
                176, FLAMME - flamme, FLAMME, flamme);
        }
        // Each gauge reads its own texture column: 176, 190 and 204.
        colonne(dessin, COURANT_X, ETROITE, 176, f_97732_.courantStocke(), f_97732_.courantMaximum());
        // Stock is read against the fixed 256, and water against the fixed 16000.
        colonne(dessin, STOCK_X, ETROITE, 190, f_97732_.stock(), GenerateurBlockEntity.STOCK_MAX);
        colonne(dessin, EAU_X, LARGE, 204, f_97732_.eau(), GenerateurBlockEntity.EAU_MAX);
    }

    /** Remplit une jauge du bas vers le haut, à la hauteur exacte de la réserve. */
    private void colonne(GuiGraphics dessin, int x, int largeur, int u, int valeur, int maximum) {
        // A zero or negative maximum gives an empty column, and values above the maximum clamp to
        // full. For example, 3 out of 4 gives round(0.75 * 52) = 39 pixels.
        int hauteur = maximum <= 0 ? 0 : Math.round(Math.min(1f, valeur / (float) maximum) * JAUGE_HAUTEUR);
        if (hauteur > 0) {
            // The column grows upward: its top moves down by 52 - hauteur on screen, and the
            // texture part ends at row 72, so 39 pixels are read from row 33.
            dessin.m_280218_(FOND, x + f_97735_, f_97736_ + JAUGE_Y + JAUGE_HAUTEUR - hauteur,
                u, 72 - hauteur, largeur, hauteur);
        }
    }

    @Override
    public void m_88315_(GuiGraphics dessin, int sourisX, int sourisY, float partiel) {
        super.m_88315_(dessin, sourisX, sourisY, partiel);
        // The areas are tested in this order: power, stock, water, flame. The first hit wins, and
        // with no hit the default hover text is drawn.
        if (dans(sourisX, sourisY, COURANT_X, JAUGE_Y, ETROITE, JAUGE_HAUTEUR)) {
            dessin.m_280666_(f_96547_, List.of(
                Component.m_237110_("gui.moreindustry_workshop.courant",
                    f_97732_.courantStocke(), f_97732_.courantMaximum()),
                Component.m_237110_("gui.moreindustry_workshop.generateur.production",
                    40)), sourisX, sourisY);
        } else if (dans(sourisX, sourisY, STOCK_X, JAUGE_Y, ETROITE, JAUGE_HAUTEUR)) {
            dessin.m_280557_(f_96547_, Component.m_237110_("gui.moreindustry_workshop.generateur.stock",
                f_97732_.stock(), 256), sourisX, sourisY);
        } else if (dans(sourisX, sourisY, EAU_X, JAUGE_Y, LARGE, JAUGE_HAUTEUR)) {
            dessin.m_280557_(f_96547_, Component.m_237110_("gui.moreindustry_workshop.generateur.eau",
                f_97732_.eau(), GenerateurBlockEntity.EAU_MAX), sourisX, sourisY);
        } else if (dans(sourisX, sourisY, FLAMME_X, FLAMME_Y, FLAMME, FLAMME)) {
            Component ligne;
            // A burning flame is checked before the water, so a generator still lit shows its
            // remaining seconds even when water is below 1.
            if (f_97732_.flamme() > 0f) {
                ligne = Component.m_237110_("gui.moreindustry_workshop.generateur.combustion", f_97732_.secondesRestantes());
            } else if (f_97732_.eau() < 1) {
                // Éteint faute d'eau : signalé en rouge.
                ligne = Component.m_237115_("gui.moreindustry_workshop.generateur.sans_eau").m_130940_(ChatFormatting.RED);
            } else {
                ligne = Component.m_237115_("gui.moreindustry_workshop.generateur.eteint");
            }
            dessin.m_280557_(f_96547_, ligne, sourisX, sourisY);
        } else {
            m_280072_(dessin, sourisX, sourisY);
        }
    }

    /**
     * The bounds are half-open: the left and top edges count, the right and bottom edges do not.
     */
    private boolean dans(int sourisX, int sourisY, int x, int y, int largeur, int hauteur) {
        return sourisX >= f_97735_ + x && sourisX < f_97735_ + x + largeur
            && sourisY >= f_97736_ + y && sourisY < f_97736_ + y + hauteur;
    }
}
