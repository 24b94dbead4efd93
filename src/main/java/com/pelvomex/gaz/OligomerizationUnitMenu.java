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
 * Container menu for the oligomerization unit.
 *
 * <p>Exposes a single catalyst input slot plus a five-value {@link ContainerData}
 * sync (progress, max progress, energy, methane, hydrocarbon) so the screen can
 * render live progress, energy and tank levels.</p>
 *
 * <p>Two constructors:</p>
 * <ul>
 *   <li>the client constructor reads the block position from the open-menu
 *       packet, resolves the block entity client-side, and builds a
 *       {@link net.minecraft.world.inventory.SimpleContainerData} for the server
 *       to fill;</li>
 *   <li>the server constructor takes the resolved block entity directly and
 *       wraps it in a {@link ContainerData} that reads its live values.</li>
 * </ul>
 */
public class OligomerizationUnitMenu extends AbstractContainerMenu {

    /** Slot count of the machine block (player inventory slots follow after). */
    private static final int MACHINE_SLOTS = 1;

    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final OligomerizationUnitBlockEntity blockEntity;

    /** Client-side constructor, reading the block position from the open packet. */
    public OligomerizationUnitMenu(int id, Inventory inv, FriendlyByteBuf buf) {
        // Five wide values need ten raw slots, filled in by the server sync.
        this(id, inv, resolve(inv, buf), WideContainerData.client(5));
    }

    /**
     * Resolves the block entity from the menu-open payload, or {@code null} if it
     * is missing or of another type.
     */
    private static OligomerizationUnitBlockEntity resolve(Inventory inv, FriendlyByteBuf buf) {
        // The position comes from the open packet; a missing or foreign block entity yields null
        // and the menu opens without its machine slot.
        return inv.f_35978_.m_9236_().m_7702_(buf.m_130135_())
                instanceof OligomerizationUnitBlockEntity be ? be : null;
    }

    /** Server-side constructor: wires the menu to a resolved block entity. */
    public OligomerizationUnitMenu(int id, Inventory inv, OligomerizationUnitBlockEntity unit) {
        this(id, inv, unit, WideContainerData.wrap(backing(unit)));
    }

    /** Live view of the unit's values, one per logical slot. */
    private static ContainerData backing(OligomerizationUnitBlockEntity unit) {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> unit.getProgress();
                    case 1 -> unit.getMaxProgress();
                    case 2 -> unit.getEnergyStored();
                    // Casts assume tank contents fit an int; the capacities here are only a few
                    // thousand mB.
                    case 3 -> (int) unit.getMethaneStored();
                    // Index 4 and any other index fall through to hydrocarbon.
                    default -> (int) unit.getHydrocarbonStored();
                };
            }

            @Override
            public void m_8050_(int index, int value) { /* read-only */ }

            @Override
            public int m_6499_() { return 5; }
        };
    }

    private OligomerizationUnitMenu(int id, Inventory inv, OligomerizationUnitBlockEntity unit, ContainerData data) {
        super(Gaz.OLIGOMERIZATION_UNIT_MENU.get(), id);
        this.data = data;
        this.blockEntity = unit;
        // Without a block entity the menu uses the null access, so only the player slots are
        // shown.
        this.access = unit != null
                ? ContainerLevelAccess.m_39289_(unit.m_58904_(), unit.m_58899_())
                : ContainerLevelAccess.f_39287_;

        // Skipping the machine slot shifts player slots down by one, which quick-move's
        // MACHINE_SLOTS bound does not account for.
        if (unit != null) {
            // Catalyst slot.
            this.m_38897_(new SlotItemHandler(unit.getItemHandler(),
                    OligomerizationUnitBlockEntity.SLOT_CATALYST, 116, 20));
        }

        // Player inventory (3 rows of 9).
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the main rows; 0 to 8 are the hotbar below.
                this.m_38897_(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 118 + row * 18));
            }
        }
        // Hotbar.
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(inv, col, 8 + col * 18, 176));
        }

        // Registers the raw 16-bit slots, so values are always read back through
        // WideContainerData.read.
        this.m_38884_(data);
    }

    public int getProgress() { return WideContainerData.read(data, 0); }

    public int getMaxProgress() { return WideContainerData.read(data, 1); }

    /** Progress fraction in {@code [0,1]}. */
    public float getProgressFraction() {
        int max = WideContainerData.read(data, 1);
        // Guards against division by zero before the first sync fills max progress.
        return max <= 0 ? 0f : Math.min(1f, WideContainerData.read(data, 0) / (float) max);
    }
    public int getEnergyStored() { return WideContainerData.read(data, 2); }
    public int getMethaneStored() { return WideContainerData.read(data, 3); }
    public int getHydrocarbonStored() { return WideContainerData.read(data, 4); }

    /** Block entity backing this menu, or {@code null} if it could not be resolved. */
    public OligomerizationUnitBlockEntity getBlockEntity() { return blockEntity; }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            // Machine slot items move into player inventory, filling from the end; player items
            // try only the catalyst slot, whose validity check rejects other items.
            if (index < MACHINE_SLOTS) {
                if (!this.m_38903_(stack, MACHINE_SLOTS, this.f_38839_.size(), true)) return ItemStack.f_41583_;
            } else if (!this.m_38903_(stack, 0, MACHINE_SLOTS, false)) {
                return ItemStack.f_41583_;
            }
            // An emptied slot is set to the empty stack explicitly; otherwise the slot is just
            // marked changed.
            if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
            else slot.m_6654_();
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(access, player, Gaz.OLIGOMERIZATION_UNIT.get());
    }
}
