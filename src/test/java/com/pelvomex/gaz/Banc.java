package com.pelvomex.gaz;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import exemple.Exemple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

/** Les gestes du joueur, des câbles et des tuyaux autour des machines à gaz, pour les essais. */
public final class Banc {

    private Banc() {
    }

    /** Pose l'objet comme un joueur, sur le sol à quatre cases à l'est de lui ; rend la case posée. */
    public static BlockPos poser(Exemple ex, ItemStack pile) {
        return poserEn(ex, pile, ex.joueur().m_20183_().m_7918_(4, 0, 0));
    }

    public static BlockPos poser(Exemple ex, ItemLike objet) {
        return poser(ex, new ItemStack(objet));
    }

    /** Pose l'objet tenu sur le dessus du bloc sous ou. */
    public static BlockPos poserEn(Exemple ex, ItemStack pile, BlockPos ou) {
        // Whatever the player held in the main hand is overwritten.
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, pile);
        utiliserSur(ex, ou.m_7495_());
        // ou is returned even if nothing was placed, so a failure shows only in what callers read
        // back.
        return ou;
    }

    /** Utilise l'objet tenu sur le dessus d'un bloc. */
    public static InteractionResult utiliserSur(Exemple ex, BlockPos ou) {
        BlockHitResult vise = new BlockHitResult(Vec3.m_82512_(ou), Direction.UP, ou, false);
        return ex.joueur().m_21205_().m_41661_(new UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND, vise));
    }

    /** Clic droit sur une case avec ce que le joueur tient. */
    public static InteractionResult cliquer(Exemple ex, BlockPos ou) {
        BlockHitResult vise = new BlockHitResult(Vec3.m_82512_(ou), Direction.UP, ou, false);
        return ex.monde().m_8055_(ou).m_60664_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND, vise);
    }

    public static InteractionResult cliquerAvec(Exemple ex, BlockPos ou, ItemStack tenu) {
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, tenu);
        return cliquer(ex, ou);
    }

    /** Le dernier message reçu par le joueur. */
    public static String message(Exemple ex) {
        var recus = ex.joueur().receivedMessages();
        // An empty string when no message has come yet, so callers need no null check.
        return recus.isEmpty() ? "" : recus.get(recus.size() - 1).getString();
    }

    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> T machine(Exemple ex, BlockPos ou) {
        // Unchecked: a block entity of another type fails with ClassCastException where the caller
        // assigns the result, not here.
        return (T) ex.monde().m_7702_(ou);
    }

    public static IEnergyStorage courant(Exemple ex, BlockPos ou) {
        // Energy is always looked up on the north face.
        return Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, ou, Direction.NORTH);
    }

    /** Un câble qui pousse jusqu'à fe dans la machine, à son débit ; rend ce qui est entré. */
    public static int alimenter(Exemple ex, BlockPos ou, int fe) {
        IEnergyStorage courant = courant(ex, ou);
        int entre = 0;
        // Keeps offering the rest until fe is in or a call takes nothing. A machine that takes at
        // most 1 000 per call gets 8 000 in eight calls, and a full one ends the loop at once.
        for (int recu; entre < fe && (recu = courant.receiveEnergy(fe - entre, false)) > 0;) entre += recu;
        return entre;
    }

    /** n ticks, la machine branchée sur un câble qui pousse chaque tick. */
    public static void tickAlimente(Exemple ex, BlockPos ou, int n) {
        for (int i = 0; i < n; i++) {
            // Integer.MAX_VALUE lets the machine take as much as it will on each tick.
            courant(ex, ou).receiveEnergy(Integer.MAX_VALUE, false);
            ex.tick(1);
        }
    }

    public static IFluidHandler tuyau(Exemple ex, BlockPos ou, Direction cote) {
        return Caps.get(ex.monde(), Capabilities.FluidHandler.BLOCK, ou, cote);
    }

    /** Ce qu'un tuyau verse par ce côté ; rend la quantité acceptée. */
    public static int verser(Exemple ex, BlockPos ou, Direction cote, FluidStack gaz) {
        return tuyau(ex, ou, cote).fill(gaz, IFluidHandler.FluidAction.EXECUTE);
    }

    public static FluidStack gaz(ModGases.Sorte sorte, int mb) {
        return new FluidStack(sorte.fluide().get(), mb);
    }

    /** Ce qu'un tuyau à objets pousse dans la machine par ce côté ; rend le reste refusé. */
    public static ItemStack inserer(Exemple ex, BlockPos ou, ItemStack pile) {
        // Items always go in from above.
        IItemHandler objets = Caps.get(ex.monde(), Capabilities.ItemHandler.BLOCK, ou, Direction.UP);
        return ItemHandlerHelper.insertItem(objets, pile, false);
    }

    /** Le tronçon déchargé pendant n ticks : sauvé puis retiré du monde comme avec son tronçon, puis rechargé. */
    public static <T extends BlockEntity> T decharger(Exemple ex, BlockPos ou, int n) {
        // The state is saved before removal so the reloaded entity starts from it.
        CompoundTag sauve = ex.monde().m_7702_(ou).m_187481_();
        ex.monde().m_46747_(ou);
        ex.tick(n);
        BlockEntity relu = BlockEntity.m_155241_(ou, ex.monde().m_8055_(ou), sauve);
        ex.monde().m_151523_(relu);
        // Returns the reloaded entity; references taken before the call still point to the removed
        // one.
        return machine(ex, ou);
    }
}
