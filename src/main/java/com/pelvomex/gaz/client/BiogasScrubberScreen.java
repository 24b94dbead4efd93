/*
 * Draws the scrubber's screen each frame from values read off the menu, and adds two clickable
 * dump-mode widgets. m_7856_ places the widgets using the same gauge constants that m_7286_ uses
 * to draw the gauges. m_88315_ reuses those rectangles again for the hover tooltips. The widgets
 * hold no mode of their own: a click only sends the widget's id through the menu, and its swatch
 * and label are read again from the menu on every draw.
 */
package com.pelvomex.gaz.client;

import com.pelvomex.gaz.BiogasScrubberBlockEntity;
import com.pelvomex.gaz.BiogasScrubberMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Biogas Scrubber GUI. Top panel = four side-by-side gauges: biogaz, the two
 * outputs CO2 and methane, and the energy buffer. Below the CO2 and methane
 * gauges sit two small buttons that show and switch each gas's dump mode.
 * Green progress bar + player inventory slots below.
 */
public class BiogasScrubberScreen extends AbstractContainerScreen<BiogasScrubberMenu> {

    private static final int FRAME = 0xFF1A1A1A;
    private static final int GREEN = 0xFF5A8A3C;
    private static final int GREEN_HI = 0xFF7FBA5C;
    private static final int INK = 0xFF1A2410;
    /**
     * Top and bottom offsets of all four gauges and their tooltips; the buttons also sit 4 px
     * below GAUGE_BOTTOM, so changing these moves everything together.
     */
    private static final int GAUGE_TOP = 22;
    private static final int GAUGE_BOTTOM = 80;
    /**
     * Left offsets of the 10 px wide gauges; the CO2 and methane buttons span 97–109 and 119–131,
     * leaving a 10 px gap, and their labels hang outward, CO2 to the left and methane to the
     * right.
     */
    private static final int BIOGAZ_X = 14;
    private static final int CO2_X = 98;
    private static final int METHANE_X = 120;
    private static final int ENERGY_X = 150;

    public BiogasScrubberScreen(BiogasScrubberMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 200;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97728_ = 8;
        this.f_97730_ = 8;
        // 106 is the y given with the second string in m_280003_, between the top panel ending at
        // 100 and the inventory frame at 110.
        this.f_97731_ = 106;
        // dump-mode buttons just below the CO2 and methane gauges
        this.m_142416_(new DumpModeButton(f_97735_ + CO2_X - 1, f_97736_ + GAUGE_BOTTOM + 4, true, 0));
        // Like the CO2 button above, this one starts 1 px left of its gauge, so the 12 px square
        // overhangs the 10 px gauge by 1 px on each side; y is GAUGE_BOTTOM + 4 = 84, inside the
        // dark panel that ends at 100. The id, not the label side, decides which mode a button
        // reads: 0 reads CO2, any other id methane.
        this.m_142416_(new DumpModeButton(f_97735_ + METHANE_X - 1, f_97736_ + GAUGE_BOTTOM + 4, false, 1));
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int L = f_97735_, T = f_97736_;
        // dark panel + frame
        graphics.m_280509_(L + 6, T + 16, L + 170, T + 100, FRAME);
        graphics.m_280024_(L + 7, T + 17, L + 169, T + 99, 0xFF2A2A2A, 0xFF141414);
        // four side-by-side gauges: biogaz, CO2, methane, and the energy buffer
        MachineScreens.chemicalGauge(graphics, L + BIOGAZ_X, T + GAUGE_TOP, L + BIOGAZ_X + 10, T + GAUGE_BOTTOM, f_97732_.getBiogazStored(), BiogasScrubberBlockEntity.BIOGAZ_TANK_CAPACITY, 0x8A9A4A);
        MachineScreens.chemicalGauge(graphics, L + CO2_X, T + GAUGE_TOP, L + CO2_X + 10, T + GAUGE_BOTTOM, f_97732_.getCo2Stored(), BiogasScrubberBlockEntity.CO2_TANK_CAPACITY, 0x8C8C8C);
        MachineScreens.chemicalGauge(graphics, L + METHANE_X, T + GAUGE_TOP, L + METHANE_X + 10, T + GAUGE_BOTTOM, f_97732_.getMethaneStored(), BiogasScrubberBlockEntity.METHANE_TANK_CAPACITY, 0x4A90D9);
        MachineScreens.energyGauge(graphics, L + ENERGY_X, T + GAUGE_TOP, L + ENERGY_X + 10, T + GAUGE_BOTTOM, f_97732_.getEnergyStored(), BiogasScrubberBlockEntity.CAPACITY);
        // green progress bar
        int bx0 = L + 36, bx1 = L + 86, by = T + 46;
        graphics.m_280509_(bx0, by, bx1, by + 8, INK);
        // The inner width is 86 - 36 - 2 = 48 px, keeping a 1 px INK border on each side; a
        // fraction of 0.5 gives fill 24, and a fill of 0 skips the draw on the next line.
        int fill = Math.round((bx1 - bx0 - 2) * f_97732_.getProgressFraction());
        if (fill > 0) graphics.m_280024_(bx0 + 1, by + 1, bx0 + 1 + fill, by + 7, GREEN_HI, GREEN);
        // inventory panel
        graphics.m_280509_(L + 6, T + 110, L + 170, T + 196, FRAME);
        graphics.m_280024_(L + 7, T + 111, L + 169, T + 195, 0xFF8CA26E, 0xFF6E8752);
        // Rows sit at 118, 136 and 154 at an 18 px pitch, so each 18 px slot frame touches its
        // neighbour; the last row at 176 leaves a 4 px gap after the third row ends at 172.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) slot(graphics, L + 8 + c * 18, T + 118 + r * 18);
        for (int c = 0; c < 9; c++) slot(graphics, L + 8 + c * 18, T + 176);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0xFFE6F0DC, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, INK, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        int L = f_97735_, T = f_97736_;
        // These tooltip rectangles must equal the gauge rectangles in m_7286_; they come after
        // super.m_88315_, so they are drawn over the rest of the screen.
        MachineScreens.chemicalTooltip(graphics, f_96547_, L + BIOGAZ_X, T + GAUGE_TOP, L + BIOGAZ_X + 10, T + GAUGE_BOTTOM, mouseX, mouseY, f_97732_.getBiogazStored(), BiogasScrubberBlockEntity.BIOGAZ_TANK_CAPACITY);
        MachineScreens.chemicalTooltip(graphics, f_96547_, L + CO2_X, T + GAUGE_TOP, L + CO2_X + 10, T + GAUGE_BOTTOM, mouseX, mouseY, f_97732_.getCo2Stored(), BiogasScrubberBlockEntity.CO2_TANK_CAPACITY);
        MachineScreens.chemicalTooltip(graphics, f_96547_, L + METHANE_X, T + GAUGE_TOP, L + METHANE_X + 10, T + GAUGE_BOTTOM, mouseX, mouseY, f_97732_.getMethaneStored(), BiogasScrubberBlockEntity.METHANE_TANK_CAPACITY);
        MachineScreens.energyTooltip(graphics, f_96547_, L + ENERGY_X, T + GAUGE_TOP, L + ENERGY_X + 10, T + GAUGE_BOTTOM, mouseX, mouseY, f_97732_.getEnergyStored(), BiogasScrubberBlockEntity.CAPACITY);
        m_280072_(graphics, mouseX, mouseY);
    }

    /**
     * (x, y) is the inner corner: an 18 px INK square starts 1 px outside it, a 16 px square drawn
     * with two colours sits on top, then a translucent one-pixel line runs along the top edge.
     */
    private void slot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, INK);
        graphics.m_280024_(x, y, x + 16, y + 16, 0xFF9AA285, 0xFF7E866B);
        graphics.m_280509_(x, y, x + 16, y + 1, 0x33000000);
    }

    /**
     * Small button: a swatch (red = DUMPING, amber = DUMPING_EXCESS, green
     * otherwise) plus the mode's name as a label hanging to the left or right.
     * Clicking it sends the button id to the server as a menu button click.
     */
    private class DumpModeButton extends Button {
        private final boolean co2; // true = CO2 (id 0), false = Methane (id 1)
        private final boolean labelOnLeft;

        DumpModeButton(int x, int y, boolean labelOnLeft, int buttonId) {
            // The click handler ignores its argument and passes only the menu's f_38840_ and
            // buttonId, so the id is the whole message.
            super(x, y, 12, 12, Component.m_237119_(), b -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, buttonId), f_252438_);
            this.co2 = buttonId == 0;
            this.labelOnLeft = labelOnLeft;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            BiogasScrubberBlockEntity.GasMode mode = co2 ? f_97732_.getCo2Mode() : f_97732_.getMethaneMode();
            int swatch = switch (mode) {
                case DUMPING -> 0xFFD04A3A;
                case DUMPING_EXCESS -> 0xFFE0A23A;
                default -> GREEN;
            };
            graphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, m_274382_() ? 0xFFE6F0DC : INK);
            graphics.m_280509_(m_252754_() + 1, m_252907_() + 1, m_252754_() + f_93618_ - 1, m_252907_() + f_93619_ - 1, swatch);
            Component label = mode.getTextComponent();
            int tw = f_96547_.m_92852_(label);
            // Left labels end 2 px before the button: with tw 30 and the button at 97, the text
            // runs from 65 to 95. Right labels start 2 px after the button's right edge.
            int lx = labelOnLeft ? m_252754_() - 2 - tw : m_252754_() + f_93618_ + 2;
            graphics.m_280614_(f_96547_, label, lx, m_252907_() + 2, 0xFFE0E0E0, false);
        }
    }
}
