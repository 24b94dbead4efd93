/*
 * Builds the column's container menu on both sides. The server constructor wraps the live block
 * entity in a read-only ContainerData fed by its getters. The client constructor finds the column
 * through the position in the opening packet and starts from an empty four-value WideContainerData
 * that synced values fill. Both reach the private constructor, which adds the output slot only
 * when a column was found, then the player's slots, and registers the data. Shift-click only moves
 * items out of the output slot.
 */
package com.pelvomex.gaz;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/**
 * Menu de la colonne de distillation : la case de sortie des cartouches, puis
 * l'inventaire et la hotbar du joueur. Quatre valeurs larges suivent la
 * machine : progression, progression maximale, énergie et hydrocarbures (mB).
 */
public class DistillationColumnMenu extends AbstractContainerMenu {

    /**
     * Number of machine slots placed before the player's; quick-move uses it as the boundary
     * between the two groups.
     */
    private static final int MACHINE_SLOTS = 1;

    private final ContainerLevelAccess access;
    private final ContainerData data;

    /** Côté client : la colonne est retrouvée par la position du paquet d'ouverture. */
    public DistillationColumnMenu(int id, Inventory inventory, FriendlyByteBuf extra) {
        // Four values, matching the count that the server-side backing reports.
        this(id, inventory, resolve(inventory, extra), WideContainerData.client(4));
    }

    private static DistillationColumnBlockEntity resolve(Inventory inventory, FriendlyByteBuf extra) {
        // The result is null when the packet position holds no column; the menu is then built
        // without a machine slot.
        return inventory.f_35978_.m_9236_().m_7702_(extra.m_130135_())
                instanceof DistillationColumnBlockEntity column ? column : null;
    }

    /** Côté serveur : vue directe de la colonne. */
    public DistillationColumnMenu(int id, Inventory inventory, DistillationColumnBlockEntity column) {
        this(id, inventory, column, WideContainerData.wrap(backing(column)));
    }

    private static ContainerData backing(DistillationColumnBlockEntity column) {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> column.getProgress();
                    case 1 -> column.getMaxProgress();
                    case 2 -> column.getEnergyStored();
                    // Index 3 and any index above it fall here. The long hydrocarbon amount is
                    // cast to int, so amounts beyond the int range wrap.
                    default -> (int) column.getHydrocarbonStored();
                };
            }
            // Writes are ignored: these values only flow from the column to the client.
            @Override public void m_8050_(int index, int value) { }
            @Override public int m_6499_() { return 4; }
        };
    }

    private DistillationColumnMenu(int id, Inventory inventory, DistillationColumnBlockEntity column, ContainerData data) {
        super(Gaz.DISTILLATION_COLUMN_MENU.get(), id);
        this.data = data;
        // Without a column there is no position to bind, so the fallback access constant is used
        // instead.
        this.access = column != null
                ? ContainerLevelAccess.m_39289_(column.m_58904_(), column.m_58899_())
                : ContainerLevelAccess.f_39287_;

        if (column != null) {
            // The output slot sits at 98,58. Placing items is refused below, while taking them
            // still goes through the column's item handler.
            m_38897_(new SlotItemHandler(column.getItemHandler(), DistillationColumnBlockEntity.SLOT_OUTPUT, 98, 58) {
                // Sortie seulement : rien ne s'y dépose à la main.
                @Override public boolean m_5857_(ItemStack stack) { return false; }
            });
        }

        for (int ligne = 0; ligne < 3; ligne++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices run from 9 to 35. For example, row 1, column 2 gives
                // index 2 + 9 + 9 = 20, drawn at x 44 and y 136. The hotbar below holds indices 0
                // to 8 at y 176.
                m_38897_(new Slot(inventory, col + ligne * 9 + 9, 8 + col * 18, 118 + ligne * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inventory, col, 8 + col * 18, 176));
        }
        // Registering the data is what keeps the four values synced to the client.
        m_38884_(data);
    }

    public int getProgress() { return WideContainerData.read(data, 0); }
    public int getMaxProgress() { return WideContainerData.read(data, 1); }
    public float getProgressFraction() {
        int max = getMaxProgress();
        // The ratio is capped at 1, and it is 0 when the maximum is zero or negative. For example,
        // progress 50 out of 200 gives 0.25, and progress 250 out of 200 gives 1.
        return max <= 0 ? 0f : Math.min(1f, getProgress() / (float) max);
    }
    public int getEnergyStored() { return WideContainerData.read(data, 2); }
    public long getHydrocarbonStored() { return WideContainerData.read(data, 3); }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        // Only the output slot moves out; nothing is shift-clicked into the column.
        if (index >= MACHINE_SLOTS || slot == null || !slot.m_6657_()) return ItemStack.f_41583_;

        ItemStack pile = slot.m_7993_();
        ItemStack copie = pile.m_41777_();
        // The output stack is merged into the player slots, from MACHINE_SLOTS to the end of the
        // list. If nothing could be moved, an empty stack is returned.
        if (!m_38903_(pile, MACHINE_SLOTS, f_38839_.size(), true)) return ItemStack.f_41583_;

        // If the whole stack moved, the slot is emptied; otherwise it is told that its stack
        // changed.
        if (pile.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        // The copy made before the merge reports what the slot held.
        return copie;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Validity is checked against the bound position and the registered DISTILLATION_COLUMN
        // block.
        return m_38889_(access, player, Gaz.DISTILLATION_COLUMN.get());
    }
}
