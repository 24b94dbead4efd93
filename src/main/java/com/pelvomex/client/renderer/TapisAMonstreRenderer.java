/*
 * Draws the monster treadmill each frame. Elapsed world time advances the belt scroll, the single
 * door's opening, the gauge needle and a whole-tick count, all stored on the block entity. Cage's
 * shared helpers then draw the mechanism and door, followed by the bait item and the monster
 * entity running on the belt. The door moves toward open while no monster is held. The displayed
 * monster entity is rebuilt only after monstreAJour has been cleared.
 */
package com.pelvomex.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pelvomex.gaz.Gaz;
import com.pelvomex.gaz.client.MachineSoundManager;
import com.pelvomex.tapis.TapisAMonstreBlock;
import com.pelvomex.tapis.TapisAMonstreBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Rendu du tapis à monstre : mécanique de la cage, porte, appât et monstre
 *  qui court sur la bande. */
public class TapisAMonstreRenderer implements BlockEntityRenderer<TapisAMonstreBlockEntity> {

    /**
     * Model locations for the slats, flywheel, armature and door, plus three numbers that Cage
     * reads for this machine.
     */
    public static final Cage.Gabarit GABARIT = new Cage.Gabarit(
        Pieces.autonome("tapis_a_monstre_lattes"),
        Pieces.autonome("tapis_a_monstre_volant"),
        Pieces.autonome("tapis_a_monstre_induit"),
        Pieces.autonome("tapis_a_monstre_porte"),
        32f, 22f, 13f);

    /**
     * The four template models gathered in one array.
     */
    public static final ResourceLocation[] PIECES = {
        GABARIT.lattes(), GABARIT.volant(), GABARIT.induit(), GABARIT.porte()};

    /** Items des deux appâts, partagés par tous les rendus. */
    private static final ItemStack CAROTTE = new ItemStack(Items.f_42677_);
    private static final ItemStack CHAIR = new ItemStack(Items.f_42583_);

    /**
     * The context is unused; drawing goes through Pieces, Cage and the item renderer.
     */
    public TapisAMonstreRenderer(BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(TapisAMonstreBlockEntity tapis, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        // Without a level there is no game time, so nothing is drawn.
        if (tapis.m_58904_() == null) return;
        BlockState etat = tapis.m_58900_();

        // Same frame timing as the other machines: 0 on the first frame, otherwise the tick gap
        // held within 0..20.
        double instant = tapis.m_58904_().m_46467_() + (double) partiel;
        float ecoule = tapis.dernierInstant < 0 ? 0f : (float) Mth.m_14008_(
            instant - tapis.dernierInstant, 0.0, 20.0);
        tapis.dernierInstant = instant;

        boolean court = tapis.court();
        // Scroll speed is 0.9 × 1.3 = 1.17 per tick, wrapped below 4800, e.g. 4799.5 + 1.17 gives
        // 0.67. The belt stays frozen while not running.
        if (court) tapis.defilement = (tapis.defilement + ecoule * 0.9f * 1.3f) % 4800f;
        // Moves the door toward open while no monster is held, and toward closed otherwise.
        tapis.porte = Cage.approcher(tapis.porte, !tapis.aUnMonstre(), ecoule);

        // Whole ticks for the entity's animation, worked out by Cage from the stored value and
        // ecoule, then passed to courir below.
        int ticks = Cage.ticksEntiers(tapis.resteDAnimation, ecoule);
        // The suppliers re-check removal and running, so the 0.8-volume loop can stop even after
        // this renderer stops being called.
        MachineSoundManager.tick(tapis.m_58899_(), Gaz.TAPIS_LOOP.get(), court,
            () -> !tapis.m_58901_() && tapis.court(), () -> 0.8);

        // Oriented pose for everything below, popped at the end.
        pose.m_85836_();
        Pieces.orienter(pose, etat);

        // The needle is updated before mecanique, which draws it at the new value.
        tapis.aiguille = Cage.aiguille(tapis.aiguille, court, ecoule);
        Cage.mecanique(pose, tampons, etat, lumiere, recouvrement, GABARIT,
            tapis.defilement, court, tapis.aiguille);
        // Une seule porte : la même ouverture pour les deux côtés.
        Cage.portes(pose, tampons, etat, lumiere, recouvrement, GABARIT,
            tapis.porte, tapis.porte);

        // Appât : carotte posée ou chair pendue au crochet.
        Minecraft jeu = Minecraft.m_91087_();
        // Only one bait is drawn; any other value draws none.
        if (tapis.appat() == TapisAMonstreBlockEntity.Appat.CAROTTE) {
            Vec3 c = TapisAMonstreBlock.CAROTTE;
            pose.m_85836_();
            // Lifted 0.03 above the stored position.
            pose.m_85837_(c.f_82479_, c.f_82480_ + 0.03, c.f_82481_);
            // Couchée à plat.
            pose.m_252781_(Axis.f_252529_.m_252977_(90f));
            // Transform order is translate, then rotate, then scale, so the carrot turns about its
            // own spot.
            pose.m_85841_(0.6f, 0.6f, 0.6f);
            jeu.m_91291_().m_269128_(CAROTTE, ItemDisplayContext.FIXED, lumiere, recouvrement,
                pose, tampons, tapis.m_58904_(), 0);
            pose.m_85849_();
        } else if (tapis.appat() == TapisAMonstreBlockEntity.Appat.CHAIR) {
            // La chair se balance sous le crochet, plus vite et plus fort quand le tapis court.
            Vec3 c = TapisAMonstreBlock.CROCHET;
            // The swing angle is amplitude × sin(instant × rate): 14° at 0.35 rad per tick while
            // running (a period near 18 ticks), otherwise 5° at 0.1 (near 63 ticks).
            float balance = (court ? 14f : 5f) * Mth.m_14031_((float) instant * (court ? 0.35f : 0.1f));
            pose.m_85836_();
            // Rotating at the hook before moving down 0.22 makes the hook the pivot of the swing.
            pose.m_85837_(c.f_82479_, c.f_82480_, c.f_82481_);
            pose.m_252781_(Axis.f_252529_.m_252977_(balance));
            pose.m_85837_(0.0, -0.22, 0.0);
            pose.m_85841_(0.55f, 0.55f, 0.55f);
            jeu.m_91291_().m_269128_(CHAIR, ItemDisplayContext.FIXED, lumiere, recouvrement,
                pose, tampons, tapis.m_58904_(), 0);
            pose.m_85849_();
        }

        // Le monstre affiché n'est recréé que lorsqu'il a changé.
        if (!tapis.monstreAJour) {
            // Recreating the entity only when flagged spares a new entity every frame.
            tapis.monstreVu = Cage.recreer(tapis, tapis.monstre());
            tapis.monstreAJour = true;
        }
        // The gait passed to courir is full while running and zero otherwise.
        float allure = court ? 1f : 0f;
        Cage.courir(tapis, tapis.monstreVu, TapisAMonstreBlock.MONSTRE, allure,
            ticks, partiel, 1f, pose, tampons, lumiere);

        // Matches the push made before orienting.
        pose.m_85849_();
    }
}
