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

/**
 * Menu for the Biogas scrubber. It holds no machine item slots, only the
 * player inventory; the machine state is read through a {@link ContainerData}.
 *
 * 8 data slots: progress, maxProgress, energy, then the three tank levels
 * (biogaz, CO2, methane) in mB, then the CO2 and methane tanks' mode ordinals.
 */
public class BiogasScrubberMenu extends AbstractContainerMenu {

    /** {@link #m_6366_} id: cycles the CO2 tank's mode. */
    public static final int BUTTON_CYCLE_CO2 = 0;
    /** {@link #m_6366_} id: cycles the methane tank's mode. */
    public static final int BUTTON_CYCLE_METHANE = 1;

    /** Number of machine slots before the player inventory (none). */
    private static final int MACHINE_SLOTS = 0;

    private final ContainerLevelAccess access;
    private final ContainerData data;
    /** Resolved at construction — may be null client-side if the BE isn't loaded yet. */
    private final BiogasScrubberBlockEntity blockEntity;

    /** Client constructor: resolve the scrubber from the position in the buffer. */
    public BiogasScrubberMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Client side uses a plain 8-slot data array filled by the server's sync.
        this(id, inv, resolve(inv, buf), new SimpleContainerData(8));
    }

    private static BiogasScrubberBlockEntity resolve(Inventory inv, FriendlyByteBuf buf) {
        // Null when the position holds no scrubber; the menu must cope with that.
        return inv.f_35978_.m_9236_().m_7702_(buf.m_130135_()) instanceof BiogasScrubberBlockEntity be ? be : null;
    }

    /** Server constructor: live view of the scrubber. */
    public BiogasScrubberMenu(int id, Inventory inv, BiogasScrubberBlockEntity scrubber) {
        this(id, inv, scrubber, backing(scrubber));
    }

    /** Live view of {@code scrubber}'s progress, energy, tank levels (in mB) and modes. */
    private static ContainerData backing(BiogasScrubberBlockEntity scrubber) {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                // Slot order must match the getters below and the count of 8.
                return switch (index) {
                    case 0 -> scrubber.getProgress();
                    case 1 -> scrubber.getMaxProgress();
                    case 2 -> scrubber.getEnergyStored();
                    // Tank amounts are long but narrowed to int for the sync; at these capacities
                    // (8000 and 4000 mB) they fit.
                    case 3 -> (int) scrubber.getBiogazStored();
                    case 4 -> (int) scrubber.getCo2Stored();
                    case 5 -> (int) scrubber.getMethaneStored();
                    case 6 -> scrubber.getCo2Mode().ordinal();
                    // Every index past 6 reads the methane mode.
                    default -> scrubber.getMethaneMode().ordinal();
                };
            }

            @Override
            public void m_8050_(int index, int value) {
            }

            @Override
            public int m_6499_() {
                return 8;
            }
        };
    }

    private BiogasScrubberMenu(int id, Inventory inv, BiogasScrubberBlockEntity scrubber, ContainerData data) {
        super(Gaz.BIOGAS_SCRUBBER_MENU.get(), id);
        this.data = data;
        this.blockEntity = scrubber;
        // With no scrubber the menu uses the null access, so the stillValid check cannot tie it to
        // a block.
        this.access = scrubber != null
                ? ContainerLevelAccess.m_39289_(scrubber.m_58904_(), scrubber.m_58899_())
                : ContainerLevelAccess.f_39287_;

        // Player main inventory (slots MACHINE_SLOTS..MACHINE_SLOTS+26).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9..35 are the main grid; 9 is added to skip the hotbar.
                m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 118 + row * 18));
            }
        }
        // Player hotbar (MACHINE_SLOTS+27..MACHINE_SLOTS+35).
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(inv, col, 8 + col * 18, 118 + 58));
        }

        // Registers the 8 values for automatic client sync.
        m_38884_(data);
    }

    public int getProgress() { return data.m_6413_(0); }

    public int getMaxProgress() { return data.m_6413_(1); }

    public float getProgressFraction() {
        int max = data.m_6413_(1);
        // Guards a zero or unsynced max and caps the bar at 1.
        return max <= 0 ? 0 : Math.min(1f, (float) data.m_6413_(0) / max);
    }

    public int getEnergyStored() { return data.m_6413_(2); }

    /** The biogaz input tank level, in mB. */
    public int getBiogazStored() { return data.m_6413_(3); }

    /** The CO2 byproduct tank level, in mB. */
    public int getCo2Stored() { return data.m_6413_(4); }

    /** The methane output tank level, in mB. */
    public int getMethaneStored() { return data.m_6413_(5); }

    /** The CO2 byproduct tank's mode. */
    public BiogasScrubberBlockEntity.GasMode getCo2Mode() {
        // The modulo keeps a bad ordinal from indexing past the array.
        return BiogasScrubberBlockEntity.GasMode.values()[data.m_6413_(6) % BiogasScrubberBlockEntity.GasMode.values().length];
    }

    /** The methane output tank's mode. */
    public BiogasScrubberBlockEntity.GasMode getMethaneMode() {
        return BiogasScrubberBlockEntity.GasMode.values()[data.m_6413_(7) % BiogasScrubberBlockEntity.GasMode.values().length];
    }

    /** The scrubber block entity, or null if it could not be resolved. */
    public BiogasScrubberBlockEntity getBlockEntity() { return blockEntity; }

    @Override
    public boolean m_6366_(Player player, int id) {
        // A client-side menu whose scrubber did not resolve ignores button clicks.
        if (blockEntity == null) return false;
        if (id == BUTTON_CYCLE_CO2) {
            blockEntity.nextMode(0);
            return true;
        }
        if (id == BUTTON_CYCLE_METHANE) {
            blockEntity.nextMode(1);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot == null || !slot.m_6657_()) return result;

        ItemStack stack = slot.m_7993_();
        result = stack.m_41777_();
        // With no machine slots, shift-click moves items between the main inventory and the hotbar.
        int split = MACHINE_SLOTS + 27;
        boolean moved = index < split
                ? this.m_38903_(stack, split, this.f_38839_.size(), false)
                : this.m_38903_(stack, MACHINE_SLOTS, split, false);
        if (!moved) {
            return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(this.access, player, Gaz.BIOGAS_SCRUBBER.get());
    }
}
