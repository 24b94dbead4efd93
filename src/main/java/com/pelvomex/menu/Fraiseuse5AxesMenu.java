/*
 * Connects a five-axis milling block entity to a screen with one input slot, one output slot and
 * the player's 36 inventory slots, and exposes five synced gauges as progress and current
 * readings. The client looks the machine up from a buffered position. When the machine is missing,
 * the menu falls back to placeholder slots and zero gauges. Button clicks go straight to the
 * machine.
 */
package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.Fraiseuse5AxesBlockEntity;

import javax.annotation.Nullable;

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

/** Le panneau de la fraiseuse 5 axes : une case d'entrée, une de sortie, puis l'inventaire du joueur. */
public class Fraiseuse5AxesMenu extends AbstractContainerMenu {

    public static final int ENTREE_X = 44, SORTIE_X = 116, CASES_Y = 80;

    /**
     * Machine slots are 0 and 1, and the player slots run from 2 up to, but not including, 38.
     */
    private static final int PREMIERE_POCHE = 2, APRES_LES_POCHES = PREMIERE_POCHE + 36;

    /** Null quand le bloc n'est pas retrouvé ; des jauges vides prennent alors le relais. */
    private final @Nullable Fraiseuse5AxesBlockEntity machine;
    private final ContainerData jauges;

    public Fraiseuse5AxesMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
        this(numero, poches, retrouver(poches, tampon.m_130135_()));
    }

    public Fraiseuse5AxesMenu(int numero, Inventory poches, @Nullable Fraiseuse5AxesBlockEntity machine) {
        super(Atelier.FRAISEUSE5_MENU.get(), numero);
        this.machine = machine;
        // Five empty gauges when the machine is missing, so that indices 0 to 4 are still
        // readable; on the client, they keep what the server sends.
        this.jauges = machine == null || poches.f_35978_.m_9236_().m_5776_() ? new SimpleContainerData(5) : machine.jauges();

        if (machine != null) {
            this.m_38897_(new SlotItemHandler(machine.entree(), 0, ENTREE_X, CASES_Y));
            this.m_38897_(new SlotItemHandler(machine.sortie(), 0, SORTIE_X, CASES_Y));
        } else {
            // Placeholders keep indices 0 and 1 taken without a machine, so the player slots keep
            // their numbers.
            this.m_38897_(new Slot(new SimpleContainer(1), 0, ENTREE_X, CASES_Y));
            this.m_38897_(new Slot(new SimpleContainer(1), 0, SORTIE_X, CASES_Y));
        }

        for (int rangee = 0; rangee < 3; rangee++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(poches, col + rangee * 9 + 9, 8 + col * 18, 122 + rangee * 18));
        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(poches, col, 8 + col * 18, 180));

        this.m_38884_(jauges);
    }

    private static @Nullable Fraiseuse5AxesBlockEntity retrouver(Inventory poches, BlockPos pos) {
        return poches.f_35978_.m_9236_().m_7702_(pos) instanceof Fraiseuse5AxesBlockEntity f ? f : null;
    }

    /** La machine ouverte, ou null. */
    public @Nullable Fraiseuse5AxesBlockEntity machine() { return machine; }

    /** Avancement du travail en cours, 0..1. */
    public float avancement() {
        // Gauge 0 over gauge 1: 30 of 120 gives 0.25; a total of zero or less reads 0 and avoids
        // dividing by zero.
        return jauges.m_6413_(1) <= 0 ? 0f : (float) jauges.m_6413_(0) / jauges.m_6413_(1);
    }

    /**
     * Gauge 2 carries the low 15 bits and gauge 4 the bits above them: 2 and 100 give 2 << 15 |
     * 100 = 65636.
     */
    public int courant() { return jauges.m_6413_(4) << 15 | (jauges.m_6413_(2) & 0x7fff); }

    @Override
    public boolean m_6366_(Player joueur, int bouton) {
        if (machine == null) return false;
        // Every button number is passed to the machine unchanged; only a missing machine makes
        // this return false.
        machine.choisir(bouton);
        return true;
    }

    @Override
    public ItemStack m_7648_(Player joueur, int quelle) {
        Slot case_ = this.f_38839_.get(quelle);
        if (!case_.m_6657_()) return ItemStack.f_41583_;
        ItemStack pile = case_.m_7993_(), orig = pile.m_41777_();
        if (quelle < PREMIERE_POCHE) {
            // Out of a machine slot into the player slots, filled from the end so the hotbar comes
            // first.
            if (!this.m_38903_(pile, PREMIERE_POCHE, APRES_LES_POCHES, true)) return ItemStack.f_41583_;
        } else if (Fraiseuse5AxesBlockEntity.taille(pile) >= 0) {
            if (!this.m_38903_(pile, 0, 1, false)) return ItemStack.f_41583_;
        } else {
            return ItemStack.f_41583_;
        }
        if (pile.m_41619_()) case_.m_269060_(ItemStack.f_41583_); else case_.m_6654_();
        return orig;
    }

    @Override
    public boolean m_6875_(Player joueur) {
        // Within 8 blocks of the block centre, as a squared distance of 64; a removed machine ends
        // the menu.
        return machine != null && !machine.m_58901_() && joueur.m_20238_(machine.m_58899_().m_252807_()) <= 64;
    }
}
