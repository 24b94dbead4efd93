package com.pelvomex.block;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/** Gestes du joueur et des tuyaux autour des machines de l'atelier, pour les essais du paquet. */
final class PosteDEssai {

    private PosteDEssai() {
    }

    /** Pose la machine comme un joueur, sur le sol à quatre cases de lui ; rend l'ancre. */
    static BlockPos poser(Exemple ex, ItemLike objet) {
        // Four blocks along +x from where the player stands.
        BlockPos ou = ex.joueur().m_20183_().m_7918_(4, 0, 0);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(objet));
        // Aims at the top face of the block below, so the placed block lands on ou itself.
        BlockHitResult vise = new BlockHitResult(Vec3.m_82512_(ou.m_7495_()), Direction.UP, ou.m_7495_(), false);
        ex.joueur().m_21205_().m_41661_(new net.minecraft.world.item.context.UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND, vise));
        return ou;
    }

    /** Clic droit sur une case, avec ce que le joueur tient. */
    static InteractionResult cliquer(Exemple ex, BlockPos ou) {
        // Hits the block centre on its top face.
        BlockHitResult vise = new BlockHitResult(Vec3.m_82512_(ou), Direction.UP, ou, false);
        return ex.monde().m_8055_(ou).m_60664_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND, vise);
    }

    static InteractionResult cliquerAvec(Exemple ex, BlockPos ou, ItemStack tenu) {
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, tenu);
        return cliquer(ex, ou);
    }

    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T machine(Exemple ex, BlockPos ou) {
        // Unchecked cast: a wrong expected type only fails as a ClassCastException where the
        // result is used.
        return (T) ex.monde().m_7702_(ou);
    }

    static AbstractContainerMenu menu(Exemple ex) {
        return ex.joueur().f_36096_;
    }

    /** Le bouton du panneau ouvert, comme le paquet du client le fait jouer au serveur. */
    static boolean bouton(Exemple ex, int numero) {
        // Calls the server menu's button handler directly with the button index.
        return menu(ex).m_6366_(ex.joueur(), numero);
    }

    /** Maj-clic d'une pile tenue en main vers la machine du panneau ouvert. */
    static void glisser(Exemple ex, ItemStack pile) {
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, pile);
        ItemStack tenue = ex.joueur().m_21205_();
        for (int i = 0; i < menu(ex).f_38839_.size(); i++) {
            Slot case_ = menu(ex).f_38839_.get(i);
            // The identity check finds the slot holding this exact held stack, not an equal copy,
            // and only among the player's own inventory slots.
            if (case_.f_40218_ == ex.joueur().m_150109_() && case_.m_7993_() == tenue) {
                menu(ex).m_7648_(ex.joueur(), i);
                return;
            }
        }
        // Fails loudly when the held stack is not shown in the open menu.
        throw new AssertionError("pile absente du panneau");
    }

    static int courant(Exemple ex, BlockPos ou, int fe) {
        // Power always goes in through the north face. Returns what the storage accepted.
        return Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, ou, Direction.NORTH).receiveEnergy(fe, false);
    }

    static int courantStocke(Exemple ex, BlockPos ou) {
        return Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, ou, Direction.NORTH).getEnergyStored();
    }

    static IItemHandler tuyau(Exemple ex, BlockPos ou, Direction cote) {
        return Caps.get(ex.monde(), Capabilities.ItemHandler.BLOCK, ou, cote);
    }

    /** Ce qu'un tuyau pousse par ce côté ; rend le reste refusé. */
    static ItemStack verser(Exemple ex, BlockPos ou, Direction cote, ItemStack pile) {
        // Spreads the stack over the side's slots and returns what none of them took.
        return ItemHandlerHelper.insertItem(tuyau(ex, ou, cote), pile, false);
    }

    /** Ce qu'un tuyau tire par le dessous. */
    static ItemStack sortir(Exemple ex, BlockPos ou) {
        // Takes up to 64 from slot 0 of whatever the bottom face exposes.
        return tuyau(ex, ou, Direction.DOWN).extractItem(0, 64, false);
    }
}
