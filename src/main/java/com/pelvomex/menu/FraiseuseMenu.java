package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.entity.FraiseuseBlockEntity;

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

/** Le panneau de la fraiseuse : une case d'entrée, une de sortie, puis l'inventaire du joueur. */
public class FraiseuseMenu extends AbstractContainerMenu {

    /** Positions des deux cases de la machine. */
    public static final int ENTREE_X = 44, SORTIE_X = 116, CASES_Y = 80;

    /**
     * Slots 0 and 1 belong to the machine, the player's follow from 2 to 37.
     */
    private static final int PREMIERE_POCHE = 2, APRES_LES_POCHES = PREMIERE_POCHE + 36;

    /** Null quand le bloc n'est pas retrouvé ; des jauges vides prennent alors le relais. */
    private final @Nullable FraiseuseBlockEntity machine;
    private final ContainerData jauges;

    public FraiseuseMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
        this(numero, poches, retrouver(poches, tampon.m_130135_()));
    }

    public FraiseuseMenu(int numero, Inventory poches, @Nullable FraiseuseBlockEntity machine) {
        super(Atelier.FRAISEUSE_MENU.get(), numero);
        this.machine = machine;
        // Four gauges of the menu's own when there is no machine, or on the client where the
        // server's values land, covering indices 0 to 3 read below.
        this.jauges = machine == null || poches.f_35978_.m_9236_().m_5776_() ? new SimpleContainerData(4) : machine.jauges();

        if (machine != null) {
            this.m_38897_(new SlotItemHandler(machine.entree(), 0, ENTREE_X, CASES_Y));
            // La sortie ne reçoit rien de la main du joueur.
            this.m_38897_(new SlotItemHandler(machine.sortie(), 0, SORTIE_X, CASES_Y) {
                // Without this the player could place items in the output slot through the panel.
                @Override public boolean m_5857_(ItemStack objet) { return false; }
            });
        } else {
            // A single two-slot container stands in for the input and output, keeping the player's
            // slots from index 2.
            var vide = new SimpleContainer(2);
            this.m_38897_(new Slot(vide, 0, ENTREE_X, CASES_Y));
            this.m_38897_(new Slot(vide, 1, SORTIE_X, CASES_Y));
        }

        // Three inventory rows then the hotbar; this addition order sets PREMIERE_POCHE and
        // APRES_LES_POCHES.
        for (int rangee = 0; rangee < 3; rangee++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(poches, col + rangee * 9 + 9, 8 + col * 18, 122 + rangee * 18));
        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(poches, col, 8 + col * 18, 180));

        this.m_38884_(jauges);
    }

    /** La machine ouverte, ou null. */
    public @Nullable FraiseuseBlockEntity machine() { return machine; }

    @Override
    public boolean m_6366_(Player joueur, int bouton) {
        if (machine == null) return false;
        // Any button number goes straight to the machine.
        machine.choisir(bouton);
        return true;
    }

    private static @Nullable FraiseuseBlockEntity retrouver(Inventory poches, BlockPos pos) {
        return poches.f_35978_.m_9236_().m_7702_(pos) instanceof FraiseuseBlockEntity m ? m : null;
    }

    /** 0..1 : ce que la barre d'avancement affiche. */
    public float avancement() {
        int total = jauges.m_6413_(1);
        // A zero total gives 0; 40 out of 160 gives 0.25.
        return total == 0 ? 0f : (float) jauges.m_6413_(0) / total;
    }

    /** Courant actuel de la machine. */
    public int courant() { return jauges.m_6413_(2); }

    /** Courant maximal de la machine. */
    public int courantMaximum() { return jauges.m_6413_(3); }

    @Override
    public ItemStack m_7648_(Player joueur, int quelle) {
        Slot case_ = this.f_38839_.get(quelle);
        if (!case_.m_6657_()) return ItemStack.f_41583_;
        ItemStack pile = case_.m_7993_(), orig = pile.m_41777_();

        if (quelle < PREMIERE_POCHE) {
            if (!this.m_38903_(pile, PREMIERE_POCHE, APRES_LES_POCHES, true)) return ItemStack.f_41583_;
            // Reports the quantity actually moved to the slot, after the transfer to the player.
            case_.m_40234_(pile, orig);
        } else if (!this.m_38903_(pile, 0, 1, false)) {
            return ItemStack.f_41583_;
        }

        if (pile.m_41619_()) case_.m_269060_(ItemStack.f_41583_); else case_.m_6654_();
        return orig;
    }

    @Override public boolean m_6875_(Player joueur) {
        // Requires the machine to be present and the player within 8 blocks (64 is the squared
        // distance).
        return machine != null && !machine.m_58901_()
            && joueur.m_20238_(machine.m_58899_().m_252807_()) <= 64.0;
    }
}
