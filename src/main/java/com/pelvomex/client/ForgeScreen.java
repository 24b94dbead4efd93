/*
 * Draws the forge's screen: lava, metal and water gauges, a cycle arrow, a current bar, a drain
 * button, a melting progress strip and a plain-language status line from etat(). etat() turns
 * blocage() codes into dark red messages and otherwise describes phase(). Both the label pass and
 * the arrow tooltip use it. m_88315_ picks tooltips in a fixed order: drain button, then
 * empty-mould hint, then one gauge or the arrow. The first two return before the default m_280072_
 * call. Clicking the drain button while fer() is above zero passes f_38840_ and 0 to
 * f_96541_.f_91072_.m_105208_.
 */
package com.pelvomex.client;

import com.pelvomex.block.entity.ForgeBlockEntity;
import com.pelvomex.menu.ForgeMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * L'écran de la forge. On y lit l'état en clair — ainsi l'on distingue « je n'ai pas de
 * courant » de « il me manque le charbon ».
 */
public class ForgeScreen extends AbstractContainerScreen<ForgeMenu> {

    /**
     * These are sprites looked up in the block atlas by image(). Lava and water come from the
     * default namespace, the metal from the mod's own.
     */
    private static final ResourceLocation LAVE = new ResourceLocation("block/lava_still");
    private static final ResourceLocation EAU = new ResourceLocation("block/water_still");
    private static final ResourceLocation FER = new ResourceLocation("moreindustry_workshop", "block/fer_fondu");

    private static final int LAVE_X = 8, FER_X = 56, JAUGES_Y = 18;
    private static final int FLECHE_X = 80, FLECHE_Y = 45;
    private static final int EAU_X = 138, EAU_Y = 24;
    private static final int COURANT_X = 162, ETAT_Y = 64, VIDANGE_X = 60, VIDANGE_Y = 79, VIDANGE_COTE = 10;
    /** La case du moule. */
    private static final int MOULE_X = 80, MOULE_Y = 18, MOULE_CASE = 18;

    public ForgeScreen(ForgeMenu forge, Inventory poches, Component titre) {
        super(forge, poches, titre);
        f_97726_ = 176;
        f_97727_ = 176;
        // Derived from f_97727_ after it is set: 176 - 94 = 82.
        f_97731_ = f_97727_ - 94;
    }

    private static TextureAtlasSprite image(ResourceLocation ou) {
        // The sprite is fetched from the atlas on each call, so every background pass does three
        // lookups, one per gauge.
        return Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_).apply(ou);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partiel, int sourisX, int sourisY) {
        Panneau.tole(g, f_97735_, f_97736_, f_97726_, f_97727_);
        for (Slot case_ : f_97732_.f_38839_) {
            Panneau.caseVide(g, f_97735_ + case_.f_40220_ - 1, f_97736_ + case_.f_40221_ - 1);
        }

        Panneau.jauge(g, f_97735_ + LAVE_X, f_97736_ + JAUGES_Y, true, f_97732_.lave(), ForgeBlockEntity.LAVE_MAX, image(LAVE), 0xFFFFFF);
        // The metal gauge is tinted with metal().couleur(), while water uses a fixed 0x3F76E4 and
        // lava 0xFFFFFF.
        Panneau.jauge(g, f_97735_ + FER_X, f_97736_ + JAUGES_Y, true, f_97732_.fer(), ForgeBlockEntity.FER_MAX, image(FER), f_97732_.metal().couleur());
        Panneau.jauge(g, f_97735_ + EAU_X, f_97736_ + EAU_Y, false, f_97732_.eau(), ForgeBlockEntity.EAU_MAX, image(EAU), 0x3F76E4);
        Panneau.fleche(g, f_97735_ + FLECHE_X, f_97736_ + FLECHE_Y, f_97732_.cycle());
        Panneau.barreDeCourant(g, f_97735_ + COURANT_X, f_97736_ + JAUGES_Y, f_97732_.courant() / (float) ForgeBlockEntity.CAPACITE);
        // The hover flag comes from m_6774_ with panel-relative coordinates. This is the same 10
        // by 10 area tested by the click and tooltip handlers.
        Panneau.bouton(g, f_97735_ + VIDANGE_X, f_97736_ + VIDANGE_Y, Panneau.ICONE_VIDANGE, m_6774_(VIDANGE_X, VIDANGE_Y, VIDANGE_COTE, VIDANGE_COTE, sourisX, sourisY));

        // Barre d'avancement de la fonte.
        float fonte = f_97732_.fonte();
        if (fonte > 0f) {
            // Length grows with fonte over 18 pixels, rounded: fonte 0.5 gives 9, so the 2 pixel
            // tall strip spans x 31 to 40 of the panel.
            int hauteur = Math.round(18f * fonte);
            g.m_280509_(f_97735_ + 32 - 1, f_97736_ + 26 + 18, f_97735_ + 32 - 1 + hauteur, f_97736_ + 26 + 20, 0xFFFF8A1E);
        }
    }

    private Component etat() {
        // Case labels must be constant expressions, so the ForgeBlockEntity codes used here have
        // to stay compile-time constants. A listed blocking code always wins over the phase, and
        // any other code falls to the phase description.
        switch (f_97732_.blocage()) {
            case ForgeBlockEntity.SANS_COURANT: return rouge("sans_courant");
            case ForgeBlockEntity.SANS_LAVE: return rouge("sans_lave");
            case ForgeBlockEntity.SANS_EAU: return rouge("sans_eau");
            case ForgeBlockEntity.SORTIE_PLEINE: return rouge("sortie_pleine");
            case ForgeBlockEntity.SANS_CHARBON: return rouge("sans_charbon");
            case ForgeBlockEntity.SANS_MOULE: return rouge("sans_moule");
            default:
                return switch (f_97732_.phase()) {
                    // Shows which ingot is pouring, counted from 1 and capped at 4: avance at
                    // twice TICKS_PAR_LINGOT gives 2 + 1 = 3.
                    case ForgeBlockEntity.COULEE -> Component.m_237110_("gui.moreindustry_workshop.forge.coulee",
                            Math.min(4, f_97732_.avance() / ForgeBlockEntity.TICKS_PAR_LINGOT + 1));
                    case ForgeBlockEntity.REFROIDISSEMENT -> Component.m_237115_("gui.moreindustry_workshop.forge.refroidissement");
                    case ForgeBlockEntity.TREMPE -> Component.m_237115_("gui.moreindustry_workshop.forge.trempe");
                    // With no blocking code and no active phase, this tells too little metal for
                    // one pour (fer() below FER_PAR_COULEE) apart from simply waiting.
                    default -> Component.m_237115_(f_97732_.fer() < ForgeBlockEntity.FER_PAR_COULEE
                            ? "gui.moreindustry_workshop.forge.sans_fer" : "gui.moreindustry_workshop.forge.attente");
                };
        }
    }

    private static Component rouge(String cle) {
        // Every blocking message shares the forge key prefix and is coloured dark red, setting it
        // apart from progress text.
        return Component.m_237115_("gui.moreindustry_workshop.forge." + cle).m_130940_(ChatFormatting.DARK_RED);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int sourisX, int sourisY) {
        g.m_280614_(f_96547_, f_96539_, (f_97726_ - f_96547_.m_92852_(f_96539_)) / 2, f_97729_, 0x404040, false);
        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0x404040, false);

        Component etat = etat();
        // Centred on x 96 of the panel rather than on its middle, so a 40 pixel text starts at 76.
        g.m_280614_(f_96547_, etat, 96 - f_96547_.m_92852_(etat) / 2, ETAT_Y, 0x404040, false);
    }

    @Override
    public boolean m_6375_(double sourisX, double sourisY, int bouton) {
        // Draining is sent only when some metal is held. With fer() at zero the click goes to
        // super like any other.
        if (f_97732_.fer() > 0 && m_6774_(VIDANGE_X, VIDANGE_Y, VIDANGE_COTE, VIDANGE_COTE, sourisX, sourisY)
                && f_96541_ != null && f_96541_.f_91072_ != null) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0);
            return true;
        }
        return super.m_6375_(sourisX, sourisY, bouton);
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        super.m_88315_(g, sourisX, sourisY, partiel);

        List<Component> lignes = new ArrayList<>();
        if (m_6774_(VIDANGE_X, VIDANGE_Y, VIDANGE_COTE, VIDANGE_COTE, sourisX, sourisY)) {
            g.m_280666_(f_96547_, List.of(
                    Component.m_237115_("gui.moreindustry_workshop.forge.vidange"),
                    Component.m_237115_("gui.moreindustry_workshop.forge.vidange_aide").m_130940_(ChatFormatting.GRAY)), sourisX, sourisY);
            return;
        }

        // The mould hint shows only while moule() is -1 and the mouse is over the 18 by 18 mould
        // slot.
        if (f_97732_.moule() == -1 && m_6774_(MOULE_X, MOULE_Y, MOULE_CASE, MOULE_CASE, sourisX, sourisY)) {
            g.m_280557_(f_96547_, Component.m_237115_("gui.moreindustry_workshop.forge.sans_moule"), sourisX, sourisY);
            return;
        }

        if (m_6774_(LAVE_X, JAUGES_Y, 18, 60, sourisX, sourisY)) {
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.forge.lave", f_97732_.lave(), ForgeBlockEntity.LAVE_MAX));
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.forge.lave_aide", ForgeBlockEntity.LAVE_PAR_COULEE).m_130940_(ChatFormatting.GRAY));
        } else if (m_6774_(FER_X, JAUGES_Y, 18, 60, sourisX, sourisY)) {
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.forge.fer", f_97732_.fer(), ForgeBlockEntity.FER_MAX));
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.forge.fer_aide", ForgeBlockEntity.FER_PAR_COULEE).m_130940_(ChatFormatting.GRAY));
        } else if (m_6774_(EAU_X, EAU_Y, 18, 48, sourisX, sourisY)) {
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.forge.eau", f_97732_.eau(), ForgeBlockEntity.EAU_MAX));
            lignes.add(Component.m_237115_("gui.moreindustry_workshop.forge.eau_aide").m_130940_(ChatFormatting.GRAY));
        } else if (m_6774_(COURANT_X, JAUGES_Y, 6, 54, sourisX, sourisY)) {
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.courant", f_97732_.courant(), ForgeBlockEntity.CAPACITE));
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.forge.consommation", ForgeBlockEntity.FE_PAR_TICK).m_130940_(ChatFormatting.GRAY));
        } else if (m_6774_(FLECHE_X, FLECHE_Y, 32, 8, sourisX, sourisY)) {
            lignes.add(etat());
            // The cycle is shown as a whole percentage: cycle() 0.375 becomes 38.
            lignes.add(Component.m_237110_("gui.moreindustry_workshop.forge.cycle", Math.round(f_97732_.cycle() * 100f))
                    .m_130940_(ChatFormatting.GRAY));
        }

        // Gauge and arrow lines are drawn only when the mouse was over one of them, and m_280072_
        // is still called afterwards.
        if (!lignes.isEmpty()) {
            g.m_280666_(f_96547_, lignes, sourisX, sourisY);
        }
        m_280072_(g, sourisX, sourisY);
    }
}
