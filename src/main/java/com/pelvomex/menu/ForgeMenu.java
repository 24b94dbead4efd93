/*
 * Connects a forge block entity to a container screen: four forge slots (input, charbon, output,
 * mould), then the player's 36 inventory slots, plus eleven synced integer gauges that the getters
 * turn into screen readings. The client builds it from a block position read from the buffer, and
 * the server builds it from the block entity itself. A null forge gives placeholder slots and zero
 * gauges. Shift-click sends tagged items to the charbon slot, items with a mould rank to the mould
 * slot and items with a positive millilitre value to the input.
 */
package com.pelvomex.menu;

import com.pelvomex.Atelier;
import com.pelvomex.block.Metal;
import com.pelvomex.block.entity.ForgeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/** Le panneau de la forge : quatre cases de la forge, l'inventaire du joueur en dessous. */
public class ForgeMenu extends AbstractContainerMenu {

    public static final int ENTREE_X  = 32, ENTREE_Y  = 26,
                            CHARBON_Y = 52,
                            MOULE_X   = 80, MOULE_Y   = 18,
                            SORTIE_X  = 116, SORTIE_Y = 40;

    /**
     * Menu indices follow the order in which the constructor adds slots, so the player slots span
     * 4 to 39 and quick-moves use POCHES + 36 as their end.
     */
    private static final int CASE_FER = 0, CASE_CHARBON = 1, CASE_SORTIE = 2, CASE_MOULE = 3, POCHES = 4;

    /** Côté client : la position de la forge est lue dans le tampon. */
    public ForgeMenu(int numero, Inventory poches, FriendlyByteBuf tampon) {
        this(numero, poches, retrouver(poches, tampon.m_130135_()));
    }

    /** La forge servie par ce panneau ; null si elle est introuvable. */
    private final ForgeBlockEntity forge;
    private final ContainerData jauges;

    public ForgeMenu(int numero, Inventory poches, ForgeBlockEntity forge) {
        super(Atelier.FORGE_MENU.get(), numero);
        this.forge = forge;
        // Without a forge, eleven empty gauges keep readings 0 to 10 valid, so the screen reads
        // zeros instead of failing. On the client, they keep what the server sends.
        this.jauges = forge == null || poches.f_35978_.m_9236_().m_5776_() ? new SimpleContainerData(11) : forge.jauges();

        if (forge != null) {
            this.m_38897_(new SlotItemHandler(forge.entree(),   0, ENTREE_X,  ENTREE_Y));
            this.m_38897_(new SlotItemHandler(forge.charbon(),  0, ENTREE_X,  CHARBON_Y));
            this.m_38897_(new SlotItemHandler(forge.sortie(),   0, SORTIE_X,  SORTIE_Y));
            // Le moule ne se pose ni ne se retire pendant un cycle.
            this.m_38897_(new SlotItemHandler(forge.moules(),   0, MOULE_X,   MOULE_Y) {
                @Override public boolean m_8010_(Player qui) { return forge.phase() == 0; }
                @Override public boolean m_5857_(ItemStack objet) {
                    // Insertion also needs the handler's own check to pass, so phase 0 alone does
                    // not admit any item.
                    return forge.phase() == 0 && super.m_5857_(objet);
                }
            });
        } else {
            // Without a forge, placeholders keep indices 0 to 3 taken so the player slots still
            // start at POCHES.
            this.m_38897_(new Slot(new SimpleContainer(1), 0, ENTREE_X, ENTREE_Y));
            this.m_38897_(new Slot(new SimpleContainer(1), 0, ENTREE_X, CHARBON_Y));
            this.m_38897_(new Slot(new SimpleContainer(1), 0, SORTIE_X, SORTIE_Y));
            this.m_38897_(new Slot(new SimpleContainer(1), 0, MOULE_X,  MOULE_Y));
        }

        // Main inventory indices 9 to 35 become menu slots 4 to 30: row 1, column 2 is index 20,
        // at x 44 and y 112; the hotbar follows as menu slots 31 to 39.
        for (int rangee = 0; rangee < 3; rangee++)
            for (int col = 0; col < 9; col++)
                this.m_38897_(new Slot(poches, col + rangee * 9 + 9, 8 + col * 18, 94 + rangee * 18));
        for (int col = 0; col < 9; col++)
            this.m_38897_(new Slot(poches, col, 8 + col * 18, 152));

        // Registers the gauges for syncing, which is how the client's local store receives the
        // server's values.
        this.m_38884_(jauges);
    }

    private static ForgeBlockEntity retrouver(Inventory poches, BlockPos pos) {
        return poches.f_35978_.m_9236_().m_7702_(pos) instanceof ForgeBlockEntity f ? f : null;
    }

    // --- Lectures de l'écran, chiffre après chiffre ------------------------

    public int courant()       { return jauges.m_6413_(0); }
    public int moule()         { return jauges.m_6413_(9); }

    /** Bouton du panneau qui vide la cuve. */
    public static final int VIDANGE = 0;

    @Override
    public boolean m_6366_(Player qui, int bouton) {
        // Only button VIDANGE acts, and only with a forge; any other number is reported as not
        // handled.
        if (forge != null && bouton == VIDANGE) { forge.viderLaCuve(); return true; }
        return false;
    }
    /** Le métal de la cuve, lu dans la jauge. */
    public Metal metal() {
        int nom = jauges.m_6413_(10);
        var tous = Metal.values();
        // floorMod maps any int, negatives included, into the enum range: with four values, 5
        // would read as index 1 and -1 as index 3.
        return tous[Math.floorMod(nom, tous.length)];
    }
    public int lave()          { return jauges.m_6413_(1); }
    public int fer()           { return jauges.m_6413_(2); }
    public int eau()           { return jauges.m_6413_(3); }
    public int phase()         { return jauges.m_6413_(4); }
    public int avance()        { return jauges.m_6413_(5); }
    public int blocage()       { return jauges.m_6413_(6); }

    /** Avancement de la fonte, 0..1. */
    public float fonte() {
        int total = jauges.m_6413_(8), reste = jauges.m_6413_(7);
        // Gauge 8 is the total and gauge 7 what remains: a total of 200 with 50 remaining gives
        // 0.75; with nothing remaining it reads 0, not 1.
        return total > 0 && reste > 0 ? 1f - (float) reste / total : 0f;
    }

    /** Avancement du cycle entier, 0..1, réparti sur trois phases. */
    public float cycle() {
        int phase = this.phase();
        if (phase == 0) return 0f;
        // Progress within the phase is capped at 1: phase 2 half done gives (1 + 0.5) / 3 = 0.5.
        float dans = Math.min(1f, (float) this.avance() / ForgeBlockEntity.dureePhase(phase));
        return (phase - 1 + dans) / 3f;
    }

    @Override
    public ItemStack m_7648_(Player joueur, int quelle) {
        Slot case_ = this.f_38839_.get(quelle);
        if (!case_.m_6657_()) return ItemStack.f_41583_;
        ItemStack pile = case_.m_7993_(), orig = pile.m_41777_();
        if (quelle < POCHES) {
            // From a forge slot into the player slots, filled from the end so the hotbar is tried
            // first; a failed move returns empty.
            if (!this.m_38903_(pile, POCHES, POCHES + 36, true)) return ItemStack.f_41583_;
        } else if (pile.m_204117_(ItemTags.f_13160_)) {
            if (!this.m_38903_(pile, CASE_CHARBON, CASE_CHARBON + 1, false)) return ItemStack.f_41583_;
        } else if (ForgeBlockEntity.rangDuMoule(pile) != -1) {
            if (!this.m_38903_(pile, CASE_MOULE, CASE_MOULE + 1, false)) return ItemStack.f_41583_;
        } else if (ForgeBlockEntity.millilitres(pile) > 0) {
            if (!this.m_38903_(pile, CASE_FER, CASE_FER + 1, false)) return ItemStack.f_41583_;
        } else {
            return ItemStack.f_41583_;
        }
        // An emptied slot is set to empty, otherwise it is marked changed; the returned copy tells
        // the caller what moved.
        if (pile.m_41619_()) case_.m_269060_(ItemStack.f_41583_); else case_.m_6654_();
        return orig;
    }

    @Override
    public boolean m_6875_(Player joueur) {
        // A squared distance of at most 64 to the block centre means within 8 blocks; a missing or
        // removed forge closes the menu.
        return forge != null && !forge.m_58901_() && joueur.m_20238_(forge.m_58899_().m_252807_()) <= 64;
    }
}
