/*
 * Draws the shredder's screen every frame from the menu's progress fraction and stored energy. The
 * background pass draws panels, slot squares, a progress bar and an energy gauge, and m_88315_
 * then lays an energy tooltip over that gauge's rectangle.
 */
package com.pelvomex.gaz.client;

import com.pelvomex.gaz.BiomassShredderBlockEntity;
import com.pelvomex.gaz.BiomassShredderMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Biomass Shredder's GUI: an input slot, a progress bar, an output slot,
 * and the energy gauge with a hover tooltip.
 */
public class BiomassShredderScreen extends AbstractContainerScreen<BiomassShredderMenu> {

    private static final int FRAME = 0xFF1A1A1A;
    private static final int GREEN = 0xFF5A8A3C;
    private static final int GREEN_HI = 0xFF7FBA5C;
    private static final int INK = 0xFF1A2410;

    public BiomassShredderScreen(BiomassShredderMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = 176;
        this.f_97727_ = 200;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.f_97728_ = 8;
        this.f_97730_ = 8;
        // 106 sits between the machine panel, which ends at 96, and the inventory frame at 110.
        this.f_97731_ = 106;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int L = f_97735_, T = f_97736_;
        // The machine panel ends at 152, narrower than the inventory panel, and still encloses the
        // energy gauge at 132 to 142.
        graphics.m_280509_(L + 6, T + 16, L + 152, T + 96, FRAME);
        graphics.m_280024_(L + 7, T + 17, L + 151, T + 95, 0xFF2A2A2A, 0xFF141414);

        // --- custom slots: input (62,20) and output (98,58) ---
        slot(graphics, L + 62, T + 20);
        slot(graphics, L + 98, T + 58);

        // --- progress bar between the input and the output ---
        int bx0 = L + 68, by = T + 40;
        graphics.m_280509_(bx0, by, bx0 + 14, by + 24, INK);
        float frac = f_97732_.getProgressFraction();
        // The bar is 14 by 24 px but fills left to right: a fraction of 0.5 gives fillW 7, drawn
        // from bx0 + 1 to bx0 + fillW inside the INK box.
        int fillW = Math.round(14 * frac);
        if (fillW > 0) graphics.m_280024_(bx0 + 1, by + 1, bx0 + fillW, by + 23, GREEN_HI, GREEN);

        // --- energy gauge ---
        MachineScreens.energyGauge(graphics, L + 132, T + 22, L + 132 + 10, T + 22 + 70, f_97732_.getEnergyStored(), BiomassShredderBlockEntity.CAPACITY);

        // --- inventory panel ---
        graphics.m_280509_(L + 6, T + 110, L + 170, T + 196, FRAME);
        graphics.m_280024_(L + 7, T + 111, L + 169, T + 195, 0xFF8CA26E, 0xFF6E8752);
        // Player inventory rows at 118, 136 and 154 on an 18 px pitch, then a separate row at 176.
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
        // T + 92 here is the gauge's T + 22 + 70 written out, so the two must be changed together.
        MachineScreens.energyTooltip(graphics, f_96547_, f_97735_ + 132, f_97736_ + 22, f_97735_ + 132 + 10, f_97736_ + 92, mouseX, mouseY, f_97732_.getEnergyStored(), BiomassShredderBlockEntity.CAPACITY);
        m_280072_(graphics, mouseX, mouseY);
    }

    /**
     * Same slot frame as the other machine screens: an 18 px INK border around a 16 px square at
     * (x, y), plus a translucent top line.
     */
    private void slot(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, INK);
        graphics.m_280024_(x, y, x + 16, y + 16, 0xFF9AA285, 0xFF7E866B);
        graphics.m_280509_(x, y, x + 16, y + 1, 0x33000000);
    }
}
