package com.pelvomex.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Une feuille de cases sur l'écran : colonnes fixes, défilement par la molette, curseur de
 * sa glissière.
 *
 * <p>La glissière n'apparaît que si le contenu déborde : une feuille courte reste sans bavures.
 */
public class Catalogue {
    /** Taille d'une case en pixels. */
    public static final int CASE = 18;
    private static final int LARGEUR_GLISSIERE = 2;
    private static final int GLISSIERE = 0x60000000;
    private static final int CURSEUR = 0xFFCFE8FF;

    private final int colonnes;
    private final int rangees;
    private int premiereRangee;

    public Catalogue(int colonnes, int rangees) {
        this.colonnes = colonnes;
        this.rangees = rangees;
    }

    public int colonnes() {
        return colonnes;
    }

    public int rangees() {
        return rangees;
    }

    public int largeur() {
        return colonnes * CASE;
    }

    public int hauteur() {
        return rangees * CASE;
    }

    /**
     * Ceiling division. For example, 10 entries in 4 columns need 3 rows; 0 entries need 0 rows.
     */
    private int rangeesUtiles(int total) {
        return (total + colonnes - 1) / colonnes;
    }

    public boolean defile(int total) {
        return rangeesUtiles(total) > rangees;
    }

    /**
     * Index of the first visible entry. The row is clamped again on every call, so a shrinking
     * total never leaves the view past the end.
     */
    public int premierRang(int total) {
        return borner(premiereRangee, total) * colonnes;
    }

    /**
     * The lowest valid top row is the rows needed minus the rows shown, never below 0. For
     * example, 10 entries, 4 columns and 2 rows give a maximum of 1.
     */
    private int borner(int rangee, int total) {
        int derniere = Math.max(0, rangeesUtiles(total) - rangees);
        return Math.max(0, Math.min(rangee, derniere));
    }

    /** Un cran de molette : descend (sens négatif) ou remonte. */
    public void defiler(double sens, int total) {
        // signum gives one row per notch whatever the wheel delta. A positive sens lowers the
        // first row, moving the view up.
        premiereRangee = borner(premiereRangee - (int) Math.signum(sens), total);
    }

    /** Le rang sous la souris (compte tenu du défilement), ou -1 si elle est hors de la grille. */
    public int survolee(double sourisX, double sourisY, int gaucheX, int hautY, int total) {
        // floor rather than a plain cast, so a position left of or above the grid gives −1 instead
        // of 0 and is rejected.
        int colonne = (int) Math.floor((sourisX - gaucheX) / CASE);
        int rangee = (int) Math.floor((sourisY - hautY) / CASE);
        if (colonne < 0 || colonne >= colonnes || rangee < 0 || rangee >= rangees) return -1;
        int rang = premierRang(total) + rangee * colonnes + colonne;
        return rang < total ? rang : -1;
    }

    /**
     * Only meaningful for a visible rang, between premierRang and finVisible.
     */
    public int caseX(int rang, int gaucheX, int total) {
        return gaucheX + ((rang - premierRang(total)) % colonnes) * CASE;
    }

    public int caseY(int rang, int hautY, int total) {
        return hautY + ((rang - premierRang(total)) / colonnes) * CASE;
    }

    /** L'indice (exclu) du dernier rang visible, pour borner les boucles de dessin. */
    public int finVisible(int total) {
        return Math.min(total, premierRang(total) + colonnes * rangees);
    }

    /** La glissière et son curseur, serrés à droite de la grille. Rien si le contenu tient sans défiler. */
    public void glissiere(GuiGraphics g, int gaucheX, int hautY, int total) {
        if (!defile(total)) return;
        int x = gaucheX + largeur() + 1;
        g.m_280509_(x, hautY, x + LARGEUR_GLISSIERE, hautY + hauteur(), GLISSIERE);
        int utiles = rangeesUtiles(total);
        // The thumb is sized in proportion to the visible share, at least 4 px. For example, with
        // 2 rows the track is 36 px; with 5 rows needed the thumb is 36 × 2 / 5 = 14 px.
        int hauteurCurseur = Math.max(4, hauteur() * rangees / utiles);
        int course = hauteur() - hauteurCurseur;
        // Kept at least 1 so the division below can never be by zero.
        int derniere = Math.max(1, utiles - rangees);
        int y = hautY + course * borner(premiereRangee, total) / derniere;
        g.m_280509_(x, y, x + LARGEUR_GLISSIERE, y + hauteurCurseur, CURSEUR);
    }
}
