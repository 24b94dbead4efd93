/*
 * Draws the unit's container screen from filled rectangles and gradients alone. A dark machine
 * panel holds one slot, a progress box, methane and hydrocarbon gauges, an output badge and an
 * energy gauge, and a lighter panel holds the player's 3×9 inventory and hotbar. Every value is
 * read fresh from the menu each frame. The gauge rectangles are repeated in the tooltip pass, so
 * moving a gauge in the background also means moving its hover coordinates.
 */
package com.pelvomex.gaz.client;

import com.pelvomex.gaz.OligomerizationUnitBlockEntity;
import com.pelvomex.gaz.OligomerizationUnitMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Écran de l'Unité d'oligomérisation : jauge de méthane à gauche, jauge d'hydrocarbure à droite,
 * un indicateur de progression au centre, la jauge d'énergie et l'inventaire du joueur.
 */
public class OligomerizationUnitScreen extends AbstractContainerScreen<OligomerizationUnitMenu> {

    /**
     * ARGB colours with full alpha; INK outlines the slots and progress box and colours the
     * inventory label.
     */
    private static final int FRAME = 0xFF1A1A1A;
    private static final int GREEN = 0xFF5A8A3C;
    private static final int GREEN_HI = 0xFF7FBA5C;
    private static final int INK = 0xFF1A2410;

    /**
     * The values 176 and 200 fix the panel size; the drawing below reaches x 170 and y 196 from
     * the origin, so both must stay within them.
     */
    public OligomerizationUnitScreen(OligomerizationUnitMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 200;
    }

    /**
     * Label offsets are set after the superclass setup so they replace its defaults. The value 106
     * places the inventory label just above the inventory frame that starts at top + 110.
     */
    @Override protected void m_7856_() {
        super.m_7856_();
        this.f_97728_ = 8;
        this.f_97730_ = 8;
        this.f_97731_ = 106;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int left = this.f_97735_, top = this.f_97736_;

        // ---- zone de la machine ----
        g.m_280509_(left + 6, top + 16, left + 152, top + 96, FRAME);
        // A one-pixel inset inside the frame drawn just before leaves a 1-pixel dark border around
        // the gradient.
        g.m_280024_(left + 7, top + 17, left + 151, top + 95, 0xFF2A2A2A, 0xFF141414);

        // emplacement
        slot(g, left + 116, top + 20);
        // indicateur de progression : se remplit de haut en bas
        int py = top + 40;
        // The progress box is 16 × 14 pixels, spanning x 72 to 88 and y 40 to 54.
        g.m_280509_(left + 72, py, left + 88, py + 14, INK);
        float frac = f_97732_.getProgressFraction();
        // Fill depth is 14 × frac rounded. For example, frac 0.5 gives fillY = py + 7, and a full
        // bar reaches py + 14.
        int fillY = py + Math.round(14 * frac);
        // The fill is skipped while the rounded depth is 0, which happens for frac below about
        // 0.036.
        if (fillY > py) g.m_280024_(left + 73, py + 1, left + 87, fillY, GREEN_HI, GREEN);

        // ---- jauges : méthane, hydrocarbure, énergie ----
        MachineScreens.chemicalGauge(g, left + 44, top + 22, left + 44 + 10, top + 92,
                f_97732_.getMethaneStored(), OligomerizationUnitBlockEntity.METHANE_TANK_CAPACITY, 0x4A90D9);
        // Same 10 × 70 gauge shape as the methane gauge, shifted to x 98; its rectangle is
        // repeated in the hydrocarbon tooltip call.
        MachineScreens.chemicalGauge(g, left + 98, top + 22, left + 98 + 10, top + 92,
                f_97732_.getHydrocarbonStored(), OligomerizationUnitBlockEntity.HYDROCARBON_TANK_CAPACITY, 0xB8722A);
        // The badge sits at y 97, just below the gauges that end at top + 92.
        MachineScreens.outputBadge(g, f_96547_, left + 103, top + 97);
        MachineScreens.energyGauge(g, left + 132, top + 22, left + 132 + 10, top + 92,
                f_97732_.getEnergyStored(), OligomerizationUnitBlockEntity.CAPACITY);

        // ---- inventaire ----
        g.m_280509_(left + 6, top + 110, left + 170, top + 196, FRAME);
        g.m_280024_(left + 7, top + 111, left + 169, top + 195, 0xFF8CA26E, 0xFF6E8752);
        // Player inventory: 3 rows of 9 on an 18-pixel pitch from (8, 118). The hotbar at 176 is
        // 118 + 3 × 18 + 4, leaving a 4-pixel gap.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) slot(g, left + 8 + col * 18, top + 118 + row * 18);
        for (int col = 0; col < 9; col++) slot(g, left + 8 + col * 18, top + 176);
    }

    /**
     * Title in light text and inventory label in INK; the final false draws both without a shadow.
     */
    @Override protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0xFFE6F0DC, false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_,
                INK, false);
    }

    /**
     * Tooltips are drawn after the superclass render so they appear on top. Each one passes the
     * same gauge bounds and capacity as the background pass, then the inherited hover handling
     * runs last.
     */
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        MachineScreens.chemicalTooltip(g, f_96547_, this.f_97735_ + 44, this.f_97736_ + 22,
                this.f_97735_ + 44 + 10, this.f_97736_ + 92, mouseX, mouseY,
                f_97732_.getMethaneStored(), OligomerizationUnitBlockEntity.METHANE_TANK_CAPACITY);
        MachineScreens.chemicalTooltip(g, f_96547_, this.f_97735_ + 98, this.f_97736_ + 22,
                this.f_97735_ + 98 + 10, this.f_97736_ + 92, mouseX, mouseY,
                f_97732_.getHydrocarbonStored(), OligomerizationUnitBlockEntity.HYDROCARBON_TANK_CAPACITY);
        MachineScreens.energyTooltip(g, f_96547_, this.f_97735_ + 132, this.f_97736_ + 22,
                this.f_97735_ + 132 + 10, this.f_97736_ + 92, mouseX, mouseY,
                f_97732_.getEnergyStored(), OligomerizationUnitBlockEntity.CAPACITY);
        this.m_280072_(g, mouseX, mouseY);
    }

    /**
     * Draws an 18 × 18 INK outline around a 16 × 16 gradient cell, plus a one-pixel strip of
     * translucent black (alpha 0x33) along the top edge.
     */
    private void slot(GuiGraphics g, int x, int y) {
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, INK);
        g.m_280024_(x, y, x + 16, y + 16, 0xFF9AA285, 0xFF7E866B);
        g.m_280509_(x, y, x + 16, y + 1, 0x33000000);
    }
}
