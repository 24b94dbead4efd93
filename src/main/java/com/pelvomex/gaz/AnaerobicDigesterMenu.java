/*
 * Menu for the digester: three machine slots first, then the player's 27 main slots and 9 hotbar
 * slots, plus four values (progress, max progress, energy, biogaz) mirrored through
 * WideContainerData. The server constructor reads those values live from the block entity; the
 * client constructor finds the block entity at the position sent in the buffer and starts with a
 * client-side store of four values. Closing the menu on the server shuts the digester door.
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

public class AnaerobicDigesterMenu extends AbstractContainerMenu {

    private static final int MACHINE_SLOTS = 3;

    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final AnaerobicDigesterBlockEntity blockEntity;

    public AnaerobicDigesterMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // resolve returns null when the block at that position is not a digester; then no machine
        // slots are added and access is f_39287_.
        this(id, inv, resolve(inv, buf), WideContainerData.client(4));
    }

    private static AnaerobicDigesterBlockEntity resolve(Inventory inv, FriendlyByteBuf buf) {
        return inv.f_35978_.m_9236_()
                .m_7702_(buf.m_130135_()) instanceof AnaerobicDigesterBlockEntity be ? be : null;
    }

    public AnaerobicDigesterMenu(int id, Inventory inv, AnaerobicDigesterBlockEntity digester) {
        this(id, inv, digester, WideContainerData.wrap(backing(digester)));
    }

    private static ContainerData backing(AnaerobicDigesterBlockEntity digester) {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                // Index order must match the getters below. Default covers index 3; biogaz is cast
                // from long to int, and the 8,000 tank limit fits.
                return switch (index) {
                    case 0 -> digester.getProgress();
                    case 1 -> digester.getMaxProgress();
                    case 2 -> digester.getEnergyStored();
                    default -> (int) digester.getBiogazStored();
                };
            }

            @Override
            public void m_8050_(int index, int value) {
            }

            @Override
            public int m_6499_() {
                return 4;
            }
        };
    }

    private AnaerobicDigesterMenu(int id, Inventory inv, AnaerobicDigesterBlockEntity digester,
            ContainerData data) {
        super(Gaz.ANAEROBIC_DIGESTER_MENU.get(), id);
        this.data = data;
        this.blockEntity = digester;
        this.access = digester != null
                ? ContainerLevelAccess.m_39289_(digester.m_58904_(), digester.m_58899_())
                : ContainerLevelAccess.f_39287_;

        if (digester != null) {
            // Menu indices 0, 1 and 2 map to SLOT_PULP, SLOT_LEVURE and SLOT_FERTILIZER.
            this.m_38897_(new SlotItemHandler(digester.getItemHandler(), 0, 44, 20));
            this.m_38897_(new SlotItemHandler(digester.getItemHandler(), 1, 116, 20));
            this.m_38897_(new SlotItemHandler(digester.getItemHandler(), 2, 62, 58) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    // Fertilizer slot refuses any placement, so it can only be emptied by the
                    // player.
                    return false;
                }
            });
        }

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Player slots 9–35 become menu slots 3–29 and hotbar slots 0–8 become 30–38, in
                // rows 18 pixels apart.
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 118 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 176));
        }

        this.m_38884_(data);
    }

    public int getProgress() {
        return WideContainerData.read(data, 0);
    }

    public int getMaxProgress() {
        return WideContainerData.read(data, 1);
    }

    public float getProgressFraction() {
        int max = WideContainerData.read(data, 1);
        // E.g. 100 of 200 gives 0.5; the result is capped at 1, and a max of zero or less gives 0.
        return max <= 0 ? 0f : Math.min(1f, (float) WideContainerData.read(data, 0) / max);
    }

    public int getEnergyStored() {
        return WideContainerData.read(data, 2);
    }

    public int getBiogazStored() {
        return WideContainerData.read(data, 3);
    }

    public AnaerobicDigesterBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            // Shift-click from a machine slot fills player slots from the end; from the player
            // side, stacks go into slots 0–2, where each slot's filter still applies.
            if (index < MACHINE_SLOTS) {
                if (!this.m_38903_(stack, MACHINE_SLOTS, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                if (!this.m_38903_(stack, 0, MACHINE_SLOTS, false)) {
                    return ItemStack.f_41583_;
                }
            }
            // An emptied source slot is set empty; otherwise m_6654_ is called on it.
            if (stack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, Gaz.ANAEROBIC_DIGESTER.get());
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        if (blockEntity != null && !player.m_9236_().m_5776_()) {
            // la porte se referme quand le menu est ferme.
            blockEntity.setDoorOpen(false);
        }
    }
}
