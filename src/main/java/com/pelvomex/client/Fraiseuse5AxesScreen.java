/*
 * Draws the five-axis milling machine's panel and lets the player pick a machining recipe from a
 * scrolling grid. catalogue() rebuilds the recipe list from the client level on every call. The
 * Catalogue held in grille turns list indices into cell positions, hit tests and scroll steps for
 * drawing, clicks, the wheel and hover text alike. A click passes the hovered index on through
 * m_105208_, and the highlighted cell follows machine().choix(), which is read back on each frame.
 */
package com.pelvomex.client;

import com.morecubic.port1201.RecipeHolder;
import com.pelvomex.block.entity.Fraiseuse5AxesBlockEntity;
import com.pelvomex.menu.Fraiseuse5AxesMenu;
import com.pelvomex.recette.UsinageRecipe;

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

/** Écran de la fraiseuse 5 axes : la grille des usinages, plus le bloc à prévoir. */
public class Fraiseuse5AxesScreen extends AbstractContainerScreen<Fraiseuse5AxesMenu> {

    private static final int GRILLE_X = 8;
    private static final int GRILLE_Y = 18;
    /**
     * Every draw, click, wheel and hover call goes through this one instance, so they all agree on
     * which part of the list is visible.
     */
    private final Catalogue grille = new Catalogue(7, 3);
    private static final int FLECHE_X = 72;
    private static final int FLECHE_Y = 84;
    private static final int COURANT_X = 162;
    private static final int COURANT_Y = 18;
    private static final int CHOISIE = 0xFFCFE8FF;

    public Fraiseuse5AxesScreen(Fraiseuse5AxesMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        this.f_97726_ = 176;
        this.f_97727_ = 204;
        // The third value is derived from the second, so it stays 94 below it: 204 - 94 = 110.
        this.f_97731_ = this.f_97727_ - 94;
    }

    private List<RecipeHolder<UsinageRecipe>> catalogue() {
        // With no client or no level yet, an empty list is returned, so every loop and hit test
        // below sees zero entries instead of failing.
        return f_96541_ == null || f_96541_.f_91073_ == null ? List.of() : Fraiseuse5AxesBlockEntity.catalogue(f_96541_.f_91073_);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partiel, int sourisX, int sourisY) {
        int x = f_97735_;
        int y = f_97736_;
        Panneau.tole(g, x, y, f_97726_, f_97727_);
        for (Slot slot : f_97732_.f_38839_) {
            // Each slot frame is drawn one pixel up and to the left of the slot position, so the
            // frame surrounds the item with a one-pixel margin.
            Panneau.caseVide(g, x + slot.f_40220_ - 1, y + slot.f_40221_ - 1);
        }
        Panneau.fleche(g, x + FLECHE_X, y + FLECHE_Y, f_97732_.avancement());
        // Charge is measured against the machine's fixed 40000, not a maximum from the menu. 20000 stored
        // fills half the bar.
        Panneau.barreDeCourant(g, x + COURANT_X, y + COURANT_Y, f_97732_.courant() / (float) Fraiseuse5AxesBlockEntity.CAPACITE);

        List<RecipeHolder<UsinageRecipe>> liste = catalogue();
        // With no machine, choisie stays null, and equals(null) on a recipe id is false, so no
        // cell is highlighted.
        ResourceLocation choisie = f_97732_.machine() == null ? null : f_97732_.machine().choix();
        int gx = x + GRILLE_X;
        int gy = y + GRILLE_Y;
        // Toute la grille, ça défile (voir Catalogue).
        for (int i = grille.premierRang(liste.size()); i < grille.finVisible(liste.size()); i++) {
            // i is a position in the full list, and the same index is used to match the highlight
            // and to pick the item drawn in this cell.
            int cx = grille.caseX(i, gx, liste.size());
            int cy = grille.caseY(i, gy, liste.size());
            Panneau.caseVide(g, cx, cy);
            if (liste.get(i).id().equals(choisie)) {
                g.m_280637_(cx, cy, 18, 18, CHOISIE);
            }
            // The item is drawn after the cell and its highlight so it stays on top of them.
            g.m_280480_(liste.get(i).value().resultat(), cx + 1, cy + 1);
        }
        grille.glissiere(g, gx, gy, liste.size());
    }

    @Override
    protected void m_280003_(GuiGraphics g, int sourisX, int sourisY) {
        // Centres the title: with a panel 176 wide and a title 60 pixels wide, the title starts at
        // (176 - 60) / 2 = 58.
        g.m_280614_(f_96547_, f_96539_, (f_97726_ - f_96547_.m_92852_(f_96539_)) / 2, f_97729_, 4210752, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 4210752, false);
    }

    @Override
    public boolean m_6375_(double sourisX, double sourisY, int bouton) {
        int rang = caseSurvolee(sourisX, sourisY);
        if (rang >= 0 && f_96541_ != null && f_96541_.f_91072_ != null) {
            // The index from caseSurvolee is a position in catalogue(). The click is consumed
            // here, and the choice itself is not changed on this side.
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, rang);
            return true;
        }
        return super.m_6375_(sourisX, sourisY, bouton);
    }

    private int caseSurvolee(double sourisX, double sourisY) {
        return grille.survolee(sourisX, sourisY, f_97735_ + GRILLE_X, f_97736_ + GRILLE_Y, catalogue().size());
    }

    @Override
    public boolean m_6050_(double sourisX, double sourisY, double vertical) {
        int total = catalogue().size();
        // The wheel is only taken when grille.defile(total) is true and the pointer lies inside
        // the grid rectangle; otherwise it goes to the parent handler.
        if (grille.defile(total) && survoleLaGrille(sourisX, sourisY)) {
            grille.defiler(vertical, total);
            return true;
        }
        return super.m_6050_(sourisX, sourisY, vertical);
    }

    private boolean survoleLaGrille(double sourisX, double sourisY) {
        return sourisX >= f_97735_ + GRILLE_X && sourisX < f_97735_ + GRILLE_X + grille.largeur()
            && sourisY >= f_97736_ + GRILLE_Y && sourisY < f_97736_ + GRILLE_Y + grille.hauteur();
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        super.m_88315_(g, sourisX, sourisY, partiel);
        // Hover checks run in this order: grid, power bar, arrow. Only the first match shows text,
        // and with no match the default hover text is drawn.
        int rang = caseSurvolee(sourisX, sourisY);
        if (rang >= 0) {
            UsinageRecipe recette = catalogue().get(rang).value();
            ItemStack piece = recette.resultat();
            List<Component> lignes = new ArrayList<>();
            lignes.add(piece.m_41786_().m_6881_());
            // En clair, pas en numéro de taille.
            String bloc = nomDuBloc(recette.taille());
            // A metal of "fer" adds a suffix, so taille 2 with fer gives bloc_brut_gros_fer.
            // Calling "fer".equals also copes with a null metal.
            if ("fer".equals(recette.metal())) {
                bloc = bloc + "_fer";
            }
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.fraiseuse.bloc",
                Component.m_237115_("item.moreindustry_workshop." + bloc)).m_130940_(ChatFormatting.GRAY));
            // duree is divided by 20 and shown with one decimal, so 50 gives 2.5. The default
            // locale sets the decimal separator.
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.secondes",
                String.format("%.1f", recette.duree() / 20f)).m_130940_(ChatFormatting.DARK_GRAY));
            g.m_280666_(f_96547_, lignes, sourisX, sourisY);
        } else if (m_6774_(COURANT_X, COURANT_Y, 6, 54, sourisX, sourisY)) {
            g.m_280666_(f_96547_, List.of(
                Component.m_237110_("gui.moreindustry_workshop.courant", f_97732_.courant(), Fraiseuse5AxesBlockEntity.CAPACITE),
                Component.m_237110_("gui.moreindustry_workshop.forge.consommation", Fraiseuse5AxesBlockEntity.FE_PAR_TICK)
                    .m_130940_(ChatFormatting.GRAY)), sourisX, sourisY);
        } else if (m_6774_(FLECHE_X, FLECHE_Y, 32, 8, sourisX, sourisY)) {
            g.m_280557_(f_96547_, Component.m_237110_("gui.moreindustry_workshop.forge.cycle",
                Math.round(f_97732_.avancement() * 100)), sourisX, sourisY);
        } else {
            m_280072_(g, sourisX, sourisY);
        }
    }

    /**
     * Only sizes 0 and 2 have their own names. Size 1 and any other value, negative ones included,
     * fall back to the medium block.
     */
    private static String nomDuBloc(int taille) {
        return switch (taille) {
            case 0 -> "bloc_brut_petit";
            case 2 -> "bloc_brut_gros";
            default -> "bloc_brut_moyen";
        };
    }
}
