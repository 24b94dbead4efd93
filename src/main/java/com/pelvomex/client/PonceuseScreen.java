/*
 * Draws the sander's panel from Panneau primitives: the plate, an empty case behind each menu
 * slot, a progress arrow and a current bar scaled by courant() over courantMaximum(). Labels are
 * the centred title and the inventory title in grey. Render then shows at most one hover text,
 * checked in order: current with per-tick use, remaining belt uses, cycle percentage, then the
 * inherited m_280072_ call.
 */
package com.pelvomex.client;

import com.pelvomex.block.entity.PonceuseBlockEntity;
import com.pelvomex.menu.PonceuseMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Aspect de la ponceuse : la flèche d'avancement, la barre de courant et,
 * au survol de la bande, les utilisations qui lui restent.
 */
public class PonceuseScreen extends AbstractContainerScreen<PonceuseMenu> {

    private static final int FLECHE_X = 80;
    private static final int FLECHE_Y = 41;
    private static final int COURANT_X = 152;
    private static final int COURANT_Y = 20;

    public PonceuseScreen(PonceuseMenu menu, Inventory poches, Component titre) {
        super(menu, poches, titre);
        f_97726_ = 176;
        f_97727_ = 166;
        f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partiel, int sourisX, int sourisY) {
        Panneau.tole(g, f_97735_, f_97736_, f_97726_, f_97727_);
        // Each case is drawn one pixel up and left of its slot so the 16-pixel item sits centred
        // in the 18-pixel frame.
        for (Slot case_ : f_97732_.f_38839_) {
            Panneau.caseVide(g, f_97735_ + case_.f_40220_ - 1, f_97736_ + case_.f_40221_ - 1);
        }
        Panneau.fleche(g, f_97735_ + FLECHE_X, f_97736_ + FLECHE_Y, f_97732_.avancement());
        // A zero maximum gives 0 instead of dividing, so the bar is drawn empty rather than from a
        // NaN or infinite fraction.
        Panneau.barreDeCourant(g, f_97735_ + COURANT_X, f_97736_ + COURANT_Y,
                f_97732_.courantMaximum() == 0 ? 0 : f_97732_.courant() / (float) f_97732_.courantMaximum());
    }

    @Override
    protected void m_280003_(GuiGraphics g, int sourisX, int sourisY) {
        // (176 - text width) / 2 centres the title; an 80-pixel title starts at 48.
        g.m_280614_(this.f_96547_, this.f_96539_, (f_97726_ - this.f_96547_.m_92852_(this.f_96539_)) / 2,
                f_97729_, 0x404040, false);
        g.m_280614_(this.f_96547_, this.f_169604_, f_97730_, f_97731_,
                0x404040, false);
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        super.m_88315_(g, sourisX, sourisY, partiel);

        // Panel-relative test over the 6×54 bar drawn at COURANT_X, COURANT_Y.
        if (m_6774_(COURANT_X, COURANT_Y, 6, 54, sourisX, sourisY)) {
            g.m_280666_(this.f_96547_, List.of(
                    Component.m_237110_("gui.moreindustry_workshop.courant",
                            f_97732_.courant(), f_97732_.courantMaximum()),
                    Component.m_237110_("gui.moreindustry_workshop.forge.consommation",
                            PonceuseBlockEntity.FE_PAR_TICK)
                            .m_130940_(ChatFormatting.GRAY)), sourisX, sourisY);
            return;
        }

        // The 16×16 square at 56, 13 has no named constant; the remaining count is shown against
        // the literal 10, not a value from the menu.
        if (m_6774_(56, 13, 16, 16, sourisX, sourisY)) {
            g.m_280666_(this.f_96547_, List.of(
                    Component.m_237115_("gui.moreindustry_workshop.ponceuse.bande"),
                    Component.m_237110_("gui.moreindustry_workshop.ponceuse.restant",
                            f_97732_.restant(), 10).m_130940_(ChatFormatting.GRAY)), sourisX, sourisY);
            return;
        }

        // 32×8 is the drawn arrow size; avancement() 0.5 shows as 50.
        if (m_6774_(FLECHE_X, FLECHE_Y, 32, 8, sourisX, sourisY)) {
            g.m_280557_(this.f_96547_, Component.m_237110_(
                    "gui.moreindustry_workshop.forge.cycle", Math.round(f_97732_.avancement() * 100)),
                    sourisX, sourisY);
            return;
        }

        // Reached only when none of the three areas is hovered, since each earlier branch returns.
        m_280072_(g, sourisX, sourisY);
    }
}
