/*
 * Draws the table milling machine's panel with a fixed 7 by 3 grid of its machining recipes, a
 * progress arrow and a power bar, and passes a clicked cell's index on through m_105208_.
 * catalogue() rebuilds the recipe list from the client level on every call. Drawing, clicking and
 * hover text all map cells to list indices with the same row-by-row arithmetic, so an index names
 * the same recipe in all three. There is no scrolling, so only the first 21 recipes can be seen or
 * chosen.
 */
package com.pelvomex.client;

import com.morecubic.port1201.RecipeHolder;
import com.pelvomex.block.entity.FraiseuseBlockEntity;
import com.pelvomex.menu.FraiseuseMenu;
import com.pelvomex.recette.FraisageRecipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Écran de la fraiseuse à table : on voit la liste des usinages qui lui sont
 * possibles, c'est le survol qui apprend le reste.
 */
public class FraiseuseScreen extends AbstractContainerScreen<FraiseuseMenu> {

    private static final int GRILLE_X = 8;
    private static final int GRILLE_Y = 18;
    private static final int COLONNES = 7;
    private static final int RANGEES = 3;
    private static final int CASE = 18;
    private static final int FLECHE_X = 72;
    private static final int FLECHE_Y = 84;
    private static final int COURANT_X = 162;
    private static final int COURANT_Y = 18;
    private static final int CHOISIE = 0xFFCFE8FF;

    public FraiseuseScreen(FraiseuseMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        this.f_97726_ = 176;
        this.f_97727_ = 204;
        // Derived from the height: 204 - 94 = 110.
        this.f_97731_ = this.f_97727_ - 94;
    }

    private List<RecipeHolder<FraisageRecipe>> catalogue() {
        // The list is empty when there is no client or level yet, so the grid draws nothing and no
        // cell can be hit.
        return f_96541_ == null || f_96541_.f_91073_ == null ? List.of() : FraiseuseBlockEntity.catalogue(f_96541_.f_91073_);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partiel, int sourisX, int sourisY) {
        int x = f_97735_;
        int y = f_97736_;
        Panneau.tole(g, x, y, f_97726_, f_97727_);
        for (Slot slot : f_97732_.f_38839_) {
            Panneau.caseVide(g, x + slot.f_40220_ - 1, y + slot.f_40221_ - 1);
        }
        Panneau.fleche(g, x + FLECHE_X, y + FLECHE_Y, f_97732_.avancement());
        // A zero maximum gives an empty bar rather than dividing by zero; 500 out of 1000 fills
        // half the bar.
        Panneau.barreDeCourant(g, x + COURANT_X, y + COURANT_Y, f_97732_.courantMaximum() == 0
            ? 0f : f_97732_.courant() / (float) f_97732_.courantMaximum());

        // La grille : l'usinage choisi est encadré.
        List<RecipeHolder<FraisageRecipe>> liste = catalogue();
        ResourceLocation choisie = f_97732_.machine() == null ? null : f_97732_.machine().choix();
        // The grid is capped at 7 * 3 = 21 cells, so recipes past index 20 are neither drawn nor
        // reachable through caseSurvolee.
        for (int i = 0; i < Math.min(liste.size(), COLONNES * RANGEES); i++) {
            // Cells fill row by row. Index 9 lands in column 9 % 7 = 2 and row 9 / 7 = 1, which is
            // 8 + 36 and 18 + 18 from the panel corner.
            int cx = x + GRILLE_X + (i % COLONNES) * CASE;
            int cy = y + GRILLE_Y + (i / COLONNES) * CASE;
            Panneau.caseVide(g, cx, cy);
            if (liste.get(i).id().equals(choisie)) {
                g.m_280637_(cx, cy, CASE, CASE, CHOISIE);
            }
            // The item is drawn last so it sits over the cell and its frame.
            g.m_280480_(liste.get(i).value().resultat(), cx + 1, cy + 1);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int sourisX, int sourisY) {
        g.m_280614_(f_96547_, f_96539_, (f_97726_ - f_96547_.m_92852_(f_96539_)) / 2, f_97729_, 4210752, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 4210752, false);
    }

    @Override
    public boolean m_6375_(double sourisX, double sourisY, int bouton) {
        int rang = caseSurvolee(sourisX, sourisY);
        if (rang >= 0 && f_96541_ != null && f_96541_.f_91072_ != null) {
            // The click is consumed, so the parent's slot handling never sees it. The highlight
            // only moves once machine().choix() reports the new choice.
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, rang);
            return true;
        }
        return super.m_6375_(sourisX, sourisY, bouton);
    }

    private int caseSurvolee(double sourisX, double sourisY) {
        // Math.floor keeps points left of or above the grid negative. A plain cast would turn -0.5
        // into 0 and select the first column.
        int colonne = (int) Math.floor((sourisX - f_97735_ - GRILLE_X) / (double) CASE);
        int rangee = (int) Math.floor((sourisY - f_97736_ - GRILLE_Y) / (double) CASE);
        if (colonne < 0 || colonne >= COLONNES || rangee < 0 || rangee >= RANGEES) {
            return -1;
        }
        int rang = rangee * COLONNES + colonne;
        // A point inside the grid but past the end of the list also gives -1; for example, cell 9
        // when only 9 recipes exist.
        return rang < catalogue().size() ? rang : -1;
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        super.m_88315_(g, sourisX, sourisY, partiel);
        // Hover text is tried on the grid first, then the power bar, then the arrow, and falls
        // back to the default hover text.
        int rang = caseSurvolee(sourisX, sourisY);
        if (rang >= 0) {
            FraisageRecipe recette = catalogue().get(rang).value();
            List<Component> lignes = new ArrayList<>();
            lignes.add(recette.resultat().m_41786_().m_6881_());
            // La matière attendue en entrée.
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.fraiseuse.matiere",
                matiere(recette.entree())).m_130940_(ChatFormatting.GRAY));
            // The duration is in ticks and is shown as seconds at 20 ticks per second, so 30
            // becomes 1.5.
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.secondes",
                String.format("%.1f", recette.duree() / 20f)).m_130940_(ChatFormatting.DARK_GRAY));
            g.m_280666_(f_96547_, lignes, sourisX, sourisY);
        } else if (m_6774_(COURANT_X, COURANT_Y, 6, 54, sourisX, sourisY)) {
            // Unlike the bar, this text shows the raw figures even when the maximum is zero.
            g.m_280666_(f_96547_, List.of(
                Component.m_237110_("gui.moreindustry_workshop.courant", f_97732_.courant(), f_97732_.courantMaximum()),
                Component.m_237110_("gui.moreindustry_workshop.forge.consommation", FraiseuseBlockEntity.FE_PAR_TICK)
                    .m_130940_(ChatFormatting.GRAY)), sourisX, sourisY);
        } else if (m_6774_(FLECHE_X, FLECHE_Y, 32, 8, sourisX, sourisY)) {
            g.m_280557_(f_96547_, Component.m_237110_("gui.moreindustry_workshop.forge.cycle",
                Math.round(f_97732_.avancement() * 100)), sourisX, sourisY);
        } else {
            m_280072_(g, sourisX, sourisY);
        }
    }

    /** Le nom du premier objet accepté, vide s'il n'y en a aucun. */
    private static Component matiere(Ingredient quoi) {
        // Only the first accepted stack is named, so an ingredient that accepts several items
        // shows just that one.
        ItemStack[] possibles = quoi.m_43908_();
        return possibles.length == 0 ? Component.m_237119_() : possibles[0].m_41786_();
    }
}
