package com.pelvomex.client;

import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Caps;

import exemple.Exemple;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Gestes du joueur côté serveur et ce que le client en reçoit, pour les essais du paquet. */
final class Poste {

    private Poste() {
    }

    /** Le joueur vient en (x, z), pose l'objet sur le sol deux cases au sud de lui, et le monde fait un tick. */
    static BlockPos poser(Exemple ex, ItemLike objet, int x, int z) {
        // The +0.5 puts the player at the centre of cell (x, z), standing at y 1.
        ex.joueur().m_6034_(x + 0.5, 1, z + 0.5);
        // The item lands two cells south (+z) at y 1; for x = 0, z = 0 that is (0, 1, 2).
        BlockPos ou = new BlockPos(x, 1, z + 2);
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(objet));
        // The hit is on the UP face of the cell under ou, so placement fills ou itself.
        BlockHitResult vise = new BlockHitResult(Vec3.m_82512_(ou.m_7495_()), Direction.UP, ou.m_7495_(), false);
        ex.joueur().m_21205_().m_41661_(new UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND, vise));
        // The hand is emptied so later clicks do not carry the placed item.
        ex.joueur().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        ex.tick(1);
        return ou;
    }

    /** Clic droit sur le dessus d'une case avec ce que tient le joueur, comme ServerPlayerGameMode.useItemOn, tout panneau refermé d'abord. */
    static void cliquer(Exemple ex, BlockPos ou) {
        ex.joueur().m_6915_();
        ItemStack tenu = ex.joueur().m_21205_();
        BlockHitResult vise = new BlockHitResult(Vec3.m_82512_(ou), Direction.UP, ou, false);
        UseOnContext contexte = new UseOnContext(ex.joueur(), InteractionHand.MAIN_HAND, vise);
        // Same order as useItemOn: the item's first-use hook, then the block, then the item's
        // normal use. Any hook result other than PASS ends the click, and an empty hand skips both
        // item steps.
        if (!tenu.m_41619_() && tenu.onItemUseFirst(contexte) != InteractionResult.PASS) return;
        // A consuming result from the block stops the click before the item is used.
        if (ex.monde().m_8055_(ou).m_60664_(ex.monde(), ex.joueur(), InteractionHand.MAIN_HAND, vise).m_19077_()) return;
        if (!tenu.m_41619_()) tenu.m_41661_(contexte);
    }

    /**
     * Ce que le client fait du panneau que le serveur vient d'ouvrir : son menu bâti par la fabrique du type avec les
     * données en plus, son écran par MenuScreens, posé sur le jeu puis dessiné une fois.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static <S extends Screen> S ecran(Exemple ex) {
        NetworkHooks.OpenedScreen ouvert = NetworkHooks.lastOpened();
        AbstractContainerMenu serveur = ex.joueur().f_36096_;
        // If the server still holds the inventory menu, no panel was opened and the checks below
        // would compare against the wrong menu.
        assertNotSame(ex.joueur().f_36095_, serveur, "aucun panneau ouvert");
        // The request must carry the id of the menu the server holds.
        assertEquals(serveur.f_38840_, ouvert.containerId());
        AbstractContainerMenu menu = ouvert.createMenu(ex.joueurClient().m_150109_());
        // The same class shows the type's factory rebuilt the same kind of menu from the extra
        // data.
        assertSame(serveur.getClass(), menu.getClass());
        MenuScreens.ScreenConstructor constructeur = MenuScreens.m_96199_(ouvert.type());
        Screen ecran = constructeur.m_96214_(menu, ex.joueurClient().m_150109_(), ouvert.title());
        // The client player holds the rebuilt menu so each tick's synced values land where the
        // tests read them.
        ex.joueurClient().f_36096_ = menu;
        ex.jeu().m_91152_(ecran);
        // One render with the mouse at (0, 0) and partial tick 0.
        ecran.m_88315_(new GuiGraphics(ex.jeu(), ex.jeu().m_91269_().m_110104_()), 0, 0, 0f);
        return (S) ecran;
    }

    /** Un clic gauche de la souris en (x, y) du panneau de l'écran, centré comme le jeu le centre (176 de large). */
    static boolean clic(Screen ecran, int hauteur, int x, int y) {
        // Integer division, as the game centres: on a screen 427 wide the panel's left edge is
        // (427 - 176) / 2 = 125, so x = 24 clicks at 149.
        return ecran.m_6375_((ecran.f_96543_ - 176) / 2 + x, (ecran.f_96544_ - hauteur) / 2 + y, 0);
    }

    /** Du courant poussé dans la machine par une face, comme un câble. */
    static void courant(Exemple ex, BlockPos ou, int fe) {
        // The NORTH face, with simulate false, so the energy is really stored; the amount accepted
        // is not checked here.
        Caps.get(ex.monde(), Capabilities.EnergyStorage.BLOCK, ou, Direction.NORTH).receiveEnergy(fe, false);
    }

    /** Des objets poussés dans la machine par une face, comme un tuyau ; rend le reste. */
    static ItemStack verser(Exemple ex, BlockPos ou, Direction cote, int place, ItemStack pile) {
        // Simulate false, so the accepted part stays in the machine.
        return Caps.get(ex.monde(), Capabilities.ItemHandler.BLOCK, ou, cote).insertItem(place, pile, false);
    }

    @SuppressWarnings("unchecked")
    static <T extends BlockEntity> T machine(Exemple ex, BlockPos ou) {
        // Unchecked cast: a wrong T fails only where the caller uses the result.
        return (T) ex.monde().m_7702_(ou);
    }
}

