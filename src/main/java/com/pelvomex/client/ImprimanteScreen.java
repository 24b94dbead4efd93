/*
 * Draws the printer menu: a background, a progress arrow and a power gauge whose widths come from
 * fractions read off the menu, plus a catalogue of print recipes on a four-by-three grid. The
 * block entity's current choice is framed in the grid and previewed beside it. The catalogue is
 * rebuilt from the client level on every call, so drawing, hit-testing and tooltips all index the
 * same ordered list. A click on a cell sends its index to the server as a menu button id. Hovering
 * a cell or the gauge replaces the usual slot tooltip.
 */
package com.pelvomex.client;

import com.pelvomex.block.entity.ImprimanteBlockEntity;
import com.pelvomex.menu.ImprimanteMenu;
import com.pelvomex.recette.ImpressionRecipe;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/** Écran de l'imprimante 3D : le catalogue, la barre d'avancement et la charge. */
public class ImprimanteScreen extends AbstractContainerScreen<ImprimanteMenu> {
    /**
     * The panel is blitted from the top-left 176 by 166 pixels of this sheet, and the arrow, gauge
     * and frame sprites are read from x 176 onward.
     */
    private static final ResourceLocation FOND =
            ResourceLocation.fromNamespaceAndPath("moreindustry_workshop", "textures/gui/imprimante.png");

    /** Le catalogue, posé sur une grille de cases de 18 pixels. */
    private static final int GRILLE_X = 8;
    private static final int GRILLE_Y = 17;
    /**
     * With 18-pixel cells the grid spans 72 by 54 pixels, so at most 12 recipes can appear.
     */
    private static final int COLONNES = 4;
    private static final int RANGEES = 3;
    private static final int CASE = 18;

    private static final int FLECHE_X = 120;
    private static final int FLECHE_Y = 20;
    private static final int FLECHE_LARGEUR = 24;
    private static final int FLECHE_HAUTEUR = 17;
    private static final int VIGNETTE_FLECHE_X = 176;
    private static final int VIGNETTE_FLECHE_Y = 0;

    private static final int APERCU_X = 150;
    private static final int APERCU_Y = 21;

    private static final int JAUGE_X = 98;
    private static final int JAUGE_Y = 46;
    private static final int JAUGE_LARGEUR = 68;
    private static final int JAUGE_HAUTEUR = 8;
    private static final int VIGNETTE_JAUGE_X = 176;
    private static final int VIGNETTE_JAUGE_Y = 20;

    private static final int VIGNETTE_CHOIX_X = 176;
    private static final int VIGNETTE_CHOIX_Y = 32;

    public ImprimanteScreen(ImprimanteMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        this.imageWidth = 176;
        this.imageHeight = 166;
        // Puts the inventory label 166 - 94 = 72 pixels down.
        this.inventoryLabelY = imageHeight - 94;
    }

    /** Le catalogue, comme il est fait en ce monde. */
    private List<RecipeHolder<ImpressionRecipe>> catalogue() {
        // Without a client level an empty list comes back, so every caller sees zero cells.
        return minecraft == null || minecraft.level == null
                ? List.of() : ImprimanteBlockEntity.catalogue(minecraft.level);
    }

    @Override
    protected void renderBg(GuiGraphics dessin, float partiel, int sourisX, int sourisY) {
        dessin.blit(FOND, leftPos, topPos, 0, 0, imageWidth, imageHeight);

        /* Le sens de l'impression, puis la charge qui traverse les fils. */
        int rempli = Math.round(menu.avancement() * FLECHE_LARGEUR);
        // Tiny fractions round to 0 and nothing is drawn. If avancement returns 0.5, 12 of the 24
        // arrow pixels show.
        if (rempli > 0) {
            dessin.blit(FOND, leftPos + FLECHE_X, topPos + FLECHE_Y,
                    VIGNETTE_FLECHE_X, VIGNETTE_FLECHE_Y, rempli, FLECHE_HAUTEUR);
        }
        // Same scheme for power: a fraction of 0.25 lights 17 of the 68 gauge pixels.
        int courant = Math.round(menu.courant() * JAUGE_LARGEUR);
        if (courant > 0) {
            dessin.blit(FOND, leftPos + JAUGE_X, topPos + JAUGE_Y,
                    VIGNETTE_JAUGE_X, VIGNETTE_JAUGE_Y, courant, JAUGE_HAUTEUR);
        }

        /* Le catalogue, la case choisie soulignée, le résultat sous les yeux. */
        List<RecipeHolder<ImpressionRecipe>> liste = catalogue();
        // The selection is read from the block entity; with no machine, nothing is framed or
        // previewed.
        ResourceLocation choisie = menu.machine() == null ? null : menu.machine().choix();
        // Index 5 lands in column 5 % 4 = 1, row 5 / 4 = 1, at offset (26, 35).
        for (int i = 0; i < Math.min(liste.size(), COLONNES * RANGEES); i++) {
            int x = leftPos + GRILLE_X + (i % COLONNES) * CASE;
            int y = topPos + GRILLE_Y + (i / COLONNES) * CASE;
            if (liste.get(i).id().equals(choisie)) {
                dessin.blit(FOND, x, y, VIGNETTE_CHOIX_X, VIGNETTE_CHOIX_Y, CASE, CASE);
            }
            dessin.renderItem(liste.get(i).value().resultat(), x + 1, y + 1);
        }
        // The preview searches the whole list, so a chosen recipe beyond the 12 cells still
        // appears.
        if (choisie != null) {
            for (RecipeHolder<ImpressionRecipe> holder : liste) {
                if (holder.id().equals(choisie)) {
                    dessin.renderItem(holder.value().resultat(),
                            leftPos + APERCU_X, topPos + APERCU_Y);
                    break;
                }
            }
        }
    }

    @Override
    public boolean mouseClicked(double sourisX, double sourisY, int bouton) {
        int rang = caseSurvolee(sourisX, sourisY);
        if (rang >= 0 && minecraft != null && minecraft.gameMode != null) {
            // A catalogue hit consumes the click; anything else falls through to normal slot
            // handling.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, rang);
            return true;
        }
        return super.mouseClicked(sourisX, sourisY, bouton);
    }

    /** La case du catalogue que pointe la souris, ou -1. */
    private int caseSurvolee(double sourisX, double sourisY) {
        // Math.floor rather than a plain cast, so a point just left of or above the grid gives -1
        // instead of truncating to column or row 0. Example: 40 right and 20 down from the grid
        // origin gives column 2, row 1, index 6.
        int colonne = (int) Math.floor((sourisX - leftPos - GRILLE_X) / CASE);
        int rangee = (int) Math.floor((sourisY - topPos - GRILLE_Y) / CASE);
        if (colonne < 0 || colonne >= COLONNES || rangee < 0 || rangee >= RANGEES) return -1;
        int rang = rangee * COLONNES + colonne;
        // A cell past the end of the list, such as the tenth with seven recipes, is no target.
        return rang < catalogue().size() ? rang : -1;
    }

    @Override
    public void render(GuiGraphics dessin, int sourisX, int sourisY, float partiel) {
        super.render(dessin, sourisX, sourisY, partiel);

        int rang = caseSurvolee(sourisX, sourisY);
        if (rang >= 0) {
            // caseSurvolee already bounded rang by this catalogue's size, so the lookup stays in
            // range.
            ImpressionRecipe recette = catalogue().get(rang).value();
            ItemStack piece = recette.resultat();
            // Name, powder amount, then seconds: duree is divided by 20 ticks per second, so 100
            // shows 5.0.
            dessin.renderTooltip(font, List.of(
                            piece.getHoverName().copy().getVisualOrderText(),
                            Component.translatable("gui.moreindustry_workshop.poudre", recette.poudre())
                                    .withStyle(ChatFormatting.GRAY).getVisualOrderText(),
                            Component.translatable("gui.moreindustry_workshop.secondes",
                                            String.format("%.1f", recette.duree() / 20f))
                                    .withStyle(ChatFormatting.DARK_GRAY).getVisualOrderText()),
                    sourisX, sourisY);
        } else if (sourisX >= leftPos + JAUGE_X && sourisX < leftPos + JAUGE_X + JAUGE_LARGEUR
                && sourisY >= topPos + JAUGE_Y && sourisY < topPos + JAUGE_Y + JAUGE_HAUTEUR) {
            dessin.renderTooltip(font,
                    Component.translatable("gui.moreindustry_workshop.courant",
                            menu.courantStocke(), menu.courantMaximum()), sourisX, sourisY);
        } else {
            // The standard slot tooltip shows only when neither custom tooltip applies.
            renderTooltip(dessin, sourisX, sourisY);
        }
    }
}
