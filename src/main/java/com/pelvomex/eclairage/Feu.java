package com.pelvomex.eclairage;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

/** Couleurs d'un feu tricolore et leur cycle. Cycle de 1000 ticks :
 *  vert [0,400[, orange [400,460[, rouge ensuite ; l'autre axe est
 *  décalé d'une demi-période. */
public enum Feu implements StringRepresentable {
    ETEINT, ROUGE, ORANGE, VERT;

    public enum Mode { AUTO, DECALE, CLIGNOTANT, ETEINT }

    public static final int DUREE_VERT = 400;
    public static final int DUREE_ORANGE = 60;
    public static final int DUREE_TOUT_ROUGE = 40;
    /** Demi-période du cycle : décalage entre les deux axes. */
    public static final int DEMI = DUREE_VERT + DUREE_ORANGE + DUREE_TOUT_ROUGE;

    @Override public String m_7912_() { return name().toLowerCase(); }

    public static Feu voulu(Mode mode, Direction face, long temps) {
        if (mode == Mode.ETEINT) return ETEINT;
        // Period of 20 ticks: orange for ticks 0–9, off for 10–19; floorMod keeps negative times
        // in range.
        if (mode == Mode.CLIGNOTANT) return Math.floorMod(temps, 20) < 10
                ? ORANGE : ETEINT;

        // Les feux tournés vers l'axe X sont décalés d'une demi-période ;
        // le mode décalé inverse les axes.
        boolean axeX = face.m_122434_() == Direction.Axis.X;
        // DECALE only swaps which axis gets the half-period shift.
        if (mode == Mode.DECALE) axeX = !axeX;
        // Full period 1000 ticks, shift 500. At time 0 the Z axis gets t=0 (green) and the X axis
        // gets t=500 (red); both are red during 460–500 and 960–1000, 40 ticks each time.
        long t = Math.floorMod(temps + (axeX ? DUREE_VERT
                + DUREE_ORANGE + DUREE_TOUT_ROUGE : 0),
                2L * (DUREE_VERT + DUREE_ORANGE + DUREE_TOUT_ROUGE));
        return t < DUREE_VERT ? VERT
                : t < DUREE_VERT + DUREE_ORANGE ? ORANGE : ROUGE;
    }
}
