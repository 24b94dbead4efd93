package com.pelvomex.gaz.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Helpers de rendu partagés entre les écrans réels des machines
 * (Biomass Shredder / Anaerobic Digester / Biogas Scrubber /
 * Oligomerization Unit / Distillation Column). Pur graphique vanilla.
 *
 * Inclut :
 * - Jauge énergie verticale (couleur FE)
 * - Jauge fluide grande verticale (couleur bleu liquide / contenu)
 * - Jauge fluide fine verticale (couleur par strain de gaz)
 * - Jauge chimique verticale
 * - Statut vacuum (carré vert / rouge)
 * - Tooltip au survol des jauges
 */
public final class MachineScreens {

    private MachineScreens() {}

    // Couleurs UI
    private static final int INK = 0xFF241A0E;
    private static final int ENERGY = 0xFFB82222; // jauge FE
    private static final int ENERGY_HI = 0xFFE74A3A; // jauge FE clair
    private static final int WATER = 0xFF2A5A8A; // jauge liquide / eau
    private static final int WATER_HI = 0xFF4A82B8;
    private static final int FERTILIZED = 0xFF4A7A28; // eau fertilisee / contenu
    private static final int FERTILIZED_HI = 0xFF6FA83C;
    private static final int GAS = 0xFF6A7A32; // gaz / vert chimique
    private static final int GAS_HI = 0xFF8CA24A;
    private static final int VACUUM_OK = 0xFF3AAA3A; // vert vacuum OK
    private static final int VACUUM_PROBLEM = 0xFFB82222; // rouge vacuum manquant

    // Teintes chimiques réutilisées par les écrans.
    public static final int TINT_BIOGAZ = 0x8A9A4A;
    public static final int TINT_CO2 = 0x8C8C8C;
    public static final int TINT_METHANE = 0x4A90D9;
    public static final int TINT_HYDROCARBON = 0xB8722A;

    /** Statut vacuum à afficher en haut à droite ou près de l'UI. */
    public static void vacuumStatus(GuiGraphics g, Font font, int x, int y, boolean ok) {
        int color = ok ? VACUUM_OK : VACUUM_PROBLEM;
        g.m_280509_(x, y, x + 6, y + 6, INK);
        g.m_280509_(x + 1, y + 1, x + 5, y + 5, color);
        Component label = Component.m_237115_(ok
                ? "container.moreindustry_workshop.vacuum_status.ok"
                : "container.moreindustry_workshop.vacuum_status.problem");
        g.m_280614_(font, label, x + 9, y - 1, color, false);
    }

    /** Jauge énergie verticale : remplissage depuis le bas. */
    public static void energyGauge(GuiGraphics g, int x0, int y0, int x1, int y1, int stored, int capacity) {
        g.m_280509_(x0 - 1, y0 - 1, x1 + 1, y1 + 1, INK);
        g.m_280024_(x0, y0, x1, y1, 0xFF2A1A1A, 0xFF1A1010);
        // A capacity of 0 or less draws only frame and background, avoiding a division by zero.
        if (capacity <= 0) return;
        // Capping at 1 keeps an overfull store from drawing above the gauge.
        float frac = Math.min(1f, (float) stored / capacity);
        // Height 50, stored 300, capacity 1000 gives 15 px filled, so top is y1 - 15.
        int filled = Math.round((y1 - y0) * frac);
        int top = y1 - filled;
        // Skipped when the rounded fill is 0 px.
        if (top < y1) {
            g.m_280024_(x0, top, x1, y1, ENERGY_HI, ENERGY);
        }
    }

    /** Jauge fluide grande verticale, teinte eau par défaut. */
    public static void fluidGauge(GuiGraphics g, int x0, int y0, int x1, int y1, int stored, int capacity) {
        fluidGauge(g, x0, y0, x1, y1, stored, capacity, WATER, WATER_HI);
    }

    /** Jauge fluide teintée par gaz souche (METHANE, CO₂, vert biogaz, etc.). */
    public static void tintedFluidGauge(GuiGraphics g, int x0, int y0, int x1, int y1, int stored, int capacity, int strainColor) {
        // 35% of the strain colour, 65% of the water blue.
        int tinted = mix(WATER, strainColor, 0.35f);
        int tintedHi = mix(WATER_HI, strainColor, 0.35f);
        fluidGauge(g, x0, y0, x1, y1, stored, capacity, tinted, tintedHi);
    }

    /**
     * Colonne eau (bleu) surmontée de l'eau fertilisée (olive), chacune remplie selon sa part de la
     * capacité.
     */
    public static void waterFertilizedGauge(GuiGraphics g, int x0, int y0, int x1, int y1,
                                            int water, int fertilized, int capacity) {
        g.m_280509_(x0 - 1, y0 - 1, x1 + 1, y1 + 1, INK);
        g.m_280024_(x0, y0, x1, y1, 0xFF16222E, 0xFF0E161E);
        if (capacity <= 0) return;
        int h = y1 - y0;
        // Water and fertilised water are each measured against the whole capacity, independently.
        int waterPx = Math.round(h * Math.min(1f, (float) water / capacity));
        int fertPx = Math.round(h * Math.min(1f, (float) fertilized / capacity));
        int waterTop = y1 - waterPx;
        if (waterPx > 0) g.m_280024_(x0, waterTop, x1, y1, WATER_HI, WATER);
        if (fertPx > 0) {
            // Fertilised water is stacked above the water and clamped at y0, so a sum above
            // capacity never draws past the top of the gauge.
            int fertTop = Math.max(y0, waterTop - fertPx);
            g.m_280024_(x0, fertTop, x1, waterTop, FERTILIZED_HI, FERTILIZED);
        }
    }

    private static void fluidGauge(GuiGraphics g, int x0, int y0, int x1, int y1, int stored, int capacity, int color, int colorHi) {
        g.m_280509_(x0 - 1, y0 - 1, x1 + 1, y1 + 1, INK);
        g.m_280024_(x0, y0, x1, y1, 0xFF16222E, 0xFF0E161E);
        if (capacity <= 0) return;
        float frac = Math.min(1f, (float) stored / capacity);
        int filled = Math.round((y1 - y0) * frac);
        int top = y1 - filled;
        if (top < y1) {
            g.m_280024_(x0, top, x1, y1, colorHi, color);
        }
    }

    /** Jauge chimique, teinte gaz par défaut. */
    public static void chemicalGauge(GuiGraphics g, int x0, int y0, int x1, int y1, long stored, long capacity) {
        chemicalGauge(g, x0, y0, x1, y1, stored, capacity, GAS, GAS_HI);
    }

    /** Jauge chimique teintée par famille de gaz. */
    public static void chemicalGauge(GuiGraphics g, int x0, int y0, int x1, int y1, long stored, long capacity, int gasColor) {
        // Chemical gauges lean harder towards the gas colour: 60% tint.
        int tinted = mix(GAS, gasColor, 0.60f);
        int tintedHi = mix(GAS_HI, gasColor, 0.60f);
        chemicalGauge(g, x0, y0, x1, y1, stored, capacity, tinted, tintedHi);
    }

    private static void chemicalGauge(GuiGraphics g, int x0, int y0, int x1, int y1, long stored, long capacity, int color, int colorHi) {
        g.m_280509_(x0 - 1, y0 - 1, x1 + 1, y1 + 1, INK);
        g.m_280024_(x0, y0, x1, y1, 0xFF1E2214, 0xFF14180E);

        // Same zero-capacity guard as the other gauges; the fraction is computed in float from the
        // longs.
        if (capacity <= 0) return;

        float frac = Math.min(1f, (float) stored / capacity);
        int filled = Math.round((y1 - y0) * frac);
        int top = y1 - filled;

        if (top < y1) {
            g.m_280024_(x0, top, x1, y1, colorHi, color);
        }
    }

    public static void chemicalTooltip(GuiGraphics g, Font font,
                                       int x0, int y0, int x1, int y1,
                                       int mouseX, int mouseY,
                                       long stored, long capacity) {
        if (!isHovering(x0, y0, x1, y1, mouseX, mouseY)) return;
        // Chemical amounts are shown in mB like fluids.
        g.m_280557_(font, Component.m_237113_(format((int) stored) + " / " + format((int) capacity) + " mB"), mouseX, mouseY);
    }

    /** Tooltip au survol énergie. */
    public static void energyTooltip(GuiGraphics g, Font font, int x0, int y0, int x1, int y1,
                                     int mouseX, int mouseY, int stored, int capacity) {
        if (!isHovering(x0, y0, x1, y1, mouseX, mouseY)) return;
        g.m_280557_(font, Component.m_237113_(format(stored) + " / " + format(capacity) + " FE"), mouseX, mouseY);
    }

    /** Tooltip au survol fluide. */
    public static void fluidTooltip(GuiGraphics g, Font font, int x0, int y0, int x1, int y1,
                                    int mouseX, int mouseY, int stored, int capacity) {
        if (!isHovering(x0, y0, x1, y1, mouseX, mouseY)) return;
        g.m_280557_(font, Component.m_237113_(format(stored) + " / " + format(capacity) + " mB"), mouseX, mouseY);
    }

    /** Petit tag "OUT" vert centré sur {@code cx}. */
    public static void outputBadge(GuiGraphics g, Font font, int cx, int y) {
        int w = 20, h = 10;
        int x = cx - w / 2;
        g.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, INK);
        g.m_280024_(x, y, x + w, y + h, 0xFF5CAA5C, 0xFF3A7A3A);
        String label = "OUT";
        int tw = font.m_92895_(label);
        // Centres the label within the 20 px badge using the font's measured width.
        g.m_280056_(font, label, x + (w - tw) / 2, y + 1, 0xFFEDEDED, false);
    }

    // Helpers internes

    private static boolean isHovering(int x0, int y0, int x1, int y1, int mx, int my) {
        // Half-open bounds: x1 and y1 themselves are outside the hover area.
        return mx >= x0 && mx < x1 && my >= y0 && my < y1;
    }

    private static String format(int n) {
        // %,d groups thousands with the default locale's separator, e.g. 12345 as "12,345" in
        // English.
        return String.format("%,d", n);
    }

    /**
     * Channel-wise linear blend; input alpha is ignored and the result is always opaque. A weight
     * of 0 returns base's colour, 1 returns tint's.
     */
    private static int mix(int base, int tint, float tintWeight) {
        int br = (base >> 16) & 0xFF;
        int bg = (base >> 8) & 0xFF;
        int bb = base & 0xFF;
        int tr = (tint >> 16) & 0xFF;
        int tg = (tint >> 8) & 0xFF;
        int tb = tint & 0xFF;
        int red = Math.round(br * (1f - tintWeight) + tr * tintWeight);
        int green = Math.round(bg * (1f - tintWeight) + tg * tintWeight);
        int blue = Math.round(bb * (1f - tintWeight) + tb * tintWeight);
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }
}
