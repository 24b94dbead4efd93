/*
 * Draws the diesel or petrol fuel generator each frame from a Disposition chosen by the block
 * entity's fuel kind. The method first advances the smoothed regime and crank angle stored on the
 * block entity (dernierInstant, regimeVu, angle), so each block keeps its own animation between
 * frames. It then draws, in façade px after Pieces.orienter, the parts driven by the crank angle:
 * flywheel, alternator fan, the optional pulley, fan and turbo, rockers with springs, and the
 * flap. Last come three gauge needles, three LEDs and a three-line screen. Sound is kept running
 * through MachineSoundManager from the same smoothed regime.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.morecubic.port1201.Fluides;
import com.pelvomex.carburant.Carburants;
import com.pelvomex.carburant.GroupeCarburantBlockEntity;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.gaz.client.MachineSoundManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fluids.FluidStack;

/**
 * Groupe à carburant, en deux versions (diesel et essence) décrites chacune
 * par une {@link Disposition}.
 *
 * Le mécanisme tourne entièrement. Un turbocompresseur quand il y en a un. Des
 * ressorts qui s'allongent et se raccourcissent au rythme des culbuteurs.
 * Des aiguilles, trois diodes et un écran.
 */
public class GroupeCarburantRenderer implements BlockEntityRenderer<GroupeCarburantBlockEntity> {

    /** ± degrés. */
    private static final float BATTEMENT = 9f;
    /**
     * Depth offsets in px on either side of the rocker pivot where each rocker's two springs sit;
     * the opposite signs make one spring shorten while the other lengthens.
     */
    private static final float[] BOUTS = {-2f, 2f};
    /**
     * Passed in place of the incoming light for the LEDs and the screen, so they are drawn at this
     * fixed level whatever the surroundings.
     */
    private static final int PLEINE_LUMIERE   = 15_728_880;
    /**
     * Text colour handed to Pieces.ecrire for the three screen lines.
     */
    private static final int TEXTE = 0x7CF5A8;

    /**
     * La mécanique de chaque groupe : positions en px de façade, rapports de
     * rotation et phases.
     */
    public record Disposition(
            String nom,
            float yVilebrequin, float zVilebrequin,
            float[] ventilateur, float rapportVentilateur,
            float[] cylindres, float[] phases, float[] decalages, float dephasage,
            float yCulbuteurs, float zCulbuteurs,
            float yRessorts, float hRessorts,
            float[] turbo, float rapportTurbo,
            float yClapet, float zClapet,
            float[][] cadrans, float[] ecran,
            float degresParTick, double debord) {

        /**
         * Prefixes the part name with nom, so "groupe_diesel" and "volant" resolve through
         * Pieces.autonome as "groupe_diesel_volant".
         */
        ResourceLocation piece(String quoi) {
            return Pieces.autonome(nom + "_" + quoi);
        }
    }

    /**
     * Six cylinders, each with two rockers at -1 and +1 px set 110 degrees apart, a fan at 13/11
     * of crank angle and a turbo at 2.5 times. Rule for any layout: phases needs one entry per
     * cylindre, and cadrans must not have more than the three gauge values the render builds.
     */
    private static final Disposition DIESEL = new Disposition(
            "groupe_diesel",
            13f, 12f,
            new float[] {17f, 12f}, 13f / 11f,
            new float[] {-5.5f, -1.3f, 2.9f, 7.1f, 11.3f, 15.5f},
            new float[] {0f, 120f, 240f, 60f, 300f, 180f},
            new float[] {-1f, 1f}, 110f, 28.5f,
            12f, 26f,
            1.9f, new float[] {6.5f, 24.5f}, 2.5f,
            31.6f, 28.2f,
            new float[][] {{45.1f, 19.5f, 0.55f}, {40.4f, 19.5f, 0.55f}, {42.75f, 14.9f, 0.55f}},
            new float[] {46.3f, 23.4f, 0.56f, 7f, 4.2f},
            24f, 3);

    /**
     * Three cylinders with one rocker each; ventilateur and turbo are null, so render skips those
     * branches. At 40 degrees per tick it turns faster than the diesel.
     */
    private static final Disposition ESSENCE = new Disposition(
            "groupe_essence",
            9f, 12f,
            null, 0f,
            new float[] {6.5f, 10.5f, 14.5f},
            new float[] {0f, 240f, 120f},
            new float[] {0f}, 0f,
            23f, 12f,
            21f, 1.4f,
            null, 0f,
            28f, 25.2f,
            new float[][] {{26.6f, 18.4f, 1.15f}, {10.25f, 25.15f, 1.15f}, {22f, 18.4f, 1.15f}},
            new float[] {28.3f, 21.4f, 1.16f, 8.6f, 4.4f},
            40f, 1);

    /**
     * Needle model shared with the gas generator; it appears in GroupeRenderer.PIECES, not in this
     * class's list.
     */
    private static final ResourceLocation AIGUILLE = GroupeRenderer.AIGUILLE;

    /**
     * Must stay declared after DIESEL and ESSENCE: static fields initialise in textual order, and
     * pieces() would otherwise see them as null.
     */
    public static final ResourceLocation[] PIECES = pieces();

    /**
     * Nine parts per disposition plus poulie, ventilateur and turbo for the diesel alone, 21
     * locations in all.
     */
    private static ResourceLocation[] pieces() {
        List<ResourceLocation> liste = new ArrayList<>();
        for (Disposition d : new Disposition[] {DIESEL, ESSENCE}) {
            for (String quoi : new String[] {"volant", "ventilo_alternateur",
                    "culbuteur", "ressort", "clapet", "ecran",
                    "led_verte", "led_orange", "led_rouge"}) {
                liste.add(d.piece(quoi));
            }
        }
        liste.add(DIESEL.piece("ventilateur"));
        liste.add(DIESEL.piece("poulie"));
        liste.add(DIESEL.piece("turbo"));
        return liste.toArray(new ResourceLocation[0]);
    }

    public GroupeCarburantRenderer(BlockEntityRendererProvider.Context contexte) {}

    /**
     * Any other value, null included since the test is ==, falls back to ESSENCE.
     */
    public static Disposition de(Carburants.Sorte sorte) {
        return sorte == Carburants.Sorte.DIESEL ? DIESEL : ESSENCE;
    }

    @Override
    public void m_6922_(GroupeCarburantBlockEntity groupe, float partiel,
                        PoseStack pose, MultiBufferSource tampons, int lumiere, int recouvrement) {
        // Without a level there is no game time to animate from, so nothing is drawn.
        if (groupe.m_58904_() == null) return;

        Disposition d = de(groupe.sorte());
        BlockState etat = groupe.m_58900_();

        // Game time plus the partial tick gives a continuous instant, so motion stays smooth
        // between ticks.
        double instant = groupe.m_58904_().m_46467_() + partiel;
        // Ticks since this block was last drawn, clamped to 0..20. A negative dernierInstant marks
        // the first frame, which advances nothing. The cap stops a long gap from spinning the
        // crank far in one jump.
        float ecoule = groupe.dernierInstant < 0 ? 0
            : (float) Mth.m_14008_(instant - groupe.dernierInstant, 0, 20);
        groupe.dernierInstant = instant;
        // Eases the shown regime toward the real one by 8% per elapsed tick. From regimeVu 0
        // toward regime 1, one tick gives 0.08; 12.5 or more ticks in one frame reach the target
        // at once.
        groupe.regimeVu += (groupe.regime() - groupe.regimeVu)
            * Math.min(1f, ecoule * 0.08f);
        // Advance = ticks × degrees per tick × regime; diesel at 0.5 over 2 ticks moves 24
        // degrees. Wrapping at 2880 (eight turns) keeps the float small, while the half-speed
        // rocker sine, the flap (1.5a or 0.75a) and the turbo (2.5a) still end on whole cycles.
        groupe.angle = (groupe.angle + ecoule * d.degresParTick() * groupe.regimeVu) % 2880f;

        float a = groupe.angle;
        float r = groupe.regimeVu;

        /* La machine tourne. On la tient. */
        MachineSoundManager.tick(groupe.m_58899_(),
            groupe.sorte() == Carburants.Sorte.DIESEL
                ? Gaz.DIESEL_LOOP.get() : Gaz.ESSENCE_LOOP.get(),
            r > 0.05f,
            () -> !groupe.m_58901_() && groupe.regimeVu > 0.05f,
            () -> 0.4 + 0.6 * groupe.regimeVu);

        // Opens the pose level closed at the end of the method; every position below is in façade
        // px once Pieces.orienter has turned to the block's state.
        pose.m_85836_();
        Pieces.orienter(pose, etat);

        /* Le vilebrequin et ce qu'il entraîne. */
        tournant(pose, tampons, etat, lumiere, recouvrement,
            d.piece("volant"), d.yVilebrequin(), d.zVilebrequin(), a);
        // Shares the crank pivot and angle, so the alternator fan stays locked to the flywheel.
        tournant(pose, tampons, etat, lumiere, recouvrement,
            d.piece("ventilo_alternateur"), d.yVilebrequin(), d.zVilebrequin(), a);

        if (d.ventilateur() != null) {
            /* Poulie et ventilateur, seulement quand la disposition en a un. */
            tournant(pose, tampons, etat, lumiere, recouvrement,
                d.piece("poulie"), d.yVilebrequin(), d.zVilebrequin(), a);
            // Turns about its own pivot at 13/11 of crank angle: crank at 110 degrees puts the fan
            // at 130.
            tournant(pose, tampons, etat, lumiere, recouvrement,
                d.piece("ventilateur"), d.ventilateur()[0], d.ventilateur()[1],
                a * d.rapportVentilateur());
        }

        if (d.turbo() != null) {
            // Local pose level, so the turbo's shifts and turn don't reach later parts.
            pose.m_85836_();
            // Moves to the turbo pivot (px divided by 16 gives block units), turns and moves back,
            // so the turbo spins in place at 2.5 times crank angle.
            pose.m_252880_(d.turbo()[0] / 16f, 0, d.turbo()[1] / 16f);
            pose.m_252781_(Axis.f_252436_.m_252977_(a * d.rapportTurbo()));
            pose.m_252880_(-d.turbo()[0] / 16f, 0, -d.turbo()[1] / 16f);
            Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement,
                d.piece("turbo"));
            pose.m_85849_();
        }

        // Rockers and springs; culasse opens and closes its own pose level for each part.
        culasse(d, pose, tampons, etat, lumiere, recouvrement, a, r);

        /* Le clapet bat d'autant plus vite qu'il y a de cylindres. */
        float clapet = r * (16f + 14f * Math.abs(Mth.m_14031_(a * d.cylindres().length * 0.25f * 0.017453292F)));
        // Opening angle = r × (16 + 14·|sin(a·n/4)|) degrees for n cylinders: 16 to 30 at full
        // regime, 0 when stopped. Diesel (n=6) gives one beat per 120 crank degrees, petrol (n=3)
        // one per 240.
        pose.m_85836_();
        Pieces.tourner(pose, Axis.f_252529_, 0, d.yClapet(), d.zClapet(), clapet);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, d.piece("clapet"));
        pose.m_85849_();

        // Values in cadrans order: regime × 0.75, reservoir fill, charge. The loop indexes this
        // array by cadran.
        float[] parts = {r * 0.75f, groupe.reservoirRempli(), groupe.charge()};
        for (int i = 0; i < d.cadrans().length; i++) {
            float[] c = d.cadrans()[i];
            Pieces.aiguille(pose, tampons, etat, lumiere, recouvrement,
                AIGUILLE, c[0], c[1], c[2], parts[i]);
        }

        // Green shows while the shown regime is above 0.05, whatever the fuel. Orange needs fuel
        // left and under 15% fill, and red needs an empty tank, so those two never light together.
        boolean vide = groupe.carburant().isEmpty();
        if (r > 0.05f) Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE,
            recouvrement, d.piece("led_verte"));
        if (!vide && groupe.reservoirRempli() < 0.15f)
            Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement,
                d.piece("led_orange"));
        if (vide) Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE,
            recouvrement, d.piece("led_rouge"));

        Pieces.dessiner(pose, tampons, etat, PLEINE_LUMIERE, recouvrement, d.piece("ecran"));
        float[] e = d.ecran();
        FluidStack carburant = groupe.carburant();
        /* Régime nominal affiché : 1500 tr/min pour le diesel, 3000 pour l'essence. */
        int tours = groupe.sorte() == Carburants.Sorte.DIESEL ? 1500 : 3000;
        // The text block starts 30% of e[4] past e[1], is 68% of e[4] tall and sits 0.05 px off
        // e[2]. The rpm line scales the shown regime by the fuel's nominal speed: diesel at 0.5
        // shows 750 tr/min. The last line shows dashes when there is no fuel.
        Pieces.ecrire(pose, tampons, e[0], e[1] + e[4] * 0.30, e[2] - 0.05,
            e[3], e[4] * 0.68, TEXTE,
            Component.m_237113_(Math.round(r * tours) + " tr/min"),
            Component.m_237113_(groupe.production() + " FE/t"),
            carburant.isEmpty()
                ? Component.m_237113_("- - -") : Fluides.getHoverName(carburant));

        // Closes the level opened before Pieces.orienter.
        pose.m_85849_();
    }

    /** chaque cylindre a son balancier qui pompe et ses ressorts qui s'allongent. */
    private static void culasse(Disposition d, PoseStack pose, MultiBufferSource tampons,
                                BlockState etat, int lumiere, int recouvrement, float a, float r) {
        // Model locations are built once here, not once per rocker.
        ResourceLocation culbuteur = d.piece("culbuteur");
        ResourceLocation ressort = d.piece("ressort");

        // One rocker per cylinder and offset pair: 6 × 2 for the diesel, 3 × 1 for petrol.
        for (int i = 0; i < d.cylindres().length; i++) {
            for (int k = 0; k < d.decalages().length; k++) {
                // Diesel cylinder -5.5 with offsets -1 and +1 gives rockers at -6.5 and -4.5 px.
                float x = d.cylindres()[i] + d.decalages()[k];
                // Swing = 9·sin(a/2 + phase + k·dephasage) degrees, one full swing per 720 crank
                // degrees. Below regime 0.01 it is forced to 0, so stopped rockers sit level.
                float battement = r <= 0.01f ? 0
                    : BATTEMENT * Mth.m_14031_((a * 0.5f + d.phases()[i]
                        + k * d.dephasage()) * 0.017453292F);

                pose.m_85836_();
                Pieces.glisser(pose, x, 0, 0);
                Pieces.tourner(pose, Axis.f_252529_, 0, d.yCulbuteurs(), d.zCulbuteurs(), battement);
                Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, culbuteur);
                pose.m_85849_();

                // Spring height = hRessorts − dz·sin(swing). Diesel at a full 9° swing gives sin ≈
                // 0.156 with h = 1.9: dz +2 gives 1.587 (scale ≈ 0.84) and dz −2 gives 2.213 (≈
                // 1.16).
                float s = Mth.m_14031_(battement * 0.017453292F);
                for (float dz : BOUTS) {
                    float hauteur = d.hRessorts() - dz * s;
                    pose.m_85836_();
                    // Placed at the rocker's x, at yRessorts, and 2 px either side of the rocker
                    // pivot depth.
                    Pieces.glisser(pose, x, d.yRessorts(), d.zCulbuteurs() + dz);
                    // Only the height scales; at rest the ratio is 1, and hRessorts must not be 0.
                    pose.m_85841_(1, hauteur / d.hRessorts(), 1);
                    Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, ressort);
                    pose.m_85849_();
                }
            }
        }
    }

    /** Une rotation, un point pivot en px facade, et la piece. */
    private static void tournant(PoseStack pose, MultiBufferSource tampons, BlockState etat,
                                 int lumiere, int recouvrement, ResourceLocation piece,
                                 float y, float z, float degres) {
        // Pivot is (0, y, z) in façade px; the paired pose calls keep the turn from reaching later
        // parts.
        pose.m_85836_();
        Pieces.tourner(pose, Axis.f_252529_, 0, y, z, degres);
        Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, piece);
        pose.m_85849_();
    }
}
