/*
 * Draws the digester's menu window from filled rectangles instead of a background texture: a dark
 * machine panel with three item slots, a progress bar, biogas and energy gauges, and a green
 * player inventory area. Values are read from the menu on every frame. Gauges and their tooltips
 * come from shared MachineScreens helpers given the same rectangles, so moving a gauge means
 * changing both calls.
 */
package com.pelvomex.gaz.client;

import com.pelvomex.gaz.AnaerobicDigesterBlockEntity;
import com.pelvomex.gaz.AnaerobicDigesterMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * L'écran du digesteur anaérobie : cases de la machine, flèche de progression, jauge de biogaz,
 * jauge d'énergie et inventaire du joueur.
 */
public class AnaerobicDigesterScreen extends AbstractContainerScreen<AnaerobicDigesterMenu> {
    private static final int FRAME = 0xFF1A1A1A, GREEN = 0xFF5A8A3C, GREEN_HI = 0xFF7FBA5C, INK = 0xFF1A2410;

    public AnaerobicDigesterScreen(AnaerobicDigesterMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Window is 176 by 200; every coordinate below is an offset from its top-left corner.
        f_97726_ = 176;
        f_97727_ = 200;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Set after super.init so these label positions are kept; the inventory label at y 106
        // sits just above the inventory frame starting at 110.
        f_97728_ = 8;
        f_97730_ = 8;
        f_97731_ = 106;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int left = f_97735_, top = f_97736_;

        // Panneau de la machine.
        graphics.m_280509_(left + 6, top + 16, left + 152, top + 96, FRAME);
        graphics.m_280024_(left + 7, top + 17, left + 151, top + 95,
                0xFF2A2A2A, 0xFF141414);
        slot(graphics, left + 44, top + 20);
        slot(graphics, left + 116, top + 20);
        slot(graphics, left + 62, top + 58);

        // Flèche de progression, remplie de haut en bas.
        int px = left + 72, py = top + 40;
        graphics.m_280509_(px, py, px + 16, py + 14, INK);                    // rail vide
        float frac = f_97732_.getProgressFraction();
        // Fills downward by round(14 × fraction) pixels: at 0.5 the bar covers 7 of 14 rows, and
        // below about 0.036 it rounds to 0 and nothing is drawn.
        int dent = py + Math.round(14 * frac);
        if (dent > py) {
            // Inset by one pixel on the sides and top so the dark rail shows around the fill.
            graphics.m_280024_(px + 1, py + 1, px + 15, dent, GREEN_HI, GREEN);
        }

        // Jauge biogaz.
        MachineScreens.chemicalGauge(graphics, left + 98, top + 22, left + 108, top + 92,
                f_97732_.getBiogazStored(), AnaerobicDigesterBlockEntity.BIOGAZ_TANK_CAPACITY, 0x8A9A4A);

        MachineScreens.outputBadge(graphics, f_96547_, left + 103, top + 97);

        // Jauge d'énergie.
        MachineScreens.energyGauge(graphics, left + 132, top + 22, left + 142, top + 92,
                f_97732_.getEnergyStored(), AnaerobicDigesterBlockEntity.CAPACITY);

        // Inventaire du joueur.
        graphics.m_280509_(left + 6, top + 110, left + 170, top + 196,
                FRAME);
        graphics.m_280024_(left + 7, top + 111, left + 169, top + 195,
                0xFF8CA26E, 0xFF6E8752);
        // Three rows of nine slots, 18 pixels apart from y 118; the hotbar below starts at 176,
        // four pixels after the last row ends at 172.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(graphics, left + 8 + col * 18, top + 118 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(graphics, left + 8 + col * 18, top + 176);
        }
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Title in pale green on the dark panel, inventory label in INK on the light green area.
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0xFFE6F0DC, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, INK, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Drawn after super so the tooltip sits above the slots; its rectangle must match the
        // biogas gauge drawn in the background.
        MachineScreens.chemicalTooltip(graphics, f_96547_, f_97735_ + 98, f_97736_ + 22, f_97735_ + 108, f_97736_ + 92,
                mouseX, mouseY, f_97732_.getBiogazStored(), AnaerobicDigesterBlockEntity.BIOGAZ_TANK_CAPACITY);
        MachineScreens.energyTooltip(graphics, f_96547_, f_97735_ + 132, f_97736_ + 22, f_97735_ + 142, f_97736_ + 92,
                mouseX, mouseY, f_97732_.getEnergyStored(), AnaerobicDigesterBlockEntity.CAPACITY);
        // Then the hovered-item tooltip.
        m_280072_(graphics, mouseX, mouseY);
    }

    /** Case encadrée avec un léger reflet en haut. */
    private void slot(GuiGraphics graphics, int x, int y) {
        // An 18-pixel dark border around a 16-pixel gradient cell, topped by a one-pixel line of
        // about 20% black.
        graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, INK);
        graphics.m_280024_(x, y, x + 16, y + 16, 0xFF9AA285, 0xFF7E866B);
        graphics.m_280509_(x, y, x + 16, y + 1, 0x33000000);
    }
}
