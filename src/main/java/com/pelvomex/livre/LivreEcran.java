package com.pelvomex.livre;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Le livre d'un mod, lu en double page. Ses pages viennent du fichier
 * {@code assets/<mod>/livre/pages.txt}, séparées par une ligne {@code ---}.
 */
public class LivreEcran extends Screen {

    /**
     * Compared after strip(), so a marker line may carry surrounding spaces.
     */
    private static final String MARQUE = "---";

    private static final int PAGE_LARGEUR = 146;
    private static final int PAGE_HAUTEUR = 180;
    private static final int MARGE = 14;
    private static final int INTERLIGNE = 10;
    private static final int BOUTON = 20;

    private static final int PAPIER = 0xFFF3E9D2;
    private static final int DOS = 0xFF6B4A2B;
    private static final int ENCRE = 0xFF3A2C1E;

    private final List<String> pages;
    /** La double page ouverte, à partir de zéro. */
    private int ouverte;
    private Button precedente;
    private Button suivante;

    private LivreEcran(String mod, List<String> pages) {
        // Le titre est le nom de l'objet livre de ce mod.
        super(Component.m_237115_("item." + mod + ".livre"));
        this.pages = pages;
    }

    public static void ouvrir(String modId) {
        Minecraft.m_91087_().m_91152_(new LivreEcran(modId, lire(modId)));
    }

    /** Les pages du livre, lues dans les ressources du mod ; aucune si le fichier manque. */
    static List<String> lire(String mod) {
        List<String> pages = new ArrayList<>();
        InputStream flux = LivreEcran.class.getClassLoader()
                .getResourceAsStream("assets/" + mod + "/livre/pages.txt");
        // A missing resource gives an empty book: doubles() is then 0 and nothing is drawn.
        if (flux == null) return pages;
        try (BufferedReader lecteur = new BufferedReader(new InputStreamReader(flux, StandardCharsets.UTF_8))) {
            StringBuilder page = new StringBuilder();
            String ligne;
            while ((ligne = lecteur.readLine()) != null) {
                // Each marker closes a page. Two markers in a row add an empty page, because only
                // the last page skips blanks.
                if (ligne.strip().equals(MARQUE)) {
                    pages.add(page.toString().strip());
                    page.setLength(0);
                } else {
                    page.append(ligne).append('\n');
                }
            }
            // The last page needs no marker after it; a trailing marker leaves no empty page.
            if (!page.toString().isBlank()) pages.add(page.toString().strip());
        } catch (IOException e) {
            // A read error discards every page read so far, so the book opens empty rather than
            // partly filled.
            pages.clear();
        }
        return pages;
    }

    /** Le nombre de doubles pages : deux pages chacune, la dernière peut-être à moitié blanche. */
    public int doubles() {
        // For example, 5 pages give (5 + 1) / 2 = 3 spreads, the third holding only page 5; 0
        // pages give 0.
        return (pages.size() + 1) / 2;
    }

    public void montrer(int double_) {
        // The max keeps the range valid with no pages, so the open spread stays 0 instead of going
        // to -1.
        ouverte = Mth.m_14045_(double_, 0, Math.max(0, doubles() - 1));
        boutons();
    }

    private int gauche() {
        // Centres the two pages. For example, on a 400-wide screen: (400 - 292) / 2 = 54.
        return (f_96543_ - 2 * PAGE_LARGEUR) / 2;
    }

    private int haut() {
        // Centres the pages together with the button row below them.
        return (f_96544_ - PAGE_HAUTEUR - BOUTON) / 2;
    }

    @Override
    protected void m_7856_() {
        int y = haut() + PAGE_HAUTEUR + 2;
        precedente = m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> montrer(ouverte - 1))
                .m_252987_(gauche(), y, BOUTON, BOUTON).m_253136_());
        suivante = m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> montrer(ouverte + 1))
                .m_252987_(gauche() + 2 * PAGE_LARGEUR - BOUTON, y, BOUTON, BOUTON).m_253136_());
        boutons();
    }

    /** Les flèches ne se montrent que s'il y a une page de ce côté. */
    private void boutons() {
        // montrer may run before the buttons exist; visibility is set again once m_7856_ creates
        // them.
        if (precedente == null) return;
        precedente.f_93624_ = ouverte > 0;
        // With 3 spreads, the right arrow shows on spreads 0 and 1 only.
        suivante.f_93624_ = ouverte < doubles() - 1;
    }

    @Override
    public void m_88315_(GuiGraphics graphique, int sourisX, int sourisY, float partiel) {
        m_280273_(graphique);
        int x = gauche();
        int y = haut();
        graphique.m_280509_(x, y, x + 2 * PAGE_LARGEUR, y + PAGE_HAUTEUR, PAPIER);
        // The spine is a 2-pixel strip straddling the fold between the two pages.
        graphique.m_280509_(x + PAGE_LARGEUR - 1, y, x + PAGE_LARGEUR + 1, y + PAGE_HAUTEUR, DOS);
        for (int cote = 0; cote < 2; cote++) {
            int numero = ouverte * 2 + cote;
            // On the last spread of an odd page count, the right page stays blank.
            if (numero >= pages.size()) break;
            int px = x + cote * PAGE_LARGEUR;
            page(graphique, pages.get(numero), px + MARGE, y + MARGE);
            // Page numbers shown count from 1.
            String folio = (numero + 1) + " / " + pages.size();
            graphique.m_280056_(f_96547_, folio, px + (PAGE_LARGEUR - f_96547_.m_92895_(folio)) / 2,
                    y + PAGE_HAUTEUR - MARGE, ENCRE, false);
        }
        super.m_88315_(graphique, sourisX, sourisY, partiel);
    }

    /** Le texte d'une page, coupé à sa largeur ; ce qui dépasse le bas n'est pas écrit. */
    private void page(GuiGraphics graphique, String texte, int x, int y) {
        // Text stops three margins above the page foot so it never reaches the folio. That gives
        // 180 - 42 = 138 pixels, room for 13 lines.
        int bas = y + PAGE_HAUTEUR - 3 * MARGE;
        // Usable width: 146 - 2 × 14 = 118 pixels.
        for (String ligne : couper(texte, PAGE_LARGEUR - 2 * MARGE)) {
            if (y + INTERLIGNE > bas) return;
            graphique.m_280056_(f_96547_, ligne, x, y, ENCRE, false);
            y += INTERLIGNE;
        }
    }

    /** Coupe le texte mot à mot en lignes qui tiennent dans {@code largeur} ; un retour à la
     *  ligne du fichier est gardé. */
    private List<String> couper(String texte, int largeur) {
        List<String> lignes = new ArrayList<>();
        // The -1 keeps trailing empty strings, so blank lines in the file stay blank lines on the
        // page.
        for (String paragraphe : texte.split("\n", -1)) {
            StringBuilder ligne = new StringBuilder();
            // Runs of spaces yield empty words, which are skipped.
            for (String mot : paragraphe.split(" ")) {
                if (mot.isEmpty()) continue;
                // A word wider than the whole line still goes alone on its own line.
                if (ligne.length() > 0 && f_96547_.m_92895_(ligne + " " + mot) > largeur) {
                    lignes.add(ligne.toString());
                    ligne.setLength(0);
                }
                if (ligne.length() > 0) ligne.append(' ');
                ligne.append(mot);
            }
            // An empty paragraph still adds an empty line.
            lignes.add(ligne.toString());
        }
        return lignes;
    }
}
