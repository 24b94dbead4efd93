/*
 * Draws the balancing machine's screen entirely from code: a panel, slot frames, a current bar,
 * red or green frames on the eight places while motif() is non-zero, and a launch button. Each
 * frame, m_7286_ paints the background and the button, m_280003_ adds the labels and any blocking
 * message, and m_88315_ shows at most one tooltip. The button's rectangle (126, 74, 40 by 16) is
 * written out in both bouton and survoleLeBouton, so the two must change together. Clicking it
 * passes f_38840_ and 0 to f_96541_.f_91072_.m_105208_.
 */
package com.pelvomex.client;

import com.pelvomex.block.entity.EquilibreuseBlockEntity;
import com.pelvomex.menu.EquilibreuseMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Écran de l'équilibreuse : cases, barre de courant, repères rouges ou verts sur les places
 * selon ce que la machine réclame, et bouton de lancement. Tout est dessiné à la main.
 */
public class EquilibreuseScreen extends AbstractContainerScreen<EquilibreuseMenu> {

    private static final int COURANT_X = 162, COURANT_Y = 18;
    private static final int ROUGE = 0xFFE05050, VERT = 0xFF58C060;
    private static final int BOUTON = 0xFF505058, BOUTON_SURVOLE = 0xFF6E6E7A, BOUTON_PRET = 0xFF2E7A38;
    private static final int TEXTE = 0xFFE8E8E8, BLOCAGE = 0xC03030;
    private static final int BLOCAGE_Y = 100;

    public EquilibreuseScreen(EquilibreuseMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        f_97726_ = 176;
        f_97727_ = 204;
        // Derived from f_97727_, so it must be assigned after it: 204 - 94 = 110.
        f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partiel, int sourisX, int sourisY) {
        Panneau.tole(g, f_97735_, f_97736_, f_97726_, f_97727_);

        for (Slot case_ : f_97732_.f_38839_) {
            Panneau.caseVide(g, f_97735_ + case_.f_40220_ - 1, f_97736_ + case_.f_40221_ - 1);
        }

        // The bar is filled as a fraction of the capacity, the same maximum shown in the tooltip.
        Panneau.barreDeCourant(g, f_97735_ + COURANT_X, f_97736_ + COURANT_Y, f_97732_.courant() / (float) EquilibreuseBlockEntity.CAPACITE);

        EquilibreuseBlockEntity machine = f_97732_.machine();
        // Frames appear only when a machine is present and motif() is not zero. Each of places 0
        // to 7 gets an 18 by 18 frame one pixel outside its position, red when reclame(place) is
        // true and green otherwise.
        if (machine != null && machine.motif() != 0) {
            for (int place = 0; place < 8; place++) {
                g.m_280637_(f_97735_ + EquilibreuseMenu.placeX(place) - 1,
                        f_97736_ + EquilibreuseMenu.placeY(place) - 1, 18, 18,
                        machine.reclame(place) ? ROUGE : VERT);
            }
        }

        bouton(g, sourisX, sourisY);
    }

    private void bouton(GuiGraphics g, int sourisX, int sourisY) {
        int x = f_97735_ + 126, y = f_97736_ + 74;
        EquilibreuseBlockEntity machine = f_97732_.machine();
        // Ready means a machine exists, blocage() is null and it is not running. The ready green
        // takes precedence, so the hover tint only shows while the button is not ready.
        boolean pret = machine != null && machine.blocage() == null && !machine.tourne();
        int fond = pret ? BOUTON_PRET : survoleLeBouton(sourisX, sourisY) ? BOUTON_SURVOLE : BOUTON;
        g.m_280509_(x, y, x + 40, y + 16, fond);
        g.m_280637_(x, y, 40, 16, 0xFF202024);
        Component texte = Component.m_237115_("gui.moreindustry_workshop.equilibreuse.lancer");
        // Centres the label with integer division: a 30 pixel text in the 40 pixel button starts
        // at x + 5.
        g.m_280614_(f_96547_, texte, x + (40 - f_96547_.m_92852_(texte)) / 2, y + 4, TEXTE, false);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int sourisX, int sourisY) {
        g.m_280614_(f_96547_, f_96539_, (f_97726_ - f_96547_.m_92852_(f_96539_)) / 2, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);

        EquilibreuseBlockEntity machine = f_97732_.machine();
        String blocage = machine == null ? null : machine.blocage();
        // A non-null blocage implies the machine was present, so the tourne() call cannot meet a
        // null machine. The message shows only while the machine is idle, and the blocage string
        // is appended to the translation key prefix.
        if (blocage != null && !machine.tourne()) {
            Component message = Component.m_237115_("ecran.moreindustry_workshop." + blocage);
            g.m_280614_(f_96547_, message, (f_97726_ - f_96547_.m_92852_(message)) / 2, BLOCAGE_Y, BLOCAGE, false);
        }
    }

    private boolean survoleLeBouton(double sourisX, double sourisY) {
        return sourisX >= f_97735_ + 126 && sourisX < f_97735_ + 126 + 40
                && sourisY >= f_97736_ + 74 && sourisY < f_97736_ + 74 + 16;
    }

    @Override
    public boolean m_6375_(double sourisX, double sourisY, int bouton) {
        if (survoleLeBouton(sourisX, sourisY) && f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0);
            return true;
        }
        return super.m_6375_(sourisX, sourisY, bouton);
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        super.m_88315_(g, sourisX, sourisY, partiel);

        // Only one tooltip is drawn. The current bar comes first, with stored current out of
        // CAPACITE and the FE_PAR_TICK cost in grey, then the button hint; only otherwise does the
        // default m_280072_ run.
        if (m_6774_(COURANT_X, COURANT_Y, 6, 54, sourisX, sourisY)) {
            g.m_280666_(f_96547_, List.of(
                            Component.m_237110_("gui.moreindustry_workshop.courant", f_97732_.courant(), EquilibreuseBlockEntity.CAPACITE),
                            Component.m_237110_("gui.moreindustry_workshop.forge.consommation", EquilibreuseBlockEntity.FE_PAR_TICK)
                                    .m_130940_(ChatFormatting.GRAY)),
                    sourisX, sourisY);
        } else if (survoleLeBouton(sourisX, sourisY)) {
            g.m_280557_(f_96547_, Component.m_237115_("gui.moreindustry_workshop.equilibreuse.aide"), sourisX, sourisY);
        } else {
            m_280072_(g, sourisX, sourisY);
        }
    }
}
