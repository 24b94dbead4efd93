package com.pelvomex.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

/**
 * Primitives de dessin partagées par les écrans de l'atelier : la tôle et ses
 * vis, les cases, les jauges, la flèche d'avancement, la barre de courant et
 * les boutons.
 */
public final class Panneau {

    private Panneau() {
    }

    private static ResourceLocation image(String chemin) {
        return new ResourceLocation("moreindustry_workshop", "textures/gui/panneau/" + chemin);
    }

    public static final ResourceLocation FOND = image("base.png");
    public static final ResourceLocation VIS = image("vis.png");
    public static final ResourceLocation JAUGE_CADRE = image("gauge/normal.png");
    public static final ResourceLocation JAUGE_GRANDE = image("gauge/standard.png");
    public static final ResourceLocation JAUGE_MOYENNE = image("gauge/small_med.png");
    public static final ResourceLocation BARRE_CADRE = image("bar/base.png");
    public static final ResourceLocation BARRE_COURANT = image("bar/vertical_power.png");
    public static final ResourceLocation FLECHE = image("progress/right.png");
    public static final ResourceLocation CASE = image("slot/normal.png");
    public static final ResourceLocation BOUTON = image("button.png");
    public static final ResourceLocation ICONE_VIDANGE = image("gas_mode_dump.png");

    /** Couleur des titres. */
    public static final int TITRE = 0x404040;

    /** La tôle peinte au neuf, avec une vis dans chacun des quatre coins. */
    public static void tole(GuiGraphics g, int x, int y, int largeur, int hauteur) {
        neuf(g, FOND, x, y, largeur, hauteur, 4, 4, 256, 256, 0, 0, 256, 256);
        // The 7×7 screws are inset 2 pixels: largeur - 9 = largeur - 7 - 2 on the right, and
        // hauteur - 9 at the bottom.
        var coins = new int[][]{
            {2, 2}, {largeur - 9, 2}, {2, hauteur - 9}, {largeur - 9, hauteur - 9}
        };
        for (int[] coin : coins) {
            g.m_280163_(VIS, x + coin[0], y + coin[1], 0, 0, 7, 7, 7, 7);
        }
    }

    /** Le fond d'une case de 18×18. */
    public static void caseVide(GuiGraphics g, int x, int y) {
        g.m_280163_(CASE, x, y, 0, 0, 18, 18, 18, 18);
    }

    /** Le cadre gravé d'une jauge, peint au neuf sur la taille voulue. */
    public static void cadre(GuiGraphics g, int x, int y, int largeur, int hauteur) {
        neuf(g, JAUGE_CADRE, x, y, largeur, hauteur, 2, 2, 5, 5, 0, 0, 5, 5);
    }

    /**
     * La jauge complète : son cadre, son contenu carrelé d'après l'atlas, et la
     * graduation par-dessus.
     *
     * @param grande 60 pixels de haut au lieu de 48
     */
    public static void jauge(GuiGraphics g, int x, int y, boolean grande, int quantite, int capacite,
            TextureAtlasSprite liquide, int teinte) {
        int hauteur = grande ? 60 : 48;
        cadre(g, x, y, 18, hauteur);

        if (quantite > 0 && capacite > 0) {
            // A nonzero amount shows at least 1 pixel, and the level is capped at the interior
            // height. For example, 1 out of 10000 over 46 pixels rounds to 0 and is raised to 1.
            int niveau = Math.max(1, Math.round(quantite / (float) capacite * (hauteur - 2)));
            carreler(g, liquide, teinte, x + 1, y + 1, 16, hauteur - 2, Math.min(niveau, hauteur - 2));
        }

        // La graduation couvre l'intérieur du cadre, sans sa bordure d'un pixel.
        int graduations = grande ? 58 : 46;
        g.m_280411_(grande ? JAUGE_GRANDE : JAUGE_MOYENNE, x + 1, y + 1, 16, hauteur - 2,
                0, 0, 16, graduations, 16, graduations);
    }

    /** La flèche d'avancement, remplie de gauche à droite selon la part bornée à [0, 1]. */
    public static void fleche(GuiGraphics g, int x, int y, float part) {
        g.m_280163_(FLECHE, x, y, 0, 0, 32, 8, 32, 24);
        // The fraction is clamped and then truncated, so 0.5 fills 16 of the 32 pixels and 0.99
        // fills 31.
        int rempli = (int) (Math.max(0f, Math.min(1f, part)) * 32);
        if (rempli > 0) {
            g.m_280163_(FLECHE, x, y, 0, 8, rempli, 8, 32, 24);
        }
    }

    /** La barre de courant verticale, remplie depuis le bas. */
    public static void barreDeCourant(GuiGraphics g, int x, int y, float part) {
        neuf(g, BARRE_CADRE, x, y, 6, 54, 2, 2, 5, 5, 0, 0, 5, 5);
        // 52 is the 54-pixel bar minus its top and bottom borders. The fill's bottom stays at y +
        // 53 while its top rises.
        int affiche = (int) (Math.max(0f, Math.min(1f, part)) * 52);
        if (affiche > 0) {
            g.m_280411_(BARRE_COURANT, x + 1, y + 54 - 1 - affiche, 4, affiche, 0, 0,
                    4, affiche, 4, 52);
        }
    }

    /** Un bouton de 10×10 tiré de l'image des boutons, surligné au survol, avec son icône. */
    public static void bouton(GuiGraphics g, int x, int y, ResourceLocation icone, boolean survole) {
        // Button states are stacked 20 rows apart in the image: row 1 is normal and row 2 is
        // hovered.
        neuf(g, BOUTON, x, y, 10, 10, 20, 4, 200, 20, 0, (survole ? 2 : 1) * 20, 200, 60);
        g.m_280163_(icone, x, y, 0, 0, 10, 10, 10, 10);
    }

    /**
     * Un rectangle peint au neuf : coins intacts, bords étirés dans un sens,
     * centre dans les deux.
     */
    public static void neuf(GuiGraphics g, ResourceLocation image, int x, int y, int largeur, int hauteur,
            int bordX, int bordY, int zoneL, int zoneH, int u, int v, int imageL, int imageH) {
        // Si le cadre demandé est plus petit que les coins eux-mêmes, ceux-ci
        // sont rognés — sans quoi deux d'en face se superposent.
        int cx = Math.min(bordX, largeur / 2);
        int cy = Math.min(bordY, hauteur / 2);
        int milieuL = largeur - 2 * cx;
        int milieuH = hauteur - 2 * cy;
        // The source middle excludes the full border width even when cx was clipped, so the
        // stretched centre always samples the same area.
        int sourceL = zoneL - 2 * bordX;
        int sourceH = zoneH - 2 * bordY;

        g.m_280411_(image, x, y, cx, cy, u, v, cx, cy, imageL, imageH);
        g.m_280411_(image, x + largeur - cx, y, cx, cy, u + zoneL - cx, v, cx, cy, imageL, imageH);
        g.m_280411_(image, x, y + hauteur - cy, cx, cy, u, v + zoneH - cy, cx, cy, imageL, imageH);
        g.m_280411_(image, x + largeur - cx, y + hauteur - cy, cx, cy, u + zoneL - cx, v + zoneH - cy, cx, cy, imageL, imageH);

        // When a middle span is zero or less, its edge pieces are skipped entirely.
        if (milieuL > 0) {
            g.m_280411_(image, x + cx, y, milieuL, cy, u + bordX, v, sourceL, cy, imageL, imageH);
            g.m_280411_(image, x + cx, y + hauteur - cy, milieuL, cy, u + bordX, v + zoneH - cy, sourceL, cy, imageL, imageH);
        }
        if (milieuH > 0) {
            g.m_280411_(image, x, y + cy, cx, milieuH, u, v + bordY, cx, sourceH, imageL, imageH);
            g.m_280411_(image, x + largeur - cx, y + cy, cx, milieuH, u + zoneL - cx, v + bordY, cx, sourceH, imageL, imageH);
        }
        if (milieuL > 0 && milieuH > 0) {
            g.m_280411_(image, x + cx, y + cy, milieuL, milieuH, u + bordX, v + bordY, sourceL, sourceH, imageL, imageH);
        }
    }

    /**
     * Remplit une zone de la texture teintée d'un fluide, par tuiles de 16
     * pixels, depuis le bas jusqu'à la hauteur {@code niveau}.
     */
    public static void carreler(GuiGraphics g, TextureAtlasSprite image, int teinte,
            int x, int y, int largeur, int hauteur, int niveau) {
        // The shader colour is global state. It is reset to white at the end, or every later draw
        // would keep the tint.
        RenderSystem.setShaderColor(((teinte >> 16) & 0xFF) / 255f, ((teinte >> 8) & 0xFF) / 255f,
                (teinte & 0xFF) / 255f, 1f);
        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, image.m_247685_());

        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        BufferBuilder tampon = Tesselator.m_85913_().m_85915_();
        tampon.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        // Les tuiles s'empilent depuis le bas de la zone.
        int bas = y + hauteur;
        // A partial top tile of h pixels uses the lower h/16 of the sprite. For example, h = 5
        // samples from v at 11/16 down to the bottom.
        for (int dy = 0; dy < niveau; dy += 16) {
            int h = Math.min(16, niveau - dy);
            int haut = bas - dy - h;
            for (int dx = 0; dx < largeur; dx += 16) {
                // The last column may be narrower than 16, and its u range shrinks in proportion.
                int l = Math.min(16, largeur - dx);
                float u0 = image.m_118409_();
                float u1 = image.m_118367_(l);
                float v0 = image.m_118393_(16 - h);
                float v1 = image.m_118412_();
                int gauche = x + dx;
                // Corners are emitted bottom-left, bottom-right, top-right, top-left for each
                // quad.
                tampon.m_252986_(m, gauche, haut + h, 0).m_7421_(u0, v1).m_5752_();
                tampon.m_252986_(m, gauche + l, haut + h, 0).m_7421_(u1, v1).m_5752_();
                tampon.m_252986_(m, gauche + l, haut, 0).m_7421_(u1, v0).m_5752_();
                tampon.m_252986_(m, gauche, haut, 0).m_7421_(u0, v0).m_5752_();
            }
        }

        BufferUploader.m_231202_(tampon.m_231175_());
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }
}
