/*
 * Draws the mould press screen and turns clicks on its recipe catalogue into a menu button press.
 * The frame, slot boxes, progress arrow, energy bar and up to seven catalogue cells are drawn from
 * the menu's values and from the catalogue that `PresseAMoulesBlockEntity` reads from the client
 * world. The same grid arithmetic in `caseSurvolee` serves both the click handler and the
 * tooltips, so a cell's index is the recipe's position in that list. Tooltips are checked in a
 * fixed order and only the first match is shown.
 */
package com.pelvomex.client;

import com.morecubic.port1201.RecipeHolder;
import com.pelvomex.block.entity.PresseAMoulesBlockEntity;
import com.pelvomex.menu.PresseAMoulesMenu;
import com.pelvomex.recette.MoulageRecipe;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** L'écran de la presse à moules : un catalogue de moulages, une passe à l'appui, et l'énergie. */
public class PresseAMoulesScreen extends AbstractContainerScreen<PresseAMoulesMenu> {

    private static final int GRILLE_X = 8;
    private static final int GRILLE_Y = 18;
    private static final int COLONNES = 7;
    private static final int RANGEES = 1;
    private static final int CASE = 18;
    private static final int FLECHE_X = 76, FLECHE_Y = 58;
    private static final int COURANT_X = 152, COURANT_Y = 44;
    /** Le contour d'un résultat choisi. */
    private static final int CHOISI = 0xFFCFE8FF;

    public PresseAMoulesScreen(PresseAMoulesMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        f_97726_ = 176;
        f_97727_ = 186;
        // With the height of 186 set just above, this puts the value at 186 - 94 = 92.
        f_97731_ = f_97727_ - 94;
    }

    /** Le catalogue côté client, lu dans le monde à chaque image. */
    private List<RecipeHolder<MoulageRecipe>> catalogue() {
        // With no client or no world this gives an empty list, so no cells are drawn and
        // `caseSurvolee` finds nothing under the mouse.
        if (f_96541_ == null || f_96541_.f_91073_ == null) return List.of();
        return PresseAMoulesBlockEntity.catalogue(f_96541_.f_91073_);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partiel, int sourisX, int sourisY) {
        Panneau.tole(g, f_97735_, f_97736_, f_97726_, f_97727_);

        for (Slot emplacement : f_97732_.f_38839_) {
            Panneau.caseVide(g, f_97735_ + emplacement.f_40220_ - 1, f_97736_ + emplacement.f_40221_ - 1);
        }

        Panneau.fleche(g, f_97735_ + FLECHE_X, f_97736_ + FLECHE_Y, f_97732_.avancement());

        // A maximum of zero would divide by zero, so it shows an empty bar instead; 500 of 1000
        // gives a fill of 0.5.
        float remplissage = f_97732_.courantMaximum() == 0 ? 0f : (float) f_97732_.courant() / f_97732_.courantMaximum();
        Panneau.barreDeCourant(g, f_97735_ + COURANT_X, f_97736_ + COURANT_Y, remplissage);

        List<RecipeHolder<MoulageRecipe>> liste = catalogue();
        // With no machine, `choisi` stays null, and `equals(null)` is false, so no cell gets the
        // outline.
        ResourceLocation choisi = f_97732_.machine() == null ? null : f_97732_.machine().choix();

        // Only the first `COLONNES` recipes get a cell, and since `RANGEES` is 1 the hit test
        // never reaches a later one either.
        for (int i = 0; i < Math.min(liste.size(), COLONNES); i++) {
            // Cell i sits `CASE` pixels to the right of the one before, so i = 3 starts at left +
            // 8 + 54 = left + 62. With the loop bound, `i / COLONNES` is always 0 here.
            int x = f_97735_ + GRILLE_X + (i % COLONNES) * CASE;
            int y = f_97736_ + GRILLE_Y + (i / COLONNES) * CASE;
            Panneau.caseVide(g, x, y);
            if (liste.get(i).id().equals(choisi)) g.m_280637_(x, y, CASE, CASE, CHOISI);
            g.m_280480_(liste.get(i).value().resultat(), x + 1, y + 1);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int sourisX, int sourisY) {
        g.m_280614_(f_96547_, f_96539_, (f_97726_ - f_96547_.m_92852_(f_96539_)) / 2, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);
    }

    @Override
    public boolean m_6375_(double sourisX, double sourisY, int bouton) {
        int rang = caseSurvolee(sourisX, sourisY);
        if (rang >= 0 && f_96541_ != null && f_96541_.f_91072_ != null) {
            // The index sent is the recipe's position in the catalogue list, and returning true
            // keeps the click from reaching the slots.
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, rang);
            return true;
        }
        return super.m_6375_(sourisX, sourisY, bouton);
    }

    /** L'emplacement du catalogue sous la souris, s'il y a quelque chose dessous. */
    private int caseSurvolee(double sourisX, double sourisY) {
        // `Math.floor` sends points left of or above the grid to negative cells, where a plain int
        // cast would round them to 0. With left = 100, a mouse at x = 148 gives (148 - 100 - 8) /
        // 18 = 2.2, so column 2.
        int colonne = (int) Math.floor((sourisX - f_97735_ - GRILLE_X) / (double) CASE);
        int rangee = (int) Math.floor((sourisY - f_97736_ - GRILLE_Y) / (double) CASE);
        if (colonne < 0 || colonne >= COLONNES || rangee < 0 || rangee >= RANGEES) return -1;
        int rang = rangee * COLONNES + colonne;
        // A cell past the end of a short catalogue counts as nothing under the mouse.
        return rang < catalogue().size() ? rang : -1;
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        // Everything is drawn first so the tooltip chosen below lies on top. The checks run
        // catalogue cell, energy bar, sand slot, plate slot, arrow, and only then the default slot
        // tooltips.
        super.m_88315_(g, sourisX, sourisY, partiel);

        int rang = caseSurvolee(sourisX, sourisY);
        if (rang >= 0) {
            MoulageRecipe recette = catalogue().get(rang).value();
            // Shows the result's name over a grey line with the sand and plate counts the recipe
            // needs.
            g.m_280666_(f_96547_, List.of(
                    recette.resultat().m_41786_(),
                    Component.m_237110_("gui.moreindustry_workshop.presse_a_moules.cout",
                            recette.combienSable(), recette.combienPlaques()).m_130940_(ChatFormatting.GRAY)),
                    sourisX, sourisY);
            return;
        }

        // Uses the same corner as the energy bar drawn in the background, with a 6 by 54 area.
        if (m_6774_(COURANT_X, COURANT_Y, 6, 54, sourisX, sourisY)) {
            g.m_280666_(f_96547_, List.of(
                    Component.m_237110_("gui.moreindustry_workshop.courant",
                            f_97732_.courant(), f_97732_.courantMaximum()),
                    Component.m_237110_("gui.moreindustry_workshop.forge.consommation",
                            PresseAMoulesBlockEntity.FE_PAR_TICK).m_130940_(ChatFormatting.GRAY)), sourisX, sourisY);
            return;
        }
        // Les deux emplacements de matière, nommés en clair.
        if (m_6774_(47, 44, 16, 16, sourisX, sourisY)) {
            g.m_280557_(f_96547_, Component.m_237115_("gui.moreindustry_workshop.presse_a_moules.sable"), sourisX, sourisY);
            return;
        }
        if (m_6774_(47, 66, 16, 16, sourisX, sourisY)) {
            g.m_280557_(f_96547_, Component.m_237115_("gui.moreindustry_workshop.presse_a_moules.plaques"), sourisX, sourisY);
            return;
        }
        if (m_6774_(FLECHE_X, FLECHE_Y, 32, 8, sourisX, sourisY)) {
            g.m_280557_(f_96547_, Component.m_237110_("gui.moreindustry_workshop.forge.cycle",
                    Math.round(f_97732_.avancement() * 100)), sourisX, sourisY);
            return;
        }
        m_280072_(g, sourisX, sourisY);
    }
}
