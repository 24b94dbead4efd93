package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.Rouleaux;
import com.pelvomex.block.entity.LaminoirBlockEntity;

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

/** Le panneau du laminoir : une case d'entrée à gauche, celle de sortie à droite. */
public class LaminoirMenu extends AbstractContainerMenu {

    /**
     * Slots 0 (input) and 1 (output) come first; the 36 player slots go from 2 to 37.
     */
    private static final int PREMIERE_POCHE = 2, APRES_LES_POCHES = PREMIERE_POCHE + 36;

    /** Null quand le laminoir n'est pas retrouvé ; des jauges vides prennent alors le relais. */
    private final LaminoirBlockEntity machine;
    private final ContainerData jauges;

    public LaminoirMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
        this(numero, poches, retrouver(poches, tampon.m_130135_()));
    }

    public LaminoirMenu(int numero, Inventory poches, LaminoirBlockEntity machine) {
        super(Atelier.LAMINOIR_MENU.get(), numero);
        this.machine = machine;
        // Six gauges of the menu's own without a rolling mill, or on the client where the server's
        // values land, enough for indices 0 to 5 read below.
        this.jauges = machine == null || poches.f_35978_.m_9236_().m_5776_() ? new SimpleContainerData(6) : machine.jauges();

        if (machine != null) {
            this.m_38897_(new SlotItemHandler(machine.entree(), 0, 56, 35));
            // La sortie ne reçoit rien de la main du joueur.
            this.m_38897_(new SlotItemHandler(machine.sortie(), 0, 116, 35) {
                // Blocks the player from placing anything in the output slot.
                @Override public boolean m_5857_(ItemStack objet) { return false; }
            });
        } else {
            // A single container for both placeholder slots, so the player's slots still start at
            // index 2.
            var vide = new SimpleContainer(2);
            this.m_38897_(new Slot(vide, 0, 56, 35));
            this.m_38897_(new Slot(vide, 1, 116, 35));
        }

        // Three inventory rows then the hotbar, in the order PREMIERE_POCHE expects.
        for (int rangee = 0; rangee < 3; rangee++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(poches, col + rangee * 9 + 9, 8 + col * 18, 84 + rangee * 18));
        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(poches, col, 8 + col * 18, 142));

        this.m_38884_(jauges);
    }

    private static LaminoirBlockEntity retrouver(Inventory poches, BlockPos pos) {
        return poches.f_35978_.m_9236_().m_7702_(pos) instanceof LaminoirBlockEntity m ? m : null;
    }

    /** 0..1 : ce que la barre d'avancement doit afficher. */
    public float avancement() {
        int total = jauges.m_6413_(1);
        return total == 0 ? 0f : (float) jauges.m_6413_(0) / total;
    }

    /** Jauge de courant : part remplie de la capacité, 0..1. */
    public float courant() {
        int capacite = jauges.m_6413_(3);
        // A capacity of zero gives 0; 500 stored out of 2000 fills a quarter.
        return capacite == 0 ? 0f : (float) jauges.m_6413_(2) / capacite;
    }

    /** Courant stocké et capacité de la machine. */
    public int courantStocke()  { return jauges.m_6413_(2); }
    public int courantMaximum() { return jauges.m_6413_(3); }

    /** Les rouleaux montés, avec leur usure, pour l'affichage ; vide s'il n'y en a pas. */
    public ItemStack rouleauxMontes() {
        // floorMod keeps the index within Rouleaux even for a value outside the range.
        Rouleaux montes = Rouleaux.values()[Math.floorMod(jauges.m_6413_(5), Rouleaux.values().length)];
        // AUCUN or rolls with no item: nothing is displayed.
        if (montes == Rouleaux.AUCUN || montes.objet() == null) return ItemStack.f_41583_;
        ItemStack pile = new ItemStack(montes.objet());
        // Gauge 4 becomes the damage value of the displayed stack, to show wear.
        pile.m_41721_(jauges.m_6413_(4));
        return pile;
    }

    @Override
    public ItemStack m_7648_(Player joueur, int quelle) {
        Slot case_ = this.f_38839_.get(quelle);
        if (!case_.m_6657_()) return ItemStack.f_41583_;
        ItemStack pile = case_.m_7993_(), orig = pile.m_41777_();

        if (quelle < PREMIERE_POCHE) {                      // poches du bloc → poches du joueur
            if (!this.m_38903_(pile, PREMIERE_POCHE, APRES_LES_POCHES, true)) return ItemStack.f_41583_;
            // Reports the quantity moved to the slot, after the transfer.
            case_.m_40234_(pile, orig);
        } else {                                            // poche → case d'entrée
            // Every item from the player is tried on the input slot, with no test on its type.
            if (!this.m_38903_(pile, 0, 1, false)) return ItemStack.f_41583_;
        }

        if (pile.m_41619_()) case_.m_269060_(ItemStack.f_41583_); else case_.m_6654_();
        return orig;
    }

    @Override
    public boolean m_6875_(Player joueur) {
        // The player must be within 8 blocks (64 squared) of a rolling mill still in place.
        return machine != null && !machine.m_58901_()
                && joueur.m_20238_(machine.m_58899_().m_252807_()) <= 64;
    }
}
