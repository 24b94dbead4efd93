/*
 * Draws the rolling mill's panel from one texture, then adds a progress arrow that grows rightward
 * and a current gauge that grows upward, both sized from fractions the menu reports. After the
 * inherited rendering, it draws the mounted rolls stack and picks at most one hover text: rolls
 * name and wear, else stored and maximum current, else the inherited m_280072_ call. Hit tests add
 * the same f_97735_ and f_97736_ offsets as drawing, so hover areas match drawn areas.
 */
package com.pelvomex.client;

import com.pelvomex.menu.LaminoirMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Aspect du laminoir : la flèche d'avancement, la jauge de courant à gauche
 * et les rouleaux montés, affichés avec leur usure au survol.
 */
public class LaminoirScreen extends AbstractContainerScreen<LaminoirMenu> {

    private static final ResourceLocation FOND = new ResourceLocation("moreindustry_workshop",
            "textures/gui/laminoir.png");

    private static final int FLECHE_X = 79;
    private static final int FLECHE_Y = 34;
    private static final int FLECHE_LARGEUR = 24;
    private static final int FLECHE_HAUTEUR = 17;
    /**
     * Source corner of the filled arrow in FOND, just right of the 176-pixel-wide background area
     * drawn from u 0.
     */
    private static final int VIGNETTE_FLECHE_X = 176;
    private static final int VIGNETTE_FLECHE_Y = 0;

    private static final int ROULEAUX_X = 152;
    private static final int ROULEAUX_Y = 17;

    private static final int JAUGE_X = 7;
    private static final int JAUGE_Y = 16;
    private static final int JAUGE_LARGEUR = 12;
    private static final int JAUGE_HAUTEUR = 52;
    private static final int VIGNETTE_JAUGE_X = 176;
    private static final int VIGNETTE_JAUGE_Y = 20;

    public LaminoirScreen(LaminoirMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        f_97726_ = 176;
        f_97727_ = 166;
        // Derived from the height: 166 - 94 = 72.
        f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics dessin, float partiel, int sourisX, int sourisY) {
        dessin.m_280218_(FOND, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);

        // At avancement() 0.5, 0.5 × 24 rounds to 12 pixels; the guard skips drawing when the
        // rounded width is zero.
        int rempli = Math.round(f_97732_.avancement() * FLECHE_LARGEUR);
        if (rempli > 0) {
            dessin.m_280218_(FOND, f_97735_ + FLECHE_X, f_97736_ + FLECHE_Y,
                    VIGNETTE_FLECHE_X, VIGNETTE_FLECHE_Y, rempli, FLECHE_HAUTEUR);
        }

        // The gauge fills from its bottom: at courant() 0.25, 13 pixels are drawn from JAUGE_Y +
        // 52 - 13, and the source row shifts by the same 39, so the lower part of the full gauge
        // art shows.
        int hauteur = Math.round(f_97732_.courant() * JAUGE_HAUTEUR);
        if (hauteur > 0) {
            dessin.m_280218_(FOND, f_97735_ + JAUGE_X, f_97736_ + JAUGE_Y + JAUGE_HAUTEUR - hauteur,
                    VIGNETTE_JAUGE_X, VIGNETTE_JAUGE_Y + JAUGE_HAUTEUR - hauteur,
                    JAUGE_LARGEUR, hauteur);
        }
    }

    @Override
    public void m_88315_(GuiGraphics dessin, int sourisX, int sourisY, float partiel) {
        super.m_88315_(dessin, sourisX, sourisY, partiel);

        ItemStack montes = f_97732_.rouleauxMontes();
        if (!montes.m_41619_()) {
            dessin.m_280480_(montes, f_97735_ + ROULEAUX_X, f_97736_ + ROULEAUX_Y);
            dessin.m_280370_(f_96547_, montes, f_97735_ + ROULEAUX_X, f_97736_ + ROULEAUX_Y);

            // Hover box is the 16×16 item square at ROULEAUX_X, ROULEAUX_Y, with exclusive upper
            // bounds.
            if (sourisX >= f_97735_ + ROULEAUX_X && sourisX < f_97735_ + ROULEAUX_X + 16
                    && sourisY >= f_97736_ + ROULEAUX_Y && sourisY < f_97736_ + ROULEAUX_Y + 16) {
                // The wear line passes m_41776_() minus m_41773_() against m_41776_(): 100 and 30
                // give 70 of 100.
                var lignes = List.of(montes.m_41786_().m_6881_().m_7532_(),
                        Component.m_237110_("gui.moreindustry_workshop.usure",
                                montes.m_41776_() - montes.m_41773_(),
                                montes.m_41776_()).m_7532_());
                dessin.m_280245_(f_96547_, lignes, sourisX, sourisY);
                // Returning keeps the gauge text or the inherited call from drawing over this one
                // in the same frame.
                return;
            }
        }

        // Reached only when there are no rolls or they are not hovered; same test over the 12×52
        // gauge.
        if (sourisX >= f_97735_ + JAUGE_X && sourisX < f_97735_ + JAUGE_X + JAUGE_LARGEUR
                && sourisY >= f_97736_ + JAUGE_Y && sourisY < f_97736_ + JAUGE_Y + JAUGE_HAUTEUR) {
            dessin.m_280557_(f_96547_,
                    Component.m_237110_("gui.moreindustry_workshop.courant",
                            f_97732_.courantStocke(), f_97732_.courantMaximum()),
                    sourisX, sourisY);
            return;
        }

        m_280072_(dessin, sourisX, sourisY);
    }
}
