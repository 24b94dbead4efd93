/*
 * Workbench screen: a textured background, one framed tool slot at (134, 18), and a dismantle
 * button that is drawn and clickable only while aDemonter() does not report m_41619_(). A click on
 * it with mouse button 0 passes f_38840_ and 0 to f_96541_.f_91072_.m_105208_ and plays a sound
 * through SimpleSoundInstance.m_263171_. Other clicks go to the default handling.
 */
package com.pelvomex.client;

import com.pelvomex.menu.EtabliMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;

/** L'établi : la case de l'outil, et le bouton pour démonter. */
public class EtabliScreen extends AbstractContainerScreen<EtabliMenu> {

    private static final ResourceLocation FOND = new ResourceLocation("moreindustry_workshop", "textures/gui/etabli.png");
    private static final int DEMONTER_X = 116, DEMONTER_Y = 76, DEMONTER_L = 54, DEMONTER_H = 14;

    public EtabliScreen(EtabliMenu etabli, Inventory poches, Component titre) {
        super(etabli, poches, titre);
        f_97726_ = 176;
        f_97727_ = 204;
        f_97731_ = f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics dessin, float partiel, int sourisX, int sourisY) {
        dessin.m_280218_(FOND, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
        Panneau.caseVide(dessin, f_97735_ + 134 - 1, f_97736_ + 18 - 1);
    }

    @Override
    protected void m_280072_(GuiGraphics dessin, int sourisX, int sourisY) {
        // The tool hint replaces the default tooltip only when both m_142621_() and outilPose()
        // report m_41619_() and the mouse is over the 16 by 16 tool slot.
        if (f_97732_.m_142621_().m_41619_() && f_97732_.outilPose().m_41619_()
                && m_6774_(134, 18, 16, 16, sourisX, sourisY)) {
            dessin.m_280557_(f_96547_, Component.m_237115_("gui.moreindustry_workshop.etabli.outil"), sourisX, sourisY);
            return;
        }
        super.m_280072_(dessin, sourisX, sourisY);
    }

    @Override
    public void m_88315_(GuiGraphics dessin, int sourisX, int sourisY, float partiel) {
        super.m_88315_(dessin, sourisX, sourisY, partiel);

        // The button spans x 116 to 170 and y 76 to 90, clear of the tool slot. Its hint and the
        // tool hint from m_280072_ below therefore never apply to the same mouse position.
        if (!f_97732_.aDemonter().m_41619_()) {
            boolean survole = surDemonter(sourisX, sourisY);
            int x = f_97735_ + DEMONTER_X;
            int y = f_97736_ + DEMONTER_Y;
            dessin.m_280509_(x, y, x + DEMONTER_L, y + DEMONTER_H, survole ? 0xFF8A5A2B : 0xFF6B4A2A);
            dessin.m_280637_(x, y, DEMONTER_L, DEMONTER_H, 0xFF2B1D10);
            Component texte = Component.m_237115_("gui.moreindustry_workshop.etabli.demonter");
            // The label is centred with integer division and drawn 3 pixels below the top of the
            // 14 pixel button.
            dessin.m_280614_(f_96547_, texte, x + (DEMONTER_L - f_96547_.m_92852_(texte)) / 2, y + 3, 0xFFF2E3C6, false);

            if (survole) {
                dessin.m_280557_(f_96547_, Component.m_237115_("gui.moreindustry_workshop.etabli.demonter.aide"),
                        sourisX, sourisY);
            }
        }
        m_280072_(dessin, sourisX, sourisY);
    }

    private boolean surDemonter(double sourisX, double sourisY) {
        return sourisX >= f_97735_ + DEMONTER_X && sourisX < f_97735_ + DEMONTER_X + DEMONTER_L
                && sourisY >= f_97736_ + DEMONTER_Y && sourisY < f_97736_ + DEMONTER_Y + DEMONTER_H;
    }

    @Override
    public boolean m_6375_(double sourisX, double sourisY, int bouton) {
        // This uses the same visibility test as the drawing, so a click where the button is hidden
        // falls through to super.
        if (bouton == 0 && !f_97732_.aDemonter().m_41619_() && surDemonter(sourisX, sourisY)) {
            f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0);
            f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
            return true;
        }
        return super.m_6375_(sourisX, sourisY, bouton);
    }
}
