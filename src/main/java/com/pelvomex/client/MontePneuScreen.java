/*
 * Draws the tyre-mounting panel with Panneau primitives and a scrollable grid of every recipe from
 * catalogue(), highlighting the one whose id equals the machine's choix(). The grille instance
 * keeps the scroll position, maps catalogue indices to cells and finds the hovered cell, so
 * drawing, clicking, scrolling and hover text agree on indices. A click on a cell sends that
 * catalogue index through f_91072_ as a button number for this menu's f_38840_. Hover text shows
 * the recipe, else current details, else cycle percentage, else the inherited call.
 */
package com.pelvomex.client;

import com.morecubic.port1201.RecipeHolder;
import com.pelvomex.block.entity.MontePneuBlockEntity;
import com.pelvomex.menu.MontePneuMenu;
import com.pelvomex.recette.MontagePneuRecipe;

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
 * Le montage des pneus : une grille des roues possibles, la flèche
 * d'avancement et la barre de courant. Une roue se choisit d'un clic dans la
 * grille.
 */
public class MontePneuScreen extends AbstractContainerScreen<MontePneuMenu> {

    private static final int GRILLE_X = 8;
    private static final int GRILLE_Y = 18;
    /**
     * Keeps scroll state across frames, so it is per screen, unlike the static layout constants.
     */
    private final Catalogue grille = new Catalogue(7, 3);
    private static final int FLECHE_X = 82;
    private static final int FLECHE_Y = 84;
    private static final int COURANT_X = 162;
    private static final int COURANT_Y = 18;

    private static final int CHOISIE = 0xFFCFE8FF;
    private static final int BLOCAGE = 0xC03030;
    private static final int BLOCAGE_Y = 100;

    public MontePneuScreen(MontePneuMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        f_97726_ = 176;
        f_97727_ = 204;
        f_97731_ = f_97727_ - 94;
    }

    /** Les recettes lues dans le monde du client ; vide tant qu'il n'y en a pas. */
    private List<RecipeHolder<MontagePneuRecipe>> catalogue() {
        // Without f_96541_ or its f_91073_ the list is empty, so the grid draws no cells.
        if (f_96541_ == null || f_96541_.f_91073_ == null) {
            return List.of();
        }
        return MontePneuBlockEntity.catalogue(f_96541_.f_91073_);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partiel, int sourisX, int sourisY) {
        Panneau.tole(g, f_97735_, f_97736_, f_97726_, f_97727_);

        // Les logements se déduisent du menu lui-même : ils ne peuvent pas
        // s'éloigner des vraies positions des cases.
        for (Slot case_ : f_97732_.f_38839_) {
            Panneau.caseVide(g, f_97735_ + case_.f_40220_ - 1, f_97736_ + case_.f_40221_ - 1);
        }

        Panneau.fleche(g, f_97735_ + FLECHE_X, f_97736_ + FLECHE_Y, f_97732_.avancement());

        // The capacity of 20000 is the same figure shown in the current tooltip.
        Panneau.barreDeCourant(g, f_97735_ + COURANT_X, f_97736_ + COURANT_Y,
                f_97732_.courant() / (float) MontePneuBlockEntity.CAPACITE);

        List<RecipeHolder<MontagePneuRecipe>> liste = catalogue();
        // A null machine() leaves choisie null; equals(null) is then false for every id, so
        // nothing is highlighted.
        ResourceLocation choisie = f_97732_.machine() == null ? null : f_97732_.machine().choix();

        int gauche = f_97735_ + GRILLE_X;
        int haut = f_97736_ + GRILLE_Y;
        // i is an absolute catalogue index; only the visible span from premierRang to finVisible
        // is walked, and caseX/caseY place it for the current scroll.
        for (int i = grille.premierRang(liste.size()); i < grille.finVisible(liste.size()); i++) {
            int x = grille.caseX(i, gauche, liste.size());
            int y = grille.caseY(i, haut, liste.size());
            Panneau.caseVide(g, x, y);
            if (liste.get(i).id().equals(choisie)) {
                // The CHOISIE rectangle covers the whole 18×18 cell and comes before the item, so
                // the item stays on top.
                g.m_280637_(x, y, 18, 18, CHOISIE);
            }
            // The result stack sits one pixel inside the 18-pixel cell.
            g.m_280480_(liste.get(i).value().resultat(), x + 1, y + 1);
        }
        grille.glissiere(g, gauche, haut, liste.size());
    }

    @Override
    protected void m_280003_(GuiGraphics g, int sourisX, int sourisY) {
        // Centred title: a 60-pixel title on the 176-wide panel starts at (176 - 60) / 2 = 58.
        g.m_280614_(this.f_96547_, this.f_96539_, (f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2,
                f_97729_, 0x404040, false);
        g.m_280614_(this.f_96547_, this.f_169604_, f_97730_, f_97731_,
                0x404040, false);

        // A non-null blocage() is appended to the "ecran.moreindustry_workshop." prefix and
        // centred at BLOCAGE_Y in the BLOCAGE colour.
        String blocage = f_97732_.machine() == null ? null : f_97732_.machine().blocage();
        if (blocage != null) {
            Component message = Component.m_237115_("ecran.moreindustry_workshop." + blocage);
            g.m_280614_(this.f_96547_, message, (f_97726_ - this.f_96547_.m_92852_(message)) / 2,
                    BLOCAGE_Y, BLOCAGE, false);
        }
    }

    @Override
    public boolean m_6375_(double sourisX, double sourisY, int bouton) {
        int rang = caseSurvolee(sourisX, sourisY);
        // A hit on a cell consumes the click without calling super; the button number sent is the
        // index into catalogue().
        if (rang >= 0 && this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
            this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, rang);
            return true;
        }
        return super.m_6375_(sourisX, sourisY, bouton);
    }

    /** Ajoute une ligne grise nommant la première pièce acceptée, s'il y en a une. */
    private static void ligneDePiece(List<Component> lignes, String quelle, Ingredient ingredient) {
        // Only the first listed stack is named; an ingredient listing none adds no line.
        ItemStack[] possibles = ingredient.m_43908_();
        if (possibles.length > 0) {
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.monte_pneu." + quelle,
                    possibles[0].m_41786_()).m_130940_(ChatFormatting.GRAY));
        }
    }

    private int caseSurvolee(double sourisX, double sourisY) {
        // A negative result means no cell is hovered; callers test rang >= 0.
        return grille.survolee(sourisX, sourisY, f_97735_ + GRILLE_X, f_97736_ + GRILLE_Y,
                catalogue().size());
    }

    @Override
    public boolean m_6050_(double sourisX, double sourisY, double vertical) {
        double horizontal = 0.0;
        // La molette fait défiler la grille quand elle déborde et qu'on la survole.
        int total = catalogue().size();
        if (grille.defile(total) && survoleLaGrille(sourisX, sourisY)) {
            grille.defiler(vertical, total);
            return true;
        }
        return super.m_6050_(sourisX, sourisY, vertical);
    }

    private boolean survoleLaGrille(double sourisX, double sourisY) {
        // Bounds come from grille's own largeur() and hauteur(), so the scroll area follows the
        // grid size.
        return sourisX >= f_97735_ + GRILLE_X && sourisX < f_97735_ + GRILLE_X + grille.largeur()
                && sourisY >= f_97736_ + GRILLE_Y && sourisY < f_97736_ + GRILLE_Y + grille.hauteur();
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        super.m_88315_(g, sourisX, sourisY, partiel);

        int rang = caseSurvolee(sourisX, sourisY);
        if (rang >= 0) {
            // rang was found against catalogue().size() in this same call, so get(rang) stays in
            // range.
            MontagePneuRecipe recette = catalogue().get(rang).value();
            ItemStack roue = recette.resultat();
            List<Component> lignes = new ArrayList<>();
            lignes.add(roue.m_41786_().m_6881_());
            ligneDePiece(lignes, "jante", recette.jante());
            ligneDePiece(lignes, "pneu", recette.pneu());
            // Ticks over 20 with one decimal: 50 gives "2.5", using the default locale's decimal
            // mark.
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.secondes",
                    String.format("%.1f", recette.duree() / 20f))
                    .m_130940_(ChatFormatting.DARK_GRAY));
            g.m_280666_(this.f_96547_, lignes, sourisX, sourisY);
            return;
        }

        // m_6774_ gets the panel-relative constants used for drawing; 6×54 matches the bar
        // Panneau.barreDeCourant draws.
        if (m_6774_(COURANT_X, COURANT_Y, 6, 54, sourisX, sourisY)) {
            g.m_280666_(this.f_96547_, List.of(
                    Component.m_237110_("gui.moreindustry_workshop.courant",
                            f_97732_.courant(), MontePneuBlockEntity.CAPACITE),
                    Component.m_237110_("gui.moreindustry_workshop.forge.consommation",
                            MontePneuBlockEntity.FE_PAR_TICK)
                            .m_130940_(ChatFormatting.GRAY)), sourisX, sourisY);
            return;
        }

        // 32×8 matches the arrow Panneau.fleche draws; avancement() 0.456 reads as 46.
        if (m_6774_(FLECHE_X, FLECHE_Y, 32, 8, sourisX, sourisY)) {
            g.m_280557_(this.f_96547_, Component.m_237110_(
                    "gui.moreindustry_workshop.forge.cycle", Math.round(f_97732_.avancement() * 100)),
                    sourisX, sourisY);
            return;
        }

        // Reached only when no cell, bar or arrow is hovered.
        m_280072_(g, sourisX, sourisY);
    }
}
