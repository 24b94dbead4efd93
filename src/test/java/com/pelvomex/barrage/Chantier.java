package com.pelvomex.barrage;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import exemple.Exemple;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;

/** Les gestes du joueur sur le chantier (barrage, éclairage, foudre, géothermie, commandes). */
public final class Chantier {

    private Chantier() {
    }

    /** Un serveur neuf, le joueur écarté du coin où l'on bâtit. */
    public static Exemple ouvrir() {
        // Starting the server here gives every Chantier scenario the same fresh world.
        Exemple ex = Exemple.demarrer(false);
        // The half-block offsets centre the player in a block, and the negative corner keeps the
        // player out of the cells the tests build in.
        ex.joueur().m_6034_(-20.5, 1, -20.5);
        return ex;
    }

    /** Le joueur regarde vers regard et clique la face donnée du bloc support avec l'objet en main. */
    public static InteractionResult poserContre(Exemple ex, ItemLike objet, BlockPos support, Direction face, Direction regard) {
        // The facing is set before the click so that blocks which orient from the player take
        // regard.
        ex.joueur().m_146922_(regard.m_122435_());
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(objet));
        // Centre of the support, pushed half a block toward the clicked face: UP on (0,0,0) gives
        // (0.5, 1.0, 0.5), the middle of the top face.
        Vec3 point = Vec3.m_82512_(support).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5, face.m_122431_() * 0.5);
        BlockHitResult vise = new BlockHitResult(point, face, support, false);
        return ex.joueur().m_21205_().m_41661_(new UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND, vise));
    }

    /** Pose le bloc de l'objet en ou, en cliquant le dessus du bloc d'en dessous. */
    public static InteractionResult poser(Exemple ex, ItemLike objet, BlockPos ou, Direction regard) {
        // Clicking the top of the block below makes the new block land exactly at ou.
        return poserContre(ex, objet, ou.m_7495_(), Direction.UP, regard);
    }

    /** Clic droit, main vide, sur le dessus du bloc. */
    public static InteractionResult cliquer(Exemple ex, BlockPos ou) {
        // The hand is emptied first, so the click is bare-handed even right after a placement.
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        BlockHitResult vise = new BlockHitResult(Vec3.m_82512_(ou), Direction.UP, ou, false);
        // This goes straight to the block state's use handler and skips any held-item logic.
        return ex.monde().m_8055_(ou).m_60664_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND, vise);
    }

    /** Le dernier message reçu par le joueur. */
    public static MutableComponent message(Exemple ex) {
        var recus = ex.joueur().receivedMessages();
        // This throws if the player has received no message yet, and fails the cast if the last
        // message is not a MutableComponent.
        return (MutableComponent) recus.get(recus.size() - 1);
    }

    public static BlockState etat(Exemple ex, BlockPos ou) {
        return ex.monde().m_8055_(ou);
    }

    public static <T extends Comparable<T>> T valeur(Exemple ex, BlockPos ou, Property<T> propriete) {
        return etat(ex, ou).m_61143_(propriete);
    }

    public static void bloc(Exemple ex, BlockPos ou, Block bloc) {
        // Flag 3 notifies neighbours and clients, as a normal placement would.
        ex.monde().m_7731_(ou, bloc.m_49966_(), 3);
    }

    public static IEnergyStorage courant(Exemple ex, BlockPos ou) {
        // A null side asks for the block's energy without naming a face.
        return Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, ou, null);
    }

    public static IFluidHandler fluide(Exemple ex, BlockPos ou, Direction cote) {
        return Caps.get(ex.monde(), Capabilities.FluidHandler.BLOCK, ou, cote);
    }
}
