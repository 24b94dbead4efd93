/*
 * Draws the chicken-and-fox treadmill each frame, with the same frame-time steps as the monster
 * treadmill. There are two doors: the front one moves toward open while no chicken is held, and
 * the back one while no fox is held. Up to six eggs are drawn by shifting one egg model between
 * fixed places. The chicken and fox entities are rebuilt together only after betesAJour has been
 * cleared, and both run at the same scale.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.gaz.client.MachineSoundManager;
import com.pelvomex.tapis.TapisBlock;
import com.pelvomex.tapis.TapisBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;

/** Rendu du tapis : mécanique de la cage, deux portes, les œufs pondus et
 *  la poule et le renard qui courent sur la bande. */
public class TapisRenderer implements BlockEntityRenderer<TapisBlockEntity> {

    /**
     * Same template shape as the monster treadmill, with larger values for this bigger machine.
     */
    public static final Cage.Gabarit GABARIT = new Cage.Gabarit(
        Pieces.autonome("tapis_lattes"), Pieces.autonome("tapis_volant"),
        Pieces.autonome("tapis_induit"), Pieces.autonome("tapis_porte"),
        48f, 38f, 24f);

    /**
     * A single egg model placed at the first egg spot; the others are shifted copies of it.
     */
    public static final ResourceLocation OEUF = Pieces.autonome("tapis_oeuf");

    /**
     * Includes Cage's shared roller, bulb and needle models alongside this machine's own.
     */
    public static final ResourceLocation[] PIECES = {
        GABARIT.lattes(), GABARIT.volant(), GABARIT.induit(),
        GABARIT.porte(), Cage.ROULEAU, Cage.AMPOULE, Cage.AIGUILLE, OEUF};

    /** Places des œufs (x, z) ; la pièce est modélisée à la première. */
    private static final float[][] PLACES_OEUFS = {
        {18.6f, 2.2f}, {20.2f, 2.2f}, {18.6f, 4.0f},
        {20.2f, 4.0f}, {18.6f, 5.8f}, {20.2f, 5.8f}};

    /** Échelle des bêtes. */
    private static final float ECHELLE = 0.8f;

    /**
     * The context is unused; drawing goes through Pieces and Cage.
     */
    public TapisRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(TapisBlockEntity tapis, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        // Without a level there is no game time, so nothing is drawn.
        if (tapis.m_58904_() == null) return;
        BlockState etat = tapis.m_58900_();

        // Temps du monde écoulé depuis la dernière image, borné à 20 ticks.
        double instant = tapis.m_58904_().m_46467_() + (double) partiel;
        // A negative dernierInstant marks the first frame, so nothing jumps.
        float ecoule = tapis.dernierInstant < 0 ? 0f : (float) Mth.m_14008_(
            instant - tapis.dernierInstant, 0.0, 20.0);
        tapis.dernierInstant = instant;

        boolean court = tapis.court();
        // Advances 0.9 per tick while running, wrapped below 4800.
        if (court) tapis.defilement = (tapis.defilement + ecoule * 0.9f) % 4800f;
        // Each door follows its own animal.
        tapis.porteAvant = Cage.approcher(tapis.porteAvant, tapis.poule() == null, ecoule);
        tapis.porteArriere = Cage.approcher(tapis.porteArriere, tapis.renard() == null, ecoule);

        // Whole ticks, passed to both animals' courir calls.
        int ticks = Cage.ticksEntiers(tapis.resteDAnimation, ecoule);
        // The loop plays at 0.7 and keeps checking removal and running through the suppliers.
        MachineSoundManager.tick(tapis.m_58899_(), Gaz.TAPIS_LOOP.get(), court,
            () -> !tapis.m_58901_() && tapis.court(), () -> 0.7);

        // Oriented pose for every part below, popped at the end.
        pose.m_85836_();
        Pieces.orienter(pose, etat);

        // Updated before mecanique draws the needle.
        tapis.aiguille = Cage.aiguille(tapis.aiguille, court, ecoule);
        Cage.mecanique(pose, tampons, etat, lumiere, recouvrement, GABARIT,
            tapis.defilement, court, tapis.aiguille);
        Cage.portes(pose, tampons, etat, lumiere, recouvrement, GABARIT,
            tapis.porteAvant, tapis.porteArriere);

        // Chaque œuf est décalé par rapport à la première place.
        for (int i = 0; i < Math.min(tapis.oeufs(), PLACES_OEUFS.length); i++) {
            // Offsets are measured from the first place, e.g. i = 3 gives (1.6, 1.8); more than
            // six eggs still shows six.
            pose.m_85836_();
            Pieces.glisser(pose, PLACES_OEUFS[i][0] - PLACES_OEUFS[0][0], 0f,
                PLACES_OEUFS[i][1] - PLACES_OEUFS[0][1]);
            Pieces.dessiner(pose, tampons, etat, lumiere, recouvrement, OEUF);
            pose.m_85849_();
        }

        // Both animals are recreated under one flag, so either change rebuilds the pair.
        if (!tapis.betesAJour) {
            tapis.renardVu = Cage.recreer(tapis, tapis.renard());
            tapis.pouleVue = Cage.recreer(tapis, tapis.poule());
            tapis.betesAJour = true;
        }
        // The same gait for both animals, full only while running.
        float foulee = court ? 1f : 0f;
        Cage.courir(tapis, tapis.pouleVue, TapisBlock.POULE, foulee, ticks,
            partiel, ECHELLE, pose, tampons, lumiere);
        Cage.courir(tapis, tapis.renardVu, TapisBlock.RENARD, foulee, ticks,
            partiel, ECHELLE, pose, tampons, lumiere);

        // Matches the push made before orienting.
        pose.m_85849_();
    }
}
