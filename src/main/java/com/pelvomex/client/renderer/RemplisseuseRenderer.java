/*
 * Draws the filling machine on the client each frame. It measures world time since the previous
 * frame and uses it to ease the head toward its target height. It keeps the looping sound in step
 * with filling, then draws the bottle, head, hose, gauge needle, status LEDs and a three-line
 * screen inside the block's orientation. Animation state (dernierInstant, tete) lives on the block
 * entity and is read and rewritten here, so it advances with frame time rather than per tick.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.morecubic.port1201.Fluides;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.gaz.bouteille.RemplisseuseBlock;
import com.pelvomex.gaz.bouteille.RemplisseuseBlockEntity;
import com.pelvomex.gaz.client.MachineSoundManager;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidStack;

/** Rendu de la remplisseuse : tête mobile, bouteille, flexible, manomètre,
 *  LEDs d'état et écran de texte. */
public class RemplisseuseRenderer implements BlockEntityRenderer<RemplisseuseBlockEntity> {

    public static final ResourceLocation TETE = Pieces.autonome("remplisseuse_tete");
    public static final ResourceLocation AIGUILLE = Pieces.autonome("remplisseuse_aiguille");
    public static final ResourceLocation ECRAN = Pieces.autonome("remplisseuse_ecran");
    public static final ResourceLocation LED_VERTE = Pieces.autonome("remplisseuse_led_verte");
    public static final ResourceLocation LED_ORANGE = Pieces.autonome("remplisseuse_led_orange");
    public static final ResourceLocation LED_ROUGE = Pieces.autonome("remplisseuse_led_rouge");
    public static final ResourceLocation[] PIECES = {TETE, AIGUILLE, ECRAN,
        LED_VERTE, LED_ORANGE, LED_ROUGE};

    /** Position basse de la tête quand une bouteille est en place. */
    private static final float TETE_BAS = -2.6f;
    /** Pivot de l'aiguille du manomètre (x, y, z). */
    private static final float[] MANO = {8.6f, 15.0f, 0.4f};
    /** Zone de texte de l'écran : x, y, z, largeur, hauteur. */
    private static final float[] ECRAN_PX = {13.2f, 21.4f, 0.43f, 10.4f, 5.0f};

    /**
     * Light value used instead of the block's own light for the LEDs and screen, so they do not
     * darken with the surroundings.
     */
    private static final int PLEINE_LUMIERE = 15728880;
    /** Couleur du texte de l'écran. */
    private static final int TEXTE = 0x7cf5a8;

    /**
     * The context is unused; every model is drawn through the Pieces helpers.
     */
    public RemplisseuseRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(RemplisseuseBlockEntity machine, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        // Without a level there is no game time to measure against, so nothing is drawn.
        if (machine.m_58904_() == null) return;
        BlockState etat = machine.m_58900_();

        // instant is in ticks including the partial tick. A negative dernierInstant gives 0 on the
        // first frame, and the gap is held within 0..20 so a long pause cannot jump the animation;
        // e.g. 100.25 then 100.75 gives 0.5.
        double instant = machine.m_58904_().m_46467_() + (double) partiel;
        float ecoule = machine.dernierInstant < 0 ? 0f : (float) Mth.m_14008_(
            instant - machine.dernierInstant, 0.0, 20.0);
        machine.dernierInstant = instant;

        // La tête descend vers la bouteille quand il y en a une.
        float cible = machine.bouteille().m_41619_() ? 0f : TETE_BAS;
        // Each frame closes a share min(1, ecoule × 0.12) of the gap to the target. From 0 toward
        // -2.6 with ecoule 1 the head moves to -0.312, and any ecoule of about 8.34 or more snaps
        // it to the target.
        machine.tete = machine.tete + (cible - machine.tete) * Math.min(1f, ecoule * 0.12f);

        // Boucle sonore tant que la machine remplit.
        MachineSoundManager.tick(machine.m_58899_(),
            Gaz.REMPLISSEUSE_LOOP.get(), machine.remplit(),
            () -> !machine.m_58901_() && machine.remplit(), () -> 0.6);

        // Pose for the whole machine in the block's facing, popped at the end of the method.
        pose.m_85836_();
        Pieces.orienter(pose, etat);

        // The bottle is drawn at a fixed foot position supplied by the block class.
        Vec3 pied = RemplisseuseBlock.BOUTEILLE;
        Pieces.bouteille(pose, tampons, machine.m_58904_(), machine.bouteille(),
            pied.f_82479_, pied.f_82480_, pied.f_82481_, lumiere, recouvrement);

        // The nested push and pop keep the head's vertical slide from moving the hose, needle,
        // LEDs and screen drawn afterwards.
        pose.m_85836_();
        Pieces.glisser(pose, 0f, machine.tete, 0f);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, TETE);
        pose.m_85849_();

        // Tuyau souple jusqu'à la tête, qui suit sa hauteur.
        Pieces.flexible(pose, tampons, new Vec3(1.025, 1.5625, 0.5),
            new Vec3(1.5, (31.8 + machine.tete) / 16.0, 0.3875), lumiere,
            0.22f, 0.22f, 0.24f);

        // The needle deflection is the tank's fill fraction; the float cast makes the division
        // fractional, so a half-full tank gives 0.5.
        Pieces.aiguille(pose, tampons, etat, lumiere, recouvrement, AIGUILLE,
            MANO[0], MANO[1], MANO[2], machine.cuveRemplie() / (float) RemplisseuseBlockEntity.CUVE);

        // LEDs d'état, en pleine lumière.
        String quoi = machine.etat();
        // Green shows whenever the machine is filling. Orange follows the "pleine" state and red
        // the three fault states, so any other state string lights neither.
        if (machine.remplit()) Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, LED_VERTE);
        if ("pleine".equals(quoi)) Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, LED_ORANGE);
        if ("pas_de_gaz".equals(quoi) || "pas_de_courant".equals(quoi)
            || "autre_gaz".equals(quoi))
            Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, LED_ROUGE);

        Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, ECRAN);
        FluidStack gaz = machine.gaz();
        // The first line shows the gas name, or dashes when no gas is held.
        Component ligne1 = gaz.isEmpty()
            ? Component.m_237113_("- - -")
            : Fluides.getHoverName(gaz);
        // The second line stays blank without a bottle; otherwise the fill is rounded to a whole
        // percent, e.g. 0.374 gives "37 %".
        Component ligne2 = machine.bouteille().m_41619_()
            ? Component.m_237113_("")
            : Component.m_237113_(Math.round(machine.remplissageBouteille() * 100f) + " %");
        // The translation key is built from the state string, so each state needs a matching key.
        Component ligne3 = Component.m_237115_("ecran.moreindustry_workshop.remplisseuse." + quoi);
        // The text starts 30 % down the screen area and uses 68 % of its height, e.g. y = 21.4 +
        // 1.5 = 22.9 and height 3.4. It sits 0.05 in front of the screen plane.
        Pieces.ecrire(pose, tampons, ECRAN_PX[0], ECRAN_PX[1] + ECRAN_PX[4] * 0.3,
            ECRAN_PX[2] - 0.05, ECRAN_PX[3], ECRAN_PX[4] * 0.68, TEXTE, ligne1, ligne2, ligne3);

        // Matches the push made before orienting.
        pose.m_85849_();
    }
}
