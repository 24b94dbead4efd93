/*
 * Connects a generator block entity to a screen with a single fuel slot and the player's 36
 * inventory slots, and turns six synced gauges into flame, charge, stock and water readings. The
 * client finds the generator from a buffered position, and a missing one leaves a placeholder slot
 * and zero gauges. Shift-click moves only stacks that estDuCharbon accepts into the fuel slot.
 * Closing the menu on the server calls refermer on the generator.
 */
package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.GenerateurBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/** Le panneau du générateur : une case de combustible, le reste pour les poches. */
public class GenerateurMenu extends AbstractContainerMenu {

    public static final int CASE_X = 80, CASE_Y = 53;

    /** Côté client : la position du générateur est lue dans le tampon. */
    public GenerateurMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
        this(numero, poches, retrouver(poches, tampon.m_130135_()));
    }

    /**
     * Null when the block was not found, even without an annotation; each use below checks for it.
     */
    private final GenerateurBlockEntity generateur;
    private final ContainerData jauges;

    public GenerateurMenu(int numero, Inventory poches, GenerateurBlockEntity generateur) {
        super(Atelier.GENERATEUR_MENU.get(), numero);
        this.generateur = generateur;
        // Six empty gauges when the generator is not found, so indices 0 to 5 stay readable; on
        // the client, they keep what the server sends.
        this.jauges = generateur == null || poches.f_35978_.m_9236_().m_5776_()
                ? new SimpleContainerData(6) : generateur.jauges();

        // With or without a generator, the fuel slot is index 0, so the player slots are 1 to 36.
        if (generateur != null) this.m_38897_(new SlotItemHandler(generateur.combustible(), 0, CASE_X, CASE_Y));
        else                    this.m_38897_(new Slot(new SimpleContainer(1), 0, CASE_X, CASE_Y));

        for (int rangee = 0; rangee < 3; rangee++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(poches, col + rangee * 9 + 9, 8 + col * 18, 84 + rangee * 18));
        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(poches, col, 8 + col * 18, 142));

        this.m_38884_(jauges);
    }

    private static GenerateurBlockEntity retrouver(Inventory poches, BlockPos pos) {
        return poches.f_35978_.m_9236_().m_7702_(pos) instanceof GenerateurBlockEntity g ? g : null;
    }

    /** Part de flamme à allumer dans l'écran, 0..1. */
    public float flamme() {
        int total = jauges.m_6413_(1);
        // Gauge 0 over gauge 1: 400 of 1600 gives a quarter of the flame; a zero total reads 0.
        return total == 0 ? 0f : (float) jauges.m_6413_(0) / total;
    }

    /** Charge stockée et capacité. */
    public int courantStocke()   { return jauges.m_6413_(2); }
    public int courantMaximum()  { return jauges.m_6413_(3); }

    public int stock()           { return jauges.m_6413_(4); }
    public int eau()             { return jauges.m_6413_(5); }

    /** Secondes de combustion restantes. */
    public int secondesRestantes() { return jauges.m_6413_(0) / 20; }

    @Override
    public ItemStack m_7648_(Player joueur, int quelle) {
        Slot case_ = this.f_38839_.get(quelle);
        if (!case_.m_6657_()) return ItemStack.f_41583_;
        ItemStack pile = case_.m_7993_(), orig = pile.m_41777_();
        if (quelle == 0) {
            // From the fuel slot into player slots 1 to 36, end first, so the hotbar fills first.
            if (!this.m_38903_(pile, 1, 37, true)) return ItemStack.f_41583_; // poches
        } else if (GenerateurBlockEntity.estDuCharbon(pile)) {
            if (!this.m_38903_(pile, 0, 1, false)) return ItemStack.f_41583_;
        } else {
            return ItemStack.f_41583_;
        }
        // An emptied slot is set to empty, otherwise it is marked changed; the copy of the
        // original is returned.
        if (pile.m_41619_()) case_.m_269060_(ItemStack.f_41583_); else case_.m_6654_();
        return orig;
    }

    /** À la fermeture du panneau, côté serveur, le générateur est prévenu. */
    @Override
    public void m_6877_(Player joueur) {
        super.m_6877_(joueur);
        // This runs on both sides, but only the server side tells the generator, after the base
        // class has handled closing.
        if (generateur != null && !joueur.m_9236_().m_5776_()) generateur.refermer();
    }

    @Override
    public boolean m_6875_(Player joueur) {
        // Within 8 blocks (squared distance 64) of the block centre, and only while the generator
        // exists and has not been removed.
        return generateur != null && !generateur.m_58901_()
                && joueur.m_20238_(generateur.m_58899_().m_252807_()) <= 64;
    }
}
