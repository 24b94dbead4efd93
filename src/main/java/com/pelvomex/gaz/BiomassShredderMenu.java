/*
 * Builds the shredder's container menu through one private constructor reached two ways. The
 * server passes the entity itself and exposes its progress, maximum and energy through a
 * ContainerData that reads them live and ignores writes. The client finds the entity from the
 * position in the opening buffer and keeps the same three values in a SimpleContainerData. The
 * slot order is fixed (input 0, output 1, then 27 inventory and 9 hotbar slots), and the
 * shift-click code relies on it.
 */
package com.pelvomex.gaz;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Menu du broyeur à biomasse : l'entrée à gauche, la sortie à droite, puis
 * l'inventaire et la hotbar du joueur en dessous. La case de sortie refuse
 * tout dépôt à la main.
 */
public class BiomassShredderMenu extends AbstractContainerMenu {

    /**
     * Indices below this count belong to the shredder in m_7648_; all higher ones are player
     * slots.
     */
    private static final int MACHINE_SLOTS = 2;

    private final ContainerLevelAccess access;
    private final ContainerData data;

    // ─── Côté client ───────────────────────────────────────────

    public BiomassShredderMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        // Three values, the same count m_6499_ reports on the server, so the indices mean the same
        // thing on both sides.
        this(id, inventory, resolve(inventory, extra), new SimpleContainerData(3));
    }

    /** Résout le broyeur depuis la position portée par le paquet d'ouverture. */
    private static BiomassShredderBlockEntity resolve(Inventory inventory, FriendlyByteBuf extra) {
        // Looks up the buffer's position in the player's level; gives null when no
        // BiomassShredderBlockEntity is there, and the constructor accepts null.
        return inventory.f_35978_.m_9236_().m_7702_(extra.m_130135_())
                instanceof BiomassShredderBlockEntity broyeur ? broyeur : null;
    }

    // ─── Côté serveur ──────────────────────────────────────────

    public BiomassShredderMenu(int id, Inventory inventory, BiomassShredderBlockEntity broyeur) {
        this(id, inventory, broyeur, backing(broyeur));
    }

    /** Lit directement les champs du bloc : le serveur a la vérité. */
    private static ContainerData backing(BiomassShredderBlockEntity broyeur) {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                // Index 0 is progress and 1 is the maximum; every other index falls through to
                // energy, so index 2 reads energy.
                return switch (index) {
                    case 0 -> broyeur.getProgress();
                    case 1 -> broyeur.getMaxProgress();
                    default -> broyeur.getEnergyStored();
                };
            }
            // Writes are dropped, since each read already comes from the entity's current fields.
            @Override public void m_8050_(int index, int value) { }
            @Override public int m_6499_() { return 3; }
        };
    }

    private BiomassShredderMenu(int id, Inventory inventory, BiomassShredderBlockEntity broyeur,
            ContainerData data) {
        super(Gaz.BIOMASS_SHREDDER_MENU.get(), id);
        this.data = data;
        this.access = broyeur != null
                ? ContainerLevelAccess.m_39289_(broyeur.m_58904_(), broyeur.m_58899_())
                : ContainerLevelAccess.f_39287_;

        // Without an entity no machine slots are added, so the player slots then start at index 0
        // instead of 2.
        if (broyeur != null) {
            m_38897_(new SlotItemHandler(broyeur.getItemHandler(), 0, 62, 20));
            m_38897_(new SlotItemHandler(broyeur.getItemHandler(), 1, 98, 58) {
                @Override public boolean m_5857_(ItemStack stack) { return false; }
            });
        }

        // Inventaire à y=118, hotbar à y=176.
        for (int ligne = 0; ligne < 3; ligne++) {
            for (int col = 0; col < 9; col++) {
                // Inventory index and position come from row and column: row 1, column 2 gives
                // slot 20 at x 44, y 136, listed as menu index 22 after the two machine slots.
                m_38897_(new Slot(inventory, col + ligne * 9 + 9, 8 + col * 18, 118 + ligne * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // The hotbar uses inventory indices 0 to 8, so column 4 is slot 4 at x 80.
            m_38897_(new Slot(inventory, col, 8 + col * 18, 176));
        }
        m_38884_(data);
    }

    // ─── Accesseurs ────────────────────────────────────────────

    public int getProgress() { return data.m_6413_(0); }
    public int getMaxProgress() { return data.m_6413_(1); }
    public float getProgressFraction() {
        int max = data.m_6413_(1);
        // A maximum of zero or less gives 0 instead of dividing; progress 30 of 120 gives 0.25,
        // and progress above the maximum is capped at 1.
        return max <= 0 ? 0f : Math.min(1f, getProgress() / (float) max);
    }
    public int getEnergyStored() { return data.m_6413_(2); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        // An empty or missing slot returns the empty stack, which means nothing was moved.
        if (slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack pile = slot.m_7993_();
        // The copy keeps the stack as it was before the move, because pile itself is reduced by
        // the transfer below.
        ItemStack copie = pile.m_41777_();

        if (index < MACHINE_SLOTS) {
            // Depuis le broyeur : vers l'inventaire du joueur, hotbar comprise.
            if (!m_38903_(pile, MACHINE_SLOTS, f_38839_.size(), true)) return ItemStack.f_41583_;
        } else {
            // Depuis l'inventaire : vers la case d'entrée seulement.
            if (!m_38903_(pile, 0, 1, false)) return ItemStack.f_41583_;
        }

        // A drained stack empties the slot; a partial move only marks the slot changed.
        if (pile.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copie;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is checked through access against the BIOMASS_SHREDDER block.
        return m_38889_(access, player, Gaz.BIOMASS_SHREDDER.get());
    }
}
