package com.pelvomex.manege;

import java.util.List;

import exemple.Exemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Les gestes du joueur autour du manège et de ses bêtes. */
public final class Attelage {

    /** Le manège des essais, à quatre cases du joueur ; son centre est en (0.5, 4.5). */
    public static final BlockPos MANEGE = new BlockPos(0, 1, 4);

    /**
     * Static helpers only; this class is never instantiated.
     */
    private Attelage() {
    }

    /**
     * Returns the same stack it puts in the hand, so a caller can watch its count or damage change
     * after a click.
     */
    public static ItemStack tenir(Exemple ex, ItemStack pile) {
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, pile);
        return pile;
    }

    /** Clic droit sur le dessus d'un bloc, comme ServerPlayerGameMode.useItemOn. */
    public static InteractionResult clic(Exemple ex, BlockPos ou) {
        ServerPlayer joueur = ex.joueur();
        ItemStack tenu = joueur.m_21205_();
        BlockHitResult coup = new BlockHitResult(Vec3.m_82512_(ou).m_82520_(0, 0.5, 0), Direction.UP, ou, false);
        // When m_36341_ holds and the hand is not empty, the block is skipped and only the item
        // answers. An empty hand always reaches the block first.
        if (!(joueur.m_36341_() && !tenu.m_41619_())) {
            InteractionResult bloc = ex.monde().m_8055_(ou).m_60664_(ex.monde(), joueur, InteractionHand.MAIN_HAND, coup);
            if (bloc.m_19077_()) return bloc;
        }
        // With nothing held and a block that did not consume the click, the result is PASS.
        return tenu.m_41619_() ? InteractionResult.PASS : tenu.m_41661_(new UseOnContext(joueur, InteractionHand.MAIN_HAND, coup));
    }

    /** Pose le manège comme un joueur, en cliquant le sol. */
    public static void poserLeManege(Exemple ex) {
        tenir(ex, new ItemStack(Manege.MANEGE_OBJET.get()));
        // The item is used on the top face of the block under MANEGE, so the manège lands at
        // MANEGE.
        clic(ex, MANEGE.m_7495_());
    }

    /** Une vache sans IA, attachée au manège par le joueur. */
    public static Cow attachee(Exemple ex) {
        // Three blocks east of the centre (0.5, 4.5), which is radius 3 at angle 0. That is where
        // promener starts with r = 3 and depart = 0.
        Cow vache = bete(ex, EntityType.f_20557_, 3.5, 4.5);
        vache.m_21557_(true);
        vache.m_21463_(ex.joueur(), true);
        tenir(ex, ItemStack.f_41583_);
        // An empty hand makes the manège block, not an item, answer the click.
        clic(ex, MANEGE);
        return vache;
    }

    /** La bête posée tick après tick sur le cercle de rayon r, d'un angle de départ et d'un pas donnés. */
    public static void promener(Exemple ex, Entity bete, double r, double depart, double pas, int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each tick moves the beast r * pas along the arc: r = 3 and pas = 0.1 give 0.3 blocks
            // per tick. The first tick stays at depart.
            double a = depart + i * pas;
            bete.m_6034_(0.5 + r * Math.cos(a), 1, 4.5 + r * Math.sin(a));
            bete.m_20256_(Vec3.f_82478_);
            ex.tick(1);
        }
    }

    /** Une bête neuve posée au sol en (x, z). */
    static <T extends Entity> T bete(Exemple ex, EntityType<T> genre, double x, double z) {
        T bete = genre.m_20615_(ex.monde());
        bete.m_7678_(x, 1, z, 0, 0);
        ex.monde().m_7967_(bete);
        return bete;
    }

    /** Clic droit sur une bête avec ce que le joueur tient. */
    static InteractionResult surLaBete(Exemple ex, Entity bete, ItemStack tenu) {
        tenir(ex, tenu);
        return ex.joueur().m_36157_(bete, InteractionHand.MAIN_HAND);
    }

    /** Une vache sellée par le joueur. */
    static VacheSellee vacheSellee(Exemple ex, double x, double z) {
        Cow vache = bete(ex, EntityType.f_20557_, x, z);
        surLaBete(ex, vache, new ItemStack(Manege.SELLE_DE_VACHE.get()));
        List<VacheSellee> sellees = ex.monde().m_6443_(VacheSellee.class, new AABB(x - 1, 0, z - 1, x + 1, 3, z + 1), v -> true);
        // The saddle removes the cow and puts a VacheSellee in its place, so the new entity is
        // looked up in the box around (x, z). get(0) throws if no saddled cow was made.
        return sellees.get(0);
    }

    /** L'angle d'une bête autour du centre du manège, en radians. */
    static double angle(Entity bete) {
        return Math.atan2(bete.m_20189_() - 4.5, bete.m_20185_() - 0.5);
    }

    /**
     * Horizontal distance from the manège centre.
     */
    static double rayon(Entity bete) {
        return Math.hypot(bete.m_20189_() - 4.5, bete.m_20185_() - 0.5);
    }

    /** Le dernier message reçu par le joueur. */
    public static String message(Exemple ex) {
        List<?> messages = ex.joueur().receivedMessages();
        // Gives an empty string when no message has been received yet.
        return messages.isEmpty() ? "" : messages.get(messages.size() - 1).toString();
    }
}
