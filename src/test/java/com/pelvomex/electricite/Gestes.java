package com.pelvomex.electricite;

import java.util.ArrayList;
import java.util.List;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import exemple.Exemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.event.level.BlockEvent;

/** Les gestes du joueur, dans l'ordre où le jeu les mène (clic droit sur un bloc, casse). */
public final class Gestes {

    private Gestes() {
    }

    /** Met la pile en main principale. */
    public static ItemStack tenir(Exemple ex, ItemStack pile) {
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, pile);
        return pile;
    }

    public static ItemStack tenir(Exemple ex, ItemLike objet, int combien) {
        return tenir(ex, new ItemStack(objet, combien));
    }

    /** Clic droit au point donné de la face d'un bloc, comme ServerPlayerGameMode.useItemOn. */
    public static InteractionResult clic(Exemple ex, BlockPos ou, Direction face, Vec3 point) {
        ServerPlayer joueur = ex.joueur();
        ItemStack tenu = joueur.m_21120_(InteractionHand.MAIN_HAND);
        BlockHitResult coup = new BlockHitResult(point, face, ou, false);
        UseOnContext contexte = new UseOnContext(joueur, InteractionHand.MAIN_HAND, coup);
        if (!tenu.m_41619_()) {
            // The held item gets the first say. Any answer other than PASS ends the click.
            InteractionResult premier = tenu.onItemUseFirst(contexte);
            if (premier != InteractionResult.PASS) return premier;
        }
        boolean mainsPleines = !tenu.m_41619_() || !joueur.m_21120_(InteractionHand.OFF_HAND).m_41619_();
        // Crouching with something in either hand skips the block's own use.
        if (!(joueur.m_36341_() && mainsPleines)) {
            InteractionResult bloc = ex.monde().m_8055_(ou).m_60664_(ex.monde(), joueur, InteractionHand.MAIN_HAND, coup);
            // A block result that ends the interaction is returned without trying the item.
            if (bloc.m_19077_()) return bloc;
        }
        return tenu.m_41619_() ? InteractionResult.PASS : tenu.m_41661_(contexte);
    }

    /** Clic droit au milieu de la face du dessus. */
    public static InteractionResult clic(Exemple ex, BlockPos ou) {
        // Hits the centre of the top face, one block above ou's base.
        return clic(ex, ou, Direction.UP, new Vec3(ou.m_123341_() + 0.5, ou.m_123342_() + 1, ou.m_123343_() + 0.5));
    }

    /** Pose le bloc de cet objet en ou, en cliquant le dessus du bloc d'en dessous. */
    public static void poser(Exemple ex, ItemLike objet, BlockPos ou) {
        ItemStack avant = ex.joueur().m_21120_(InteractionHand.MAIN_HAND);
        tenir(ex, objet, 1);
        // Clicking the top of the block below places the new block at ou.
        clic(ex, ou.m_7495_());
        // Puts back the stack held before, so callers keep their own stack.
        tenir(ex, avant);
    }

    /**
     * Le joueur casse le bloc, comme ServerPlayerGameMode.destroyBlock : l'événement, le bloc ôté, puis son butin
     * (playerDestroy) si l'outil tenu le récolte (hasCorrectToolForDrops).
     */
    public static void casser(Exemple ex, BlockPos ou) {
        ServerPlayer joueur = ex.joueur();
        BlockState etat = ex.monde().m_8055_(ou);
        // A cancelled break event leaves the block and drops untouched.
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(ex.monde(), ou, etat, joueur))) return;
        // Read before removal: the drops need the entity, which the removal takes away.
        BlockEntity entite = ex.monde().m_7702_(ou);
        etat.m_60734_().m_5707_(ex.monde(), ou, etat, joueur);
        // Drops happen only if the removal succeeded, the player check passes and the held tool
        // harvests the block.
        if (ex.monde().m_7731_(ou, ex.monde().m_6425_(ou).m_76188_(), 3) && !joueur.m_7500_() && joueur.m_36298_(etat)) {
            Block.m_49881_(etat, ex.monde(), ou, entite, joueur, joueur.m_21205_());
        }
    }

    /** Les piles de cet objet tombées autour de ou (ramassées : retirées du monde). */
    public static List<ItemStack> ramasser(Exemple ex, BlockPos ou, Item objet) {
        List<ItemStack> piles = new ArrayList<>();
        // Searches the block's box grown by 2 in every direction.
        for (ItemEntity tombe : ex.monde().m_45976_(ItemEntity.class, new AABB(ou).m_82400_(2))) {
            if (tombe.m_32055_().m_150930_(objet)) {
                piles.add(tombe.m_32055_().m_41777_());
                // Taken entities are removed so a later call cannot count them twice.
                tombe.m_146870_();
            }
        }
        return piles;
    }

    /** Un câble neuf en main, tiré d'un clic sur a jusqu'à un clic sur b. */
    public static void relier(Exemple ex, ItemLike cable, BlockPos a, BlockPos b) {
        tenir(ex, cable, 1);
        clic(ex, a);
        clic(ex, b);
    }

    /** Le dernier message reçu par le joueur. */
    public static String message(Exemple ex) {
        List<net.minecraft.network.chat.Component> recus = ex.joueur().receivedMessages();
        // An empty string means no message was received.
        return recus.isEmpty() ? "" : recus.get(recus.size() - 1).getString();
    }

    /** Les paquets liens partis vers le client du joueur, décodés comme il les lit. */
    public static List<LiensPayload> paquets(Exemple ex) {
        List<LiensPayload> recus = new ArrayList<>();
        for (Packet<?> paquet : ex.joueur().f_8906_.sentPackets()) {
            if (!(paquet instanceof ClientboundCustomPayloadPacket perso)) continue;
            FriendlyByteBuf tampon = perso.m_132045_();
            // One leading value is read and dropped before the channel id, matching the client's
            // read order.
            tampon.m_130242_();
            if (tampon.m_130281_().equals(LiensPayload.TYPE.id())) recus.add(LiensPayload.STREAM_CODEC.decode(tampon));
        }
        return recus;
    }

    public static LiensPayload dernierPaquet(Exemple ex) {
        List<LiensPayload> recus = paquets(ex);
        // Throws if no link packet was sent.
        return recus.get(recus.size() - 1);
    }

    /** Le courant du bloc, tel que le réseau le voit. */
    public static IEnergyStorage courant(Exemple ex, BlockPos ou) {
        return Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, ou, null);
    }

    public static int stock(Exemple ex, BlockPos ou) {
        return courant(ex, ou).getEnergyStored();
    }

    public static int compter(List<ItemStack> piles) {
        return piles.stream().mapToInt(ItemStack::m_41613_).sum();
    }
}
