/*
 * Draws the gas generator each frame from fixed façade-px constants, using the same scheme as the
 * fuel renderer. The method advances the smoothed regime and crank angle kept on the block entity,
 * then draws the crank-driven parts, four rockers and the flap. After that come the needles and
 * LEDs, up to two bottles each with a hose to the collector, and the text screen. The same
 * smoothed regime drives the MachineSoundManager loop. AIGUILLE is public and also used by
 * GroupeCarburantRenderer.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.morecubic.port1201.Fluides;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.gaz.client.MachineSoundManager;
import com.pelvomex.gaz.groupe.GroupeElectrogeneBlock;
import com.pelvomex.gaz.groupe.GroupeElectrogeneBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fluids.FluidStack;

/**
 * Le groupe électrogène à gaz.
 *
 * Le mécanisme tourne entièrement. Culbuteurs à contretemps. Trois aiguilles.
 * Trois diodes.
 *
 * Chaque bouteille posée est dessinée avec un flexible qui part de son robinet
 * et rejoint le collecteur.
 */
public class GroupeRenderer implements BlockEntityRenderer<GroupeElectrogeneBlockEntity> {

    public static final ResourceLocation VOLANT =
        Pieces.autonome("groupe_volant");
    public static final ResourceLocation POULIE =
        Pieces.autonome("groupe_poulie");
    public static final ResourceLocation VENTILATEUR =
        Pieces.autonome("groupe_ventilateur");
    public static final ResourceLocation VENTILO_ALTERNATEUR =
        Pieces.autonome("groupe_ventilo_alternateur");
    public static final ResourceLocation CULBUTEUR =
        Pieces.autonome("groupe_culbuteur");
    public static final ResourceLocation CLAPET =
        Pieces.autonome("groupe_clapet");
    public static final ResourceLocation AIGUILLE =
        Pieces.autonome("groupe_aiguille");
    public static final ResourceLocation ECRAN =
        Pieces.autonome("groupe_ecran");
    public static final ResourceLocation LED_VERTE =
        Pieces.autonome("groupe_led_verte");
    public static final ResourceLocation LED_ORANGE =
        Pieces.autonome("groupe_led_orange");
    public static final ResourceLocation LED_ROUGE =
        Pieces.autonome("groupe_led_rouge");

    /**
     * Every fixed model this renderer draws; the bottles come from Pieces.bouteille instead.
     */
    public static final ResourceLocation[] PIECES = {
        VOLANT, POULIE, VENTILATEUR, VENTILO_ALTERNATEUR, CULBUTEUR,
        CLAPET, AIGUILLE, ECRAN, LED_VERTE, LED_ORANGE, LED_ROUGE
    };

    /** Le maître de tout ce qui tourne. */
    private static final float Y_VILEBREQUIN = 10.5f;
    /**
     * Pivot (y, z) in façade px for the flywheel, pulley and alternator fan.
     */
    private static final float Z_VILEBREQUIN = 10.0f;

    private static final float Y_VENTILATEUR = 15.5f;
    private static final float Z_VENTILATEUR = 10.0f;
    /**
     * The fan turns 1.2 times crank angle: crank at 100 degrees puts it at 120.
     */
    private static final float RAPPORT_VENTILATEUR = 1.2f;

    /** Quatre cylindres. */
    private static final float[] CYLINDRES = {-4f, -0.5f, 3f, 6.5f};
    /** Phase du culbuteur de chaque cylindre, en degrés. */
    private static final float[] PHASES = {0, 270, 90, 180};

    /**
     * Single pivot for all four rockers; each is first shifted along x by its CYLINDRES value.
     */
    private static final float Y_CULBUTEURS = 24.5f;
    private static final float Z_CULBUTEURS = 10.0f;

    private static final float Y_CLAPET = 32f;
    private static final float Z_CLAPET = 28.2f;

    /**
     * Dial centres (x, y) read in the order of the render's parts array: regime, tank, stock.
     */
    private static final float[][] CADRANS = {
        {26.7f, 22.1f}, {23f, 22.1f}, {19.3f, 22.1f}
    };
    private static final float Z_AIGUILLES = 0.05f;

    /**
     * x, y, depth and two sizes; render passes index 3 and a share of index 4 to Pieces.ecrire.
     */
    private static final float[] ECRAN_PX = {27.8f, 24.7f, 0.06f, 8.0f, 5.0f};

    /** Degrés de vilebrequin par tick à plein régime. */
    private static final float DEGRES_PAR_TICK = 27.0f;

    /**
     * Full light level for the LEDs and the screen, and the screen text colour.
     */
    private static final int PLEINE_LUMIERE   = 15_728_880;
    private static final int TEXTE = 0x7CF5A8;

    public GroupeRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(GroupeElectrogeneBlockEntity groupe, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        // No level, no game time to animate from, so nothing is drawn.
        if (groupe.m_58904_() == null) return;

        BlockState etat = groupe.m_58900_();

        /* Lissage du régime affiché et avance de l'angle du vilebrequin. */
        double instant = groupe.m_58904_().m_46467_() + partiel;
        // Ticks since last drawn, clamped to 0..20; the first frame (negative dernierInstant)
        // advances nothing.
        float ecoule = groupe.dernierInstant < 0 ? 0
            : (float) Mth.m_14008_(instant - groupe.dernierInstant, 0, 20);
        groupe.dernierInstant = instant;
        // 8% of the gap per tick: from 0 toward 1 one tick gives 0.08.
        groupe.regimeVu += (groupe.regime() - groupe.regimeVu)
            * Math.min(1f, ecoule * 0.08f);
        // 27 degrees per tick at full regime. The 2880 wrap is eight turns, and both the
        // half-speed rocker sine and sin(2a) for the flap end on whole cycles there.
        groupe.angle = (groupe.angle + ecoule * DEGRES_PAR_TICK * groupe.regimeVu) % 2880f;

        float a = groupe.angle;
        float r = groupe.regimeVu;

        /* La machine tourne. On la tient. */
        MachineSoundManager.tick(groupe.m_58899_(), Gaz.GROUPE_LOOP.get(),
            r > 0.05f,
            () -> !groupe.m_58901_() && groupe.regimeVu > 0.05f,
            () -> 0.4 + 0.6 * groupe.regimeVu);

        // Opens the level closed at the end; everything below is in façade px after
        // Pieces.orienter.
        pose.m_85836_();
        Pieces.orienter(pose, etat);

        /* Tout ce qui tourne avec le vilebrequin. */
        tournant(pose, tampons, etat, lumiere, recouvrement,
            VOLANT, Y_VILEBREQUIN, Z_VILEBREQUIN, a);
        tournant(pose, tampons, etat, lumiere, recouvrement,
            POULIE, Y_VILEBREQUIN, Z_VILEBREQUIN, a);
        tournant(pose, tampons, etat, lumiere, recouvrement,
            VENTILO_ALTERNATEUR, Y_VILEBREQUIN, Z_VILEBREQUIN, a);
        // Own pivot, 5 px above the crank, at 1.2 times the angle.
        tournant(pose, tampons, etat, lumiere, recouvrement,
            VENTILATEUR, Y_VENTILATEUR, Z_VENTILATEUR, a * RAPPORT_VENTILATEUR);

        /** Les cylindres. Un balancier chacun, qui pompe franchement. */
        for (int i = 0; i < CYLINDRES.length; i++) {
            // Swing = 7·sin(a/2 + phase) degrees. At a = 0 the phases 0, 270, 90, 180 give 0, −7,
            // +7 and 0, so neighbours move against each other. Below regime 0.01 the rockers rest
            // level.
            float battement = r <= 0.01f ? 0
                : 7f * Mth.m_14031_((a * 0.5f + PHASES[i]) * 0.017453292F);
            pose.m_85836_();
            Pieces.glisser(pose, CYLINDRES[i], 0, 0);
            Pieces.tourner(pose, Axis.f_252529_, 0, Y_CULBUTEURS, Z_CULBUTEURS, battement);
            Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, CULBUTEUR);
            pose.m_85849_();
        }

        /* Le clapet bat deux fois plus vite que le vilebrequin ne tourne. */
        float clapet = r * (16f + 14f * Math.abs(Mth.m_14031_(a * 2f * 0.017453292F)));
        // Opening = r × (16 + 14·|sin 2a|): 16 to 30 degrees at full regime, one beat per 90 crank
        // degrees, 0 when stopped.
        pose.m_85836_();
        Pieces.tourner(pose, Axis.f_252529_, 0, Y_CLAPET, Z_CLAPET, clapet);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, CLAPET);
        pose.m_85849_();

        // The cast keeps the stock ratio fractional: stock at half of CAPACITE gives 0.5.
        float[] parts = {r * 0.75f, groupe.cuveRemplie(), groupe.stock() / (float) GroupeElectrogeneBlockEntity.CAPACITE};
        for (int i = 0; i < CADRANS.length; i++) {
            Pieces.aiguille(pose, tampons, etat, lumiere, recouvrement,
                AIGUILLE, CADRANS[i][0], CADRANS[i][1], Z_AIGUILLES, parts[i]);
        }

        // True only with an empty tank and either no bottles or both at or below 0, so a bottle
        // with gas left keeps red off.
        boolean sansGaz = groupe.gaz().isEmpty()
            && (!groupe.aDesBouteilles()
                || (groupe.remplissage(0) <= 0 && groupe.remplissage(1) <= 0));
        // Green above regime 0.05; orange needs gas available and under 15% tank; red needs
        // sansGaz, so orange and red never light together.
        if (r > 0.05f) Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, LED_VERTE);
        if (!sansGaz && groupe.cuveRemplie() < 0.15f)
            Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, LED_ORANGE);
        if (sansGaz) Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, LED_ROUGE);

        /** Les bouteilles et leur conduite. */
        for (int i = 0; i < 2; i++) {
            // Two fixed slots; an empty stack draws neither bottle nor hose.
            ItemStack bouteille = groupe.bouteille(i);
            if (bouteille.m_41619_()) continue;

            // Bottle foot position comes from the block's BOUTEILLES table.
            Vec3 pied = GroupeElectrogeneBlock.BOUTEILLES[i];
            Pieces.bouteille(pose, tampons, groupe.m_58904_(), bouteille,
                pied.f_82479_, pied.f_82480_, pied.f_82481_, lumiere, recouvrement);

            /* Le tuyau part du robinet, en tête de bouteille, jusqu'au collecteur. */
            Vec3 robinet = new Vec3(pied.f_82479_,
                pied.f_82480_ + Pieces.hauteurDuRobinet(bouteille), pied.f_82481_);
            // Same x as the bottle, at a fixed height of 1.425 and depth 21/16 (21 px in block
            // units), so each hose stays in its bottle's x plane.
            Vec3 collecteur = new Vec3(pied.f_82479_, 1.425, 21.0 / 16.0);
            Pieces.flexible(pose, tampons, robinet, collecteur, lumiere,
                0.22f, 0.22f, 0.24f);
        }

        Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, ECRAN);
        FluidStack gaz = groupe.gaz();
        // Text 30% of the screen's height up, 68% tall, 0.05 off its depth. The rpm line is shown
        // regime × 1500, so 0.5 shows 750 tr/min; the last line shows dashes with no gas.
        Pieces.ecrire(pose, tampons, ECRAN_PX[0], ECRAN_PX[1] + ECRAN_PX[4] * 0.30,
            ECRAN_PX[2] - 0.05, ECRAN_PX[3], ECRAN_PX[4] * 0.68, TEXTE,
            Component.m_237113_(Math.round(r * 1500f) + " tr/min"),
            Component.m_237113_(groupe.production() + " FE/t"),
            gaz.isEmpty()
                ? Component.m_237113_("- - -")
                : Fluides.getHoverName(gaz));

        // Closes the level opened before Pieces.orienter.
        pose.m_85849_();
    }

    /** Une rotation, un point pivot en px facade, et la piece. */
    private static void tournant(PoseStack pose, MultiBufferSource tampons, BlockState etat,
                                 int lumiere, int recouvrement, ResourceLocation piece,
                                 float y, float z, float degres) {
        // Pivot (0, y, z) in façade px; the paired pose calls keep this turn local to the part.
        pose.m_85836_();
        Pieces.tourner(pose, Axis.f_252529_, 0, y, z, degres);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, piece);
        pose.m_85849_();
    }
}
