package com.pelvomex.item;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponentType;
import com.pelvomex.Atelier;
import com.pelvomex.block.CompresseurBlock;
import com.pelvomex.block.CoquilleBlock;
import com.pelvomex.block.entity.CompresseurBlockEntity;
import com.pelvomex.block.entity.CoquilleBlockEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/**
 * La perceuse se branche sur une cuve de compresseur ; chaque vissage, traité sur
 * le serveur, coûte de l'air à la cuve branchée. À sec, elle ne tourne pas.
 *
 * <p>Le branchement est une donnée de l'objet ({@link Atelier#ATTACHE}) : la
 * position de la cuve.
 */
public class PerceuseItem extends Item {

    /**
     * Maximum distance, in blocks, between the holder and the tank before the link drops; compared
     * squared in the inventory tick, so 10 gives a limit of 100.
     */
    public static final int PORTEE = 10;
    /**
     * Air taken from the tank for each screwing; a refused draw stops the drill.
     */
    public static final int PAR_VIS = 25;

    public PerceuseItem(Properties proprietes) {
        super(proprietes);
    }

    /**
     * Brancher : viser une cuve (la coquille compte, elle est l'extérieur de la
     * cuve) ; un son confirme le branchement.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext contexte) {
        Level monde = contexte.m_43725_();
        // Resolves a click on the shell to the tank it belongs to, so the stored position is
        // always the tank itself.
        BlockPos ancrage = compresseurA(monde, contexte.m_8083_());
        if (ancrage == null) {
            return InteractionResult.PASS;
        }
        // Only the server writes the link and plays the sound; the client just reports success so
        // the hand swings.
        if (!monde.m_5776_()) {
            Composants.set(contexte.m_43722_(), Atelier.ATTACHE.get(), ancrage);
            monde.m_5594_(null, ancrage, SoundEvents.f_12087_, SoundSource.BLOCKS, 0.8F, 1.2F);
            // The message shows the tank's current pressure next to the fixed ceiling of 800.
            if (contexte.m_43723_() != null && monde.m_7702_(ancrage) instanceof CompresseurBlockEntity cuve) {
                contexte.m_43723_().m_5661_(Component.m_237110_(
                        "message.moreindustry_workshop.branche", cuve.pression(), CompresseurBlockEntity.CAPACITE), true);
            }
        }
        // Success on the client and consume on the server, so the click is not passed on to the
        // block.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    /** Viser dans le vide : avec de l'air derrière elle, la perceuse tourne. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level monde, Player joueur, InteractionHand main) {
        ItemStack perceuse = joueur.m_21120_(main);
        // The client never draws air; the server alone decides whether the drill turns.
        if (monde.m_5776_()) {
            return InteractionResultHolder.m_19090_(perceuse);
        }
        CompresseurBlockEntity cuve = cuveDe(monde, perceuse);
        // Covers an unlinked drill, a link whose position no longer holds a compressor, and a tank
        // out of range.
        if (cuve == null || !aPortee(joueur, cuve.m_58899_())) {
            joueur.m_5661_(Component.m_237115_("message.moreindustry_workshop.debranche"), true);
            return InteractionResultHolder.m_19100_(perceuse);
        }
        // The air draw comes before the effects; with too little air nothing is screwed and a
        // short hiss is played instead.
        if (!cuve.souffler(PAR_VIS)) {
            monde.m_5594_(null, joueur.m_20183_(), SoundEvents.f_11778_, SoundSource.PLAYERS, 0.3F, 1.8F);
            joueur.m_5661_(Component.m_237115_("message.moreindustry_workshop.sans_air"), true);
            return InteractionResultHolder.m_19100_(perceuse);
        }
        visser(monde, joueur);
        return InteractionResultHolder.m_19090_(perceuse);
    }

    /** Le bruit du vissage et quelques particules au bout de la mèche. */
    private void visser(Level monde, Player joueur) {
        monde.m_5594_(null, joueur.m_20183_(), SoundEvents.f_12311_, SoundSource.PLAYERS,
                0.5F, 1.7F + monde.f_46441_.m_188501_() * 0.2F);
        // Particle point lies 0.9 blocks along the look direction from the eyes.
        Vec3 bout = joueur.m_146892_().m_82549_(joueur.m_20154_().m_82490_(0.9D));
        // Particles are sent from the server so every nearby client sees them.
        if (monde instanceof ServerLevel niveau) {
            niveau.m_8767_(ParticleTypes.f_123796_,
                    bout.f_82479_, bout.f_82480_, bout.f_82481_, 3, 0.04D, 0.04D, 0.04D, 0.01D);
        }
    }

    /** La cuve visée par ce bloc, qu'on ait cliqué la cuve ou sa coquille. */
    @Nullable
    private static BlockPos compresseurA(Level monde, BlockPos cliquee) {
        Block bloc = monde.m_8055_(cliquee).m_60734_();
        if (bloc instanceof CompresseurBlock) {
            return cliquee;
        }
        // A shell counts only if its anchor still holds a compressor; a stale anchor gives null.
        if (bloc instanceof CoquilleBlock && monde.m_7702_(cliquee) instanceof CoquilleBlockEntity coquille) {
            BlockPos ancrage = coquille.ancrage();
            if (monde.m_8055_(ancrage).m_60734_() instanceof CompresseurBlock) {
                return ancrage;
            }
        }
        return null;
    }

    /** La cuve à laquelle la perceuse est branchée, ou null si elle est libre. */
    @Nullable
    private static CompresseurBlockEntity cuveDe(Level monde, ItemStack perceuse) {
        BlockPos ou = Composants.get(perceuse, Atelier.ATTACHE.get());
        if (ou == null) {
            return null;
        }
        return monde.m_7702_(ou) instanceof CompresseurBlockEntity cuve ? cuve : null;
    }

    /**
     * Squared distance against PORTEE squared avoids a square root; standing 10 blocks away still
     * holds, 11 is out of range.
     */
    private static boolean aPortee(Entity porteur, BlockPos cuve) {
        return porteur.m_20183_().m_123331_(cuve) <= PORTEE * PORTEE;
    }

    @Override
    public void m_6883_(ItemStack perceuse, Level monde, Entity porteur, int place, boolean enMain) {
        // Only checked on the server and only while the drill is the selected item.
        if (monde.m_5776_() || !enMain) {
            return;
        }
        BlockPos cuve = Composants.get(perceuse, Atelier.ATTACHE.get());
        if (cuve == null) {
            return;
        }
        boolean tientEncore = aPortee(porteur, cuve)
                && monde.m_8055_(cuve).m_60734_() instanceof CompresseurBlock;
        if (!tientEncore) {
            // Unlinking is done here so walking away or breaking the tank frees the drill with a
            // click sound.
            Composants.remove(perceuse, Atelier.ATTACHE.get());
            monde.m_5594_(null, porteur.m_20183_(), SoundEvents.f_12033_, SoundSource.PLAYERS, 0.8F, 1.2F);
        }
    }

    @Override
    public void m_7373_(ItemStack perceuse, @org.jetbrains.annotations.Nullable Level contexte,
            List<Component> lignes, TooltipFlag drapeau) {
        // The tooltip shows the linked tank's coordinates, or says the drill is free.
        BlockPos cuve = Composants.get(perceuse, Atelier.ATTACHE.get());
        lignes.add((cuve == null
                ? Component.m_237115_("tooltip.moreindustry_workshop.perceuse.libre")
                : Component.m_237110_("tooltip.moreindustry_workshop.perceuse.branchee",
                        cuve.m_123341_(), cuve.m_123342_(), cuve.m_123343_()))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
